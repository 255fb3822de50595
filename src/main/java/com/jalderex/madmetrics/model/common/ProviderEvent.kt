package com.jalderex.madmetrics.model.common

class ProviderEvent(val name: String, val data: Map<String, Any?>) {
    // Truncates keys and values to the given lengths; null values become "" or stay null depending on nullsAsEmpty.
    fun truncateEntries(
        keyLength: Int,
        valueLength: Int,
        nullsAsEmpty: Boolean = true
    ): Map<String, String?> =
        when {
            // Keys cut alike collide and the later entry wins: "abc1" and "abc2" with keyLength 3
            // leave one "abc".
            keyLength < 2 || valueLength < 2 -> throw InvalidParamsException("Key and value length should be >= $MIN_TRUNCATE")
            else -> data.map { it.key.take(keyLength) to (it.value?.toString()?.take(valueLength) ?: if (nullsAsEmpty) "" else null) }.toMap()
        }

    companion object {
        private const val MIN_TRUNCATE = 2
    }
}
