/*
 * The states a new-account screen can be in: idle, one of three input failures, progress switched
 * on or off, an error, or the created user.
 */
package com.project.vivareal.newAccount

import com.project.vivareal.pojos.User

sealed class NewAccountState {
    object Normal : NewAccountState()
    object EmptyUserName : NewAccountState()
    object EmptyUserEmail : NewAccountState()
    object PasswordWrongFormat : NewAccountState()
    class Progress(val progress: Boolean) : NewAccountState()
    class Error(val error: Throwable) : NewAccountState()
    class Success(val user: User) : NewAccountState()
}
