package com.project.vivareal.changePassword

/**
 * Screen states; Loading and Error carry data, while Normal and Success are singletons.
 */
sealed class ChangePasswordState {
    class Loading(val loading: Boolean) : ChangePasswordState()
    object Normal : ChangePasswordState()
    object Success : ChangePasswordState()
    class Error(val error: Throwable) : ChangePasswordState()
}
