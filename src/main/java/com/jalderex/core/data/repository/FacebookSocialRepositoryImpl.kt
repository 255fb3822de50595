/*
 * Runs a Facebook login and reports the resulting profile through an Rx subject. login lazily
 * builds the callback manager and login manager, starts the login, and hands back a fresh subject.
 * The host must pass activity results to onActivityResult. Through the callback manager, the SDK
 * then completes the subject on cancel, fails it on error, or fetches the profile and emits it
 * followed by completion.
 */
package com.jalderex.core.data.repository

import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.jalderex.core.domain.entity.social.SocialProfile
import com.jalderex.core.domain.repository.SocialRepository
import io.reactivex.subjects.PublishSubject

open class FacebookSocialRepositoryImpl(private val graphRepository: FacebookGraphRepository) :
    SocialRepository {

    private var callbackManager: CallbackManager? = null
    @VisibleForTesting
    var loginManager: LoginManager? = null

    /**
     * Replaced on every login; the callback reads this field at the moment it fires, so only the
     * most recent subject gets the result.
     */
    private var publishLoginResult: PublishSubject<SocialProfile>? = null

    @VisibleForTesting
    var facebookCallBack: FacebookCallback<LoginResult> = createFacebookCallBack()

    override fun login(
        fragment: Fragment, permissions: List<String>?,
        optionalParams: Map<String, String>?
    ): PublishSubject<SocialProfile> {

        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create()
        }

        // If loginManager is assigned from outside before the first login, this branch is skipped
        // and the callback is not registered here.
        if (loginManager == null) {
            loginManager = LoginManager.getInstance()
            loginManager?.registerCallback(callbackManager, facebookCallBack)
        }

        // Null falls back to these two permissions; an empty list is passed on as it is.
        val permissionsFb = permissions ?: listOf("public_profile", "email")

        loginManager?.logInWithReadPermissions(fragment, permissionsFb)

        // Creating the subject after starting the login still works, because the result only
        // arrives later through onActivityResult.
        publishLoginResult = PublishSubject.create()
        return publishLoginResult!!
    }

    override fun logout() {
        LoginManager.getInstance().logOut()
    }

    private fun createFacebookCallBack(): FacebookCallback<LoginResult> = object : FacebookCallback<LoginResult> {

        override fun onCancel() {
            publishLoginResult?.onComplete()
        }

        override fun onError(error: FacebookException) {
            publishLoginResult?.onError(error)
        }

        override fun onSuccess(result: LoginResult) {
            loadProfile(result)
        }
    }

    private fun onMeRequestSuccessful(socialProfile: SocialProfile) {
        publishLoginResult?.onNext(socialProfile)
        publishLoginResult?.onComplete()
    }

    @VisibleForTesting
    fun loadProfile(result: LoginResult) {
        // The profile callback emits the profile and completes the subject; nothing is emitted
        // before that callback runs.
        graphRepository.meRequest(result.accessToken, this::onMeRequestSuccessful)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
