/*
 * Accepts a password only if it is non-empty and at least the minimum length, which defaults to 8.
 */
package com.jalderex.core.domain.interactor.common

class ValidatePasswordInteractor {
    fun execute(password: String, passwordMinLenght: Int = 8): Boolean {
        return password.isNotEmpty() && password.length >= passwordMinLenght
    }
}
