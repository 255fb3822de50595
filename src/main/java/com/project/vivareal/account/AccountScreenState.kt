/*
 * States the account view model publishes: idle, logout progress, logout success or failure.
 */
package com.project.vivareal.account

sealed class AccountScreenState {
    object Idle : AccountScreenState()
    class Progress(val inProgress: Boolean) : AccountScreenState()
    object LogOut : AccountScreenState()
    object LogOutError : AccountScreenState()
}
