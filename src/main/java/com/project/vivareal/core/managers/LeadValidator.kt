package com.project.vivareal.core.managers

import androidx.core.util.PatternsCompat

object LeadValidator {

    /**
     * Null or empty input returns false without running the matcher.
     */
    fun isValidEmail(emailAddress: String?): Boolean {
        return run {
            (emailAddress?.takeIf { it.isNotEmpty() }?.let {
                PatternsCompat.EMAIL_ADDRESS.matcher(it).matches()
            })
                ?: false
        }
    }

    // A '9' as third digit marks a mobile number (11 digits), anything else a landline (10 digits)
    fun isValidPhoneNumber(phoneNumber: String?): Boolean {
        return run {
            phoneNumber?.takeIf {
                // The length check guards the it[2] read; "11912345678" passes with 11 characters,
                // "1132345678" with 10.
                it.isNotEmpty() && it.length >= 3 && (it[2] == '9' && it.length == 11 || it[2] != '9' && it.length == 10)
            } != null
        }
    }
}
