/*
 * Drives the change-password screen by posting ChangePasswordState values to the base view model's
 * _state. changeUserPassword first sets Loading and then runs the change interactor on the io
 * scheduler. It posts Success or Error on the main thread. Subscriptions are kept in disposables,
 * which onCleared disposes. Both interactors are resolved lazily from Koin, so neither is created
 * until first used.
 */
package com.project.vivareal.changePassword

import com.jalderex.core.domain.interactor.account.ChangePasswordInteractor
import com.jalderex.core.domain.interactor.common.ValidatePasswordInteractor
import com.project.vivareal.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

class ChangePasswordViewModel : BaseViewModel<ChangePasswordState>(ChangePasswordState.Normal){

    private val changePasswordInteractor: Lazy<ChangePasswordInteractor>
    private val validatePasswordInteractor: Lazy<ValidatePasswordInteractor>

    override fun onCleared() {
        // Disposing before super stops pending callbacks from posting to _state after the view
        // model is cleared.
        disposables.dispose()
        super.onCleared()
    }

    fun changeUserPassword(currentPassword: String, newPassword: String, confirmPassword: String){
        _state.setValue(ChangePasswordState.Loading(true))

        // The first call here resolves the lazy interactor.
        disposables.add(getChangePasswordInteractor()
            .execute(currentPassword, newPassword, confirmPassword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { _state.setValue(ChangePasswordState.Error(it)) }
            .subscribe(
                { _state.setValue(ChangePasswordState.Success) },
                // errors are already posted to the state above
                { }
            ))
    }

    /**
     * Returns whatever the validate interactor yields for this password and minimum length,
     * without touching _state.
     */
    fun isPasswordValid(password: String, passwordMinLength: Int) =
        getValidatePasswordInteractor().execute(password, passwordMinLength)


    fun getChangePasswordInteractor(): ChangePasswordInteractor = changePasswordInteractor.value

    fun getValidatePasswordInteractor(): ValidatePasswordInteractor = validatePasswordInteractor.value
    
    init {
        // inject returns a Lazy, so nothing is looked up until value is read.
        changePasswordInteractor = KoinJavaComponent.inject(ChangePasswordInteractor::class.java)
        validatePasswordInteractor = KoinJavaComponent.inject(ValidatePasswordInteractor::class.java)
    }

}
