/*
 * Reports login status from UserController and runs logout through LogoutInteractor, publishing
 * Progress(true) on subscribe, LogOut or LogOutError on finish, then Progress(false), since
 * doFinally runs after the result callbacks.
 */
package com.project.vivareal.account

import android.content.Context
import com.jalderex.core.domain.interactor.account.LogoutInteractor
import com.jalderex.madmetrics.events.consumers.account.LogoutEvent
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.viewmodel.BaseViewModel

class AccountViewModel(
    private val logoutInteractor: LogoutInteractor,
    private val userController: UserController,
    private val analytics: Analytics,
) :
    BaseViewModel<AccountScreenState>(AccountScreenState.Idle) {

    val isLogged: Boolean
        get() = userController.isUserLogged()

    /**
     * The userController parameter shadows the constructor field; only the parameter is logged out
     * on success.
     */
    fun logout(context: Context, userController: UserController, event: LogoutEvent) {
        val disposable = logoutInteractor.execute()
            .mainThreadSafe()
            .doOnSubscribe { _state.setValue(AccountScreenState.Progress(true)) }
            .doFinally { _state.setValue(AccountScreenState.Progress(false)) }
            .subscribe({
                userController.logout(context)
                analytics.sendEvent(event)
                _state.setValue(AccountScreenState.LogOut)
            }, {
                // Failures are recorded and surfaced as LogOutError; the local session is left as
                // is.
                ErrorHandler.recordException(it)
                _state.setValue(AccountScreenState.LogOutError)
            })
        // Each call adds its subscription to the inherited disposables.
        disposable.disposedBy(disposables)
    }
}
