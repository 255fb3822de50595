/*
 * Lets the user replace the e-mail on a User passed in by the launcher and confirms it through the
 * shared LoginViewModel. launchActivity starts this screen for result with request code 1, and
 * onCreate reads the User extra and observes the view model's login state. Submitting validates
 * the address, writes it into the User and calls confirmFacebookEmail. The observer then either
 * saves the credential and finishes with RESULT_OK, or turns the error into a follow-up screen or
 * dialog.
 */
package com.project.vivareal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.project.vivareal.R;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.login.LoginViewModel;
import com.project.vivareal.pojos.User;
import com.project.vivareal.user.LoginState;
import com.project.vivareal.util.SmartlockUtil;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit2.HttpException;
import retrofit2.Response;

public class FacebookEmailChangeActivity extends AppCompatActivity {

    /**
     * Both dependencies resolve lazily from Koin on the first getValue call.
     */
    private Lazy<LoginViewModel> loginViewModel = KoinJavaComponent.inject(LoginViewModel.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    private TextInputLayout mTextInput;
    private User mUser;

    public static void launchActivity(Activity activity, User user) {
        Intent intent = new Intent(activity, FacebookEmailChangeActivity.class);
        intent.putExtra("com.project.vivareal.login.LoginActivity.USER", user);
        // Request code 1 is the one FacebookEmailConfirmationActivity checks in onActivityResult.
        activity.startActivityForResult(intent, 1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook_email_change);

        mTextInput = (TextInputLayout) findViewById(R.id.email_input_layout);
        mUser = (User) getIntent().getSerializableExtra("com.project.vivareal.login.LoginActivity.USER");
        // The observer is tied to this activity's lifecycle, so it stops receiving states once the
        // activity is destroyed.
        loginViewModel.getValue().getState().observe(this, this::handleLoginState);
    }

    private void handleLoginState(LoginState loginState) {
        if (loginState instanceof LoginState.Success) {
            AnalyticsManager.getInstance().loginSuccess();
            // Saves the user from the success state through SmartlockUtil, with a null second
            // argument.
            new SmartlockUtil(this).saveCredential(((LoginState.Success) loginState).getUser(), null);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (loginState instanceof LoginState.Error) {
            handleLoginError(((LoginState.Error) loginState).getEx());
        }
    }

    private void handleLoginError(Throwable throwable) {
        Log.e("HandleLoginError", Log.getStackTraceString(throwable));

        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            // A 422 opens the confirmation-sent screen with the address just typed, since
            // onSubmitClicked wrote it into mUser before the request, and then closes this screen.
            if (response.code() == 422) {
                Intent intent = new Intent(this, EmailConfirmationSentActivity.class);
                intent.putExtra("com.project.vivareal.login.LoginActivity.EMAIL", mUser.getEmail());
                startActivity(intent);
                finish();
            } else if (response.code() == 400) {
                GUIUtils.showAlertDialog(this, R.string.label_title_warning,
                        R.string.label_email_already_exists, android.R.string.ok,
                        (dialogInterface, i) -> dialogInterface.dismiss());
            } else {
                // Any other HTTP code, such as 500, is logged and its message shown under the
                // unexpected-error title.
                errorHandler.getValue().log(throwable.getMessage());
                GUIUtils.showAlertDialog(this, R.string.label_unexpected_error,
                        throwable.getMessage(), android.R.string.ok,
                        (dialogInterface, i) -> dialogInterface.dismiss());
            }
        } else {
            errorHandler.getValue().log(throwable.getMessage());
            GUIUtils.showAlertDialog(this, R.string.label_unexpected_error,
                    throwable.getMessage(), android.R.string.ok,
                    (dialogInterface, i) -> dialogInterface.dismiss());
        }
    }

    public void onSubmitClicked(View view) {
        String email = mTextInput.getEditText().getText().toString();

        // Empty input, or anything the platform's e-mail pattern rejects, gets an inline error
        // without calling the view model.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mTextInput.setError(getString(R.string.label_invalid_email));
        } else {
            // Updating the User here means the 422 path later reports the new address.
            mUser.setEmail(email);
            loginViewModel.getValue().confirmFacebookEmail(mUser);
        }
    }
}
