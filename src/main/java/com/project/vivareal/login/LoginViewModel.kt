/*
 * Runs the email, Facebook and Google logins and publishes progress as LoginState values. Each
 * login method passes its session request and a provider label to loginFlow. loginFlow saves the
 * token, sends the LGPD consent, loads the profile, and turns it into a stored User for the
 * Success state. Consent failures go to the separate error LiveData without stopping the login,
 * and any other failure becomes an Error state carrying the provider. Subscriptions are added to
 * disposables, and the interactors and preferences are resolved from Koin only on first use.
 */
package com.project.vivareal.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.entity.account.response.UserResponse
import com.jalderex.core.domain.interactor.account.CheckFacebookInteractor
import com.jalderex.core.domain.interactor.account.ConfirmFacebookEmailInteractor
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.account.LoginFacebookInteractor
import com.jalderex.core.domain.interactor.account.LoginGoogleInteractor
import com.jalderex.core.domain.interactor.account.LoginInteractor
import com.jalderex.core.domain.interactor.account.SendLGPDConsentInteractor
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.exceptions.FacebookMissingEmailException
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.pojos.AccountToken
import com.project.vivareal.pojos.User
import com.project.vivareal.user.LoginState
import com.project.vivareal.viewmodel.BaseViewModel

import io.reactivex.Observable

import org.koin.java.KoinJavaComponent

class LoginViewModel : BaseViewModel<LoginState>(LoginState.Normal) {
    private val checkFacebookInteractor: Lazy<CheckFacebookInteractor> =
        KoinJavaComponent.inject(CheckFacebookInteractor::class.java)
    private val confirmFacebookEmailInteractor: Lazy<ConfirmFacebookEmailInteractor> =
        KoinJavaComponent.inject(ConfirmFacebookEmailInteractor::class.java)
    private val loginFacebookInteractor: Lazy<LoginFacebookInteractor> =
        KoinJavaComponent.inject(LoginFacebookInteractor::class.java)
    private val loginGoogleInteractor: Lazy<LoginGoogleInteractor> =
        KoinJavaComponent.inject(LoginGoogleInteractor::class.java)
    private val loginInteractor: Lazy<LoginInteractor> = KoinJavaComponent.inject(LoginInteractor::class.java)
    private val loadProfileInteractor: Lazy<LoadProfileInteractor> =
        KoinJavaComponent.inject(LoadProfileInteractor::class.java)
    private val systemPreferences: Lazy<SystemPreferences> = KoinJavaComponent.inject(SystemPreferences::class.java)
    private val sendLGPDConsentInteractor: Lazy<SendLGPDConsentInteractor> =
        KoinJavaComponent.inject(SendLGPDConsentInteractor::class.java)

    /**
     * Carries only consent-sending failures; login failures travel in the state instead.
     */
    private val mutableError = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = mutableError

    /**
     * Runs the Facebook check before the Facebook login. On success it starts loginWithFacebook
     * with the same token, and that loginFlow sets Loading again and clears it later.
     */
    fun checkFacebook(fbToken: String) {
        val d = getCheckFacebookInteractor().execute(fbToken)
            .mainThreadSafe()
            .doOnSubscribe {
                _state.setValue(LoginState.Loading(true))
            }
            .doOnError {
                // Loading is cleared here only on failure; on success it stays set until loginFlow
                // finishes.
                _state.setValue(LoginState.Loading(false))
            }
            .subscribe({
                loginWithFacebook(fbToken)
            }, {
                _state.setValue(LoginState.Error(it, "FACEBOOK"))
            })

        d.disposedBy(disposables)
    }

    fun confirmFacebookEmail(user: User) {
        // Without an email no request is made and the Error state is set at once.
        if (user.email != null) {
            loginFlow(
                getConfirmFacebookEmailInteractor().execute(
                    user.email,
                    user.fbSignedRequest
                ).mainThreadSafe(),
                "FACEBOOK"
            )
        } else {
            _state.setValue(LoginState.Error(FacebookMissingEmailException(), "FACEBOOK"))
        }
    }

    fun loginWithEmail(email: String, password: String) {
        loginFlow(getLoginInteractor().execute(email, password).mainThreadSafe(), "VR")
    }

    fun loginWithFacebook(fbToken: String) {
        loginFlow(getLoginFacebookInteractor().execute(fbToken).mainThreadSafe(), "FACEBOOK")
    }

    fun loginWithGoogle(googleToken: String, email: String) {
        loginFlow(
            getLoginGoogleInteractor().execute(googleToken, email).mainThreadSafe(),
            "GOOGLE"
        )
    }

    /**
     * source must emit a SessionResponse. provider is stored on the User and attached to any Error
     * state.
     */
    fun loginFlow(source: Observable<SessionResponse>, provider: String) {
        val d = source
            .doOnSubscribe {
                _state.setValue(LoginState.Loading(true))
            }
            .doFinally {
                _state.setValue(LoginState.Loading(false))
            }
            .flatMap {
                // The token is stored before the consent and profile requests run.
                saveToken(it)
                val stream = getSendLGPDConsentInteractor()
                    .execute()
                    .doOnError { mutableError.setValue(it) }
                    .onErrorResumeNext(Observable.just(Unit))

                stream.mainThreadSafe()
            }
            .flatMap {
                getLoadProfileInteractor().execute(true).mainThreadSafe()
            }
            .doOnError {
                _state.setValue(LoginState.Error(it, provider))
            }
            .subscribe({
                val user = mapUser(it, provider)
                _state.setValue(LoginState.Success(user))
            }, {
                // Every error was posted as the Error state by doOnError above.
            })

        d.disposedBy(disposables)
    }

    /**
     * Takes the first email and the first phone, each null when its list is null or empty, and
     * saves the User to preferences before returning it.
     */
    fun mapUser(userResponse: UserResponse, provider: String): User {
        val user = User()
        user.name = userResponse.name
        user.id = userResponse.uuid
        user.email = userResponse.emails?.firstOrNull()?.email
        user.phoneNumber = userResponse.phones?.firstOrNull()?.number
        user.provider = provider

        getSystemPreferences().saveUser(user)
        return user
    }

    private fun saveToken(response: SessionResponse) {
        // A missing expiresIn is stored as 0.
        val token = AccountToken(
            response.accessToken,
            response.refreshToken,
            response.expiresIn ?: 0
        )
        getSystemPreferences().saveToken(token)
    }

    private fun getCheckFacebookInteractor(): CheckFacebookInteractor =
        checkFacebookInteractor.value

    private fun getConfirmFacebookEmailInteractor(): ConfirmFacebookEmailInteractor =
        confirmFacebookEmailInteractor.value

    private fun getLoginFacebookInteractor(): LoginFacebookInteractor =
        loginFacebookInteractor.value

    private fun getLoginGoogleInteractor(): LoginGoogleInteractor = loginGoogleInteractor.value

    private fun getSendLGPDConsentInteractor(): SendLGPDConsentInteractor =
        sendLGPDConsentInteractor.value

    private fun getLoadProfileInteractor(): LoadProfileInteractor = loadProfileInteractor.value

    private fun getLoginInteractor(): LoginInteractor = loginInteractor.value

    private fun getSystemPreferences(): SystemPreferences = systemPreferences.value
}
