/*
 * Records the user's consent to the privacy terms locally and, for a signed-in user who accepted,
 * sends it to the server through SendLGPDConsentInteractor, with the outcome returned as an
 * Observable of Result. The consent flag lives in SystemPreferences: sendPrivacyTermsUserConsent
 * writes it and userHasConsentWithPrivacyTerms reads it back. showUserConsentDialog asks the user
 * with an AlertDialog whose text comes from PrivacyTermsTextFactory, and passes ACCEPTED or
 * REFUSED to a callback. showNoConsentSnackbar shows a warning snackbar.
 */
package com.project.vivareal.core.managers

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.interactor.account.SendLGPDConsentInteractor
import com.project.vivareal.core.R
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.lgpd.LGPDStringProviderImpl
import com.project.vivareal.core.lgpd.PrivacyTermsTextFactory
import com.project.vivareal.core.ui.views.snackbar.IconifiedSnackbar

import io.reactivex.Observable

class PrivacyTermConsentManager(
    private val sendLGPDConsentInteractor: SendLGPDConsentInteractor,
    private val userController: UserController,
    private val systemPreferences: SystemPreferences
) {


    data class Result(val userConsent: Boolean)

    private fun privacyClickableSpan(context: Context?): ClickableSpan? {
        return context?.let {
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                }
            }
        }
    }

    private fun termClickableSpan(context: Context?): ClickableSpan? {
        return context?.let {
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                }
            }
        }
    }

    /**
     * Both checks must hold: the stored user is not anonymous and UserController reports a
     * logged-in state.
     */
    private fun userIsAuthenticated(): Boolean {
        val user = systemPreferences.loadUser()

        return !user.isAnonymous && userController.isUserLogged()
    }

    fun sendPrivacyTermsUserConsent(userConsent: Boolean): Observable<Result> {
        // The flag is saved before the authentication check, so the local choice is kept even when
        // the returned Observable fails.
        systemPreferences.setUserHasAlreadyConsentedToPrivacyTerms(userConsent)
        return if (userIsAuthenticated()) {
            if (userConsent) {
                sendLGPDConsentInteractor.execute()
                    .map { Result(userConsent) }
            } else {
                // A refusal from a signed-in user sends nothing to the server and surfaces as this
                // error, so subscribers see it as its own failure path.
                Observable.error(NotAcceptedPrivacyTermsError)
            }
        } else {
            Observable.error(AccountException.UserNotLoggedException())
        }
    }

    /**
     * A single object instance, so callers can recognise it by identity or with an is check.
     */
    object NotAcceptedPrivacyTermsError : Throwable()

    fun showNoConsentSnackbar(view: View, context: Context?) {
        context?.let {
            // The enter_action text is substituted into the placeholder of the consent message
            // before it is shown.
            val htmlText = String.format(
                it.getString(R.string.user_consent_dialog_message),
                it.getString(R.string.enter_action)
            )

            IconifiedSnackbar.show(view, htmlText, it.getDrawable(R.drawable.ic_warning))
        }
    }

    fun showUserConsentDialog(context: Context?, onResult: (UserConsentDialogResult) -> Unit) {
        // Never reassigned, so the fallback call below always reports REFUSED, for instance when
        // context is null.
        var result = UserConsentDialogResult.REFUSED
        context?.let { nonNullContext ->
            val termsBuilder = PrivacyTermsTextFactory(LGPDStringProviderImpl(nonNullContext))
            val view =
                LayoutInflater.from(nonNullContext).inflate(R.layout.textview_user_consent_message, null)

            val textView = view as? TextView
            textView?.text = termsBuilder.createText()
            // Needed for the clickable spans in the generated terms text to react to taps.
            textView?.movementMethod = LinkMovementMethod.getInstance()

            val dialogBuilder = AlertDialog.Builder(nonNullContext).apply {
                setTitle(R.string.user_consent_dialog_title)
                setView(textView)
                setPositiveButton(
                    R.string.user_consent_dialog_postive_bt,
                    { _, _ -> onResult(UserConsentDialogResult.ACCEPTED) }
                )
                setNegativeButton(
                    R.string.user_consent_dialog_negative_bt,
                    { _, _ -> onResult(UserConsentDialogResult.REFUSED) }
                )
                // A back press or an outside touch cancels the dialog, and that counts as a
                // refusal.
                setOnCancelListener { onResult(UserConsentDialogResult.REFUSED) }
            }
            // Returning here leaves onResult to the dialog: its buttons, or REFUSED on cancel.
            // Otherwise execution falls through and reports REFUSED.
            if (dialogBuilder.show() != null) {
                return
            }
        }

        onResult(result)
    }

    fun userHasConsentWithPrivacyTerms(): Boolean {
        return systemPreferences.userHasAlreadyConsentedToPrivacyTerms()
    }
    enum class UserConsentDialogResult {
        ACCEPTED, REFUSED
    }
}
