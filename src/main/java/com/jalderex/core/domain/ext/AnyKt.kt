/*
 * Extension helpers for the domain layer: list and map shortcuts, HTML line-break formatting of a
 * JSON member, HMAC-SHA256 signing into hex, and reading classpath resources as text.
 */
package com.jalderex.core.domain.ext

import com.google.gson.JsonObject

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal fun List<String>?.firstOrEmpty(): String = orEmpty().firstOrNull().orEmpty()

/**
 * Matches the literal two characters backslash and n, not a newline character, so escaped line
 * breaks in text become HTML breaks.
 */
internal fun String.formatEscapeCharacterToHtml() = replace("\\n", "<br>")

internal fun JsonObject.formatToHtmlOrReturnOriginal(memberName: String): JsonObject {
    return try {
        if (has(memberName)) {
            // Edits a deep copy so the caller's object is never changed; if the member cannot be
            // read as a string, the catch returns the original.
            val deepCopy = deepCopy()
            val description = deepCopy.get(memberName).asString
            deepCopy.addProperty(memberName, description.formatEscapeCharacterToHtml())
            deepCopy
        } else this
    } catch (e: UnsupportedOperationException) {
        this
    }
}

@Throws(SignatureException::class)
fun generateHash(secretKey: String, data: String): String? {
    return try {
        // Key and data are encoded as UTF-8 by toByteArray; the 32-byte digest becomes 64
        // lowercase hex characters, two per byte.
        val signingKey = SecretKeySpec(secretKey.toByteArray(), "HmacSHA256")
        val mac = Mac.getInstance(signingKey.algorithm)
        mac.init(signingKey)
        val rawHmac = mac.doFinal(data.toByteArray())
        // Convert raw bytes to Hex
        val hexBytes = rawHmac.fold(StringBuilder(2 * rawHmac.size)) { it, byte ->
            it.append(java.lang.String.format("%02x", byte))
        }
        hexBytes.toString()
    } catch (e: NoSuchAlgorithmException) {
        throw SignatureException(
            "error building signature, no such algorithm in device " + "HmacSHA256"
        )
    } catch (e: InvalidKeyException) {
        throw SignatureException(
            "error building signature, invalid key " + "HmacSHA256"
        )
    }
}

fun MutableMap<String, String>.putNotNullOrEmpty(key: String, value: String?) {
    // Null and empty values are skipped, leaving any existing entry for the key unchanged.
    value?.takeIf { it.isNotEmpty() }?.let {
        put(key, it)
    }
}

inline fun Any.readFile(path: String): String {
    return this.javaClass.classLoader!!.getResourceAsStream(path).bufferedReader().use { it.readText() }
}
