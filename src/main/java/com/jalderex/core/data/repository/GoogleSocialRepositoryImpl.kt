/*
 * Runs Google Sign-In from a fragment and publishes the account data as a SocialProfile on an Rx
 * subject. login prepares the sign-in client and starts the sign-in activity. It completes the
 * previous subject and returns a new one. The host must forward activity results to
 * onActivityResult, which turns the returned account into one emission plus completion, or into an
 * error.
 */
package com.jalderex.core.data.repository

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.jalderex.core.domain.entity.social.SocialProfile
import com.jalderex.core.domain.repository.SocialRepository
import io.reactivex.subjects.PublishSubject

open class GoogleSocialRepositoryImpl : SocialRepository {

    private var googleSignInClient: GoogleSignInClient? = null
    private var googleSignInAccount: GoogleSignInAccount? = null
    private var publishLoginResult: PublishSubject<SocialProfile>? = null
    /**
     * Request code that pairs the started sign-in activity with its result in onActivityResult.
     */
    private val RC_SIGN_IN = 34223

    override fun login(
        fragment: Fragment,
        permissions: List<String>?,
        optionalParams: Map<String, String>?
    ): PublishSubject<SocialProfile> {
        // The client is built only while no account is stored.
        if (googleSignInAccount == null) {
            setup(fragment, optionalParams)
        }
        fragment.startActivityForResult(this.googleSignInClient?.signInIntent, RC_SIGN_IN)
        // Completes the earlier subject so its subscribers end before the subject is replaced.
        publishLoginResult?.onComplete()

        publishLoginResult = PublishSubject.create()
        return publishLoginResult!!
    }

    override fun logout() {}

    /**
     * Results with any other request code are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun setup(fragment: Fragment, optionalParams: Map<String, String>?) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
        // An ID token is requested only when the GOOGLE_KEY parameter is present; without it, the
        // account's idToken is null.
        optionalParams?.get("GOOGLE_KEY")?.let { gso.requestIdToken(it) }

        // Null when the fragment has no activity, so no client is created.
        this.googleSignInClient = fragment.activity?.let { GoogleSignIn.getClient(it, gso.build()) }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException for a failed sign-in, which goes to the catch as
            // onError; a success emits one profile and then completes.
            completedTask.getResult(ApiException::class.java)?.let {
                SocialProfile().apply {
                    idGoogle = it.id
                    email = it.email
                    firstName = it.givenName
                    lastName = it.familyName
                    accessToken = it.idToken
                    publishLoginResult?.onNext(this)
                }
            }
            publishLoginResult?.onComplete()
        } catch (e: ApiException) {
            publishLoginResult?.onError(e)
        }
    }
}
