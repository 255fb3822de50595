/*
 * Accepts an address only when the whole string matches Android's e-mail pattern, so partial
 * matches fail.
 */
package com.jalderex.core.domain.interactor.common

import android.util.Patterns

class ValidateEmailInteractor {
    fun execute(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
