package com.jalderex.core.data.datasource.local.cuid

import java.security.SecureRandom

/**
 * Builds a collision-resistant id: "c", then the time, a counter, a device fingerprint made from
 * the Android id, and random blocks, each in base 36.
 */
class Cuid(private val androidIdProvider: AndroidIdProvider) {

    fun createCuid(): String {
        val timestamp = System.currentTimeMillis().toString(BASE)
        val count = pad((nextCount()).toString(BASE))
        val fingerprint = pad(androidIdProvider.getAndroidId().hashCode().toLong().and(0xffffffffL).toString(BASE))
        return "c$timestamp$count$fingerprint${randomBlock()}${randomBlock()}"
    }

    private fun randomBlock(): String = pad(random.nextInt(DISCRETE_VALUES).toString(BASE))

    private fun pad(value: String): String = value.takeLast(BLOCK_SIZE).padStart(BLOCK_SIZE, '0')

    companion object {
        private const val BASE = 36
        private const val BLOCK_SIZE = 4
        private const val DISCRETE_VALUES = 36 * 36 * 36 * 36
        private val random = SecureRandom()
        private var counter = 0

        @Synchronized
        private fun nextCount(): Int {
            counter = if (counter < DISCRETE_VALUES - 1) counter + 1 else 0
            return counter
        }
    }
}
