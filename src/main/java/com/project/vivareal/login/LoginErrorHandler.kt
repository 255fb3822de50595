/*
 * Turns a login failure into the next screen or an alert on the given activity, choosing by the
 * exception's type. The email-verification and temporary-password cases replace the current
 * activity, and the Facebook case opens an email confirmation screen. Credential errors show a
 * fixed warning, and any other throwable is logged and shown with its own message.
 */
package com.project.vivareal.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent

import com.jalderex.core.domain.exception.AccountException
import com.project.vivareal.R
import com.project.vivareal.activity.EmailConfirmationSentActivity
import com.project.vivareal.activity.FacebookEmailConfirmationActivity
import com.project.vivareal.activity.TemporaryPasswordActivity
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.GUIUtils
import com.project.vivareal.pojos.User

import org.koin.java.KoinJavaComponent

object LoginErrorHandler {

    /**
     * Resolved from Koin on the first getErrorHandler call, which only the fallback branch makes.
     */
    private val errorHandler: Lazy<ErrorHandler> = KoinJavaComponent.inject(ErrorHandler::class.java)

    @JvmStatic
    fun handle(context: Activity, e: Throwable?, user: User?) {
        when (e) {
            is AccountException.EmailNotVerifiedException -> {
                // Without a user nothing happens and the activity stays open.
                user?.let {
                    val intent = Intent(context, EmailConfirmationSentActivity::class.java)
                    intent.putExtra("com.project.vivareal.login.LoginActivity.EMAIL", user.email)
                    context.startActivity(intent)
                    context.finish()
                }
                return
            }
            is AccountException.TemporaryPasswordMatchesException -> {
                val intent = Intent(context, TemporaryPasswordActivity::class.java)
                context.startActivity(intent)
                context.finish()
                return
            }
            is AccountException.FacebookNotExistsException -> {
                // Skipped while the activity is finishing, so no screen opens over one that is
                // closing.
                if (context.isFinishing) return
                FacebookEmailConfirmationActivity.launchActivity(context, user)
            }
            is AccountException.CredentialsExceptions -> {
                GUIUtils.showAlertDialog(
                    context,
                    R.string.label_title_warning,
                    R.string.label_user_not_found,
                    android.R.string.ok, DialogInterface.OnClickListener { _, _ -> }
                )
            }
            else -> {
                // A null throwable shows nothing. A null message skips logging but still shows the
                // dialog.
                e?.let {
                    e.message?.let { message ->
                        getErrorHandler().log(message)
                    }

                    GUIUtils.showAlertDialog(
                        context,
                        R.string.label_unexpected_error,
                        e.message,
                        android.R.string.ok, DialogInterface.OnClickListener { _, _ -> }
                    )
                }
            }
        }
    }

    fun getErrorHandler(): ErrorHandler {
        return errorHandler.value
    }
}
