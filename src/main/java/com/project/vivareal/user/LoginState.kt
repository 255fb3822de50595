/*
 * States of the login flow; Error keeps the failure together with the provider string it came
 * from.
 */
package com.project.vivareal.user

import com.project.vivareal.pojos.User

sealed class LoginState {
    object Normal : LoginState()

    data class Loading(val inProgress: Boolean) : LoginState()
    data class Success(val user: User) : LoginState()
    data class Error(val ex: Throwable, val provider: String) : LoginState()
}
