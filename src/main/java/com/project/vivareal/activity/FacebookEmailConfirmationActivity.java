/*
 * Asks the user to confirm the e-mail on a User passed in by the launcher, shown through data
 * binding. Confirming disables the pressed button and calls LoginViewModel.confirmFacebookEmail.
 * The observed login state then either saves the credential and finishes with RESULT_OK, or
 * re-enables the button and reports the error. The negative button opens
 * FacebookEmailChangeActivity for result. When that screen returns, this one finishes too, passing
 * on RESULT_OK if the change succeeded.
 */
package com.project.vivareal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.exceptions.FacebookMissingEmailException;
import com.project.vivareal.databinding.FacebookEmailConfirmationBinding;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.login.LoginViewModel;
import com.project.vivareal.pojos.User;
import com.project.vivareal.user.LoginState;
import com.project.vivareal.util.SmartlockUtil;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit2.HttpException;

public class FacebookEmailConfirmationActivity extends AppCompatActivity {

    private Lazy<LoginViewModel> loginViewModel = KoinJavaComponent.inject(LoginViewModel.class);
    /**
     * Records each exception before its error dialog is shown.
     */
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    private User mUser;
    /**
     * Kept from the click so an error can re-enable the same button; it stays null until the first
     * confirmation click.
     */
    private View mConfirmationButton;

    public static void launchActivity(Activity activity, User user) {
        Intent intent = new Intent(activity, FacebookEmailConfirmationActivity.class);
        intent.putExtra("com.project.vivareal.login.LoginActivity.USER", user);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The User must be read before binding, because its e-mail fills the layout.
        mUser = (User) getIntent().getSerializableExtra("com.project.vivareal.login.LoginActivity.USER");

        FacebookEmailConfirmationBinding binding = DataBindingUtil.setContentView(this, R.layout.facebook_email_confirmation);
        binding.setEmail(mUser.getEmail());
        loginViewModel.getValue().getState().observe(this, this::onLoginStateChanged);
    }

    private void onLoginStateChanged(LoginState loginState) {
        if (loginState instanceof LoginState.Success) {
            AnalyticsManager.getInstance().loginSuccess();
            new SmartlockUtil(this).saveCredential(((LoginState.Success) loginState).getUser(), null);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (loginState instanceof LoginState.Error) {
            // The null check covers an error state that arrives before any confirmation click.
            if (mConfirmationButton != null) {
                mConfirmationButton.setEnabled(true);
            }
            handleLoginError(((LoginState.Error) loginState).getEx());
        }
    }

    private void handleLoginError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            // HTTP errors produce no navigation or dialog once the activity is finishing.
            if(!isFinishing()) {
                HttpException error = (HttpException) throwable;
                // A 422 opens the confirmation-sent screen with the current e-mail; unlike the
                // change screen, this activity is not finished here.
                if (error.code() == 422) {
                    Intent intent = new Intent(this, EmailConfirmationSentActivity.class);
                    intent.putExtra("com.project.vivareal.login.LoginActivity.EMAIL", mUser.getEmail());
                    startActivity(intent);
                } else {
                    showErrorDialog(throwable, R.string.label_unexpected_error);
                }
            }
        } else if (throwable instanceof FacebookMissingEmailException) {
            // A missing-email error gets its own title string; every other non-HTTP error uses the
            // generic unexpected-error title.
            showErrorDialog(throwable, R.string.label_user_facebook_missing_email);
        } else {
            showErrorDialog(throwable, R.string.label_unexpected_error);
        }
    }

    private void showErrorDialog(Throwable throwable, @StringRes int messageRes) {
        // Each dialog path records the exception before showing it.
        errorHandler.getValue().recordException(throwable);
        GUIUtils.showAlertDialog(this, messageRes, throwable.getMessage(),
                android.R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 matches the request code used by FacebookEmailChangeActivity.launchActivity. If the
        // user backs out of that screen, this one still finishes but sets no result, so the caller
        // receives the platform default.
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
                setResult(Activity.RESULT_OK);

            finish();
        }
    }

    public void onConfirmationButtonClicked(View view) {
        mConfirmationButton = view;
        view.setEnabled(false);
        loginViewModel.getValue().confirmFacebookEmail(mUser);
        // Logs the e-mail event with false, because this path confirms the existing address rather
        // than a new one.
        VivaApplication.getInstance().getAnalyticsManager().facebookEmailChanged(false);
    }

    public void onNegativeButtonClicked(View view) {
        FacebookEmailChangeActivity.launchActivity(this, mUser);
    }
}
