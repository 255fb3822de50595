/*
 * Checks a sign-up form and, only when it passes, sends a registration request, reporting each
 * outcome as a NewAccountState. The name, email and password checks run in that order, and only
 * the first failure is reported. A request that passes goes through SignUpInteractor on an Rx
 * subscription held in the shared disposables, which onCleared disposes.
 */
package com.project.vivareal.newAccount

import android.text.TextUtils
import com.jalderex.core.domain.entity.lead.PrivacyTermsOptIn
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.interactor.account.SignUpInteractor
import com.jalderex.core.domain.interactor.common.ValidatePasswordInteractor
import com.project.vivareal.core.common.EmailUtil
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.pojos.User
import com.project.vivareal.viewmodel.BaseViewModel
import org.koin.java.KoinJavaComponent

class NewAccountViewModel : BaseViewModel<NewAccountState>(NewAccountState.Normal) {

    /**
     * Koin resolves the interactor lazily, on first access of signUpInteractor.
     */
    private val signUpInteractorLazy: Lazy<SignUpInteractor> = KoinJavaComponent.inject(SignUpInteractor::class.java)
    val signUpInteractor: SignUpInteractor get() = signUpInteractorLazy.value

    private val validatePasswordInteractorLazy: Lazy<ValidatePasswordInteractor> = KoinJavaComponent.inject(ValidatePasswordInteractor::class.java)
    val validatePasswordInteractor: ValidatePasswordInteractor get() = validatePasswordInteractorLazy.value

    fun signUp(user: User) {
        when {
            TextUtils.isEmpty(user.name) -> _state.setValue(NewAccountState.EmptyUserName)
            !EmailUtil.isValidEmailAddress(user.email) -> _state.setValue(NewAccountState.EmptyUserEmail)
            // Only length is checked here, so "abc12" (5 characters) gives PasswordWrongFormat and
            // "abc123" passes.
            user.password.length < 6 -> _state.setValue(NewAccountState.PasswordWrongFormat)
            else -> {
                // Privacy terms are always sent as accepted, with a fixed version label.
                val privacy = PrivacyTermsOptIn(true, "v2")
                val request = UserRequest(user.name, user.email, user.password, privacy)
                disposables.add(
                    signUpInteractor.execute(request)
                        .mainThreadSafe()
                        .subscribe(
                            { _state.postValue(NewAccountState.Success(user)) },
                            { _state.setValue(NewAccountState.Error(it)) }
                        )
                )
            }
        }
    }

    fun isPasswordValid(password: String): Boolean {
        return validatePasswordInteractor.execute(password)
    }

    override fun onCleared() {
        // Disposing stops pending sign-up callbacks from writing state after the ViewModel is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }
}
