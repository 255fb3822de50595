/*
 * Checks the typed e-mail and password, or takes a Facebook or Google account, stores the attempt
 * in mUser, shows a progress dialog and hands the log-in to the injected view model. The view
 * model's state stream comes back through handleLoginState, which calls dismissLoading first and
 * then either finishes with a result, reports the error, or shows the dialog again. Facebook and
 * Google activity results, like those of the sign-up and e-mail confirmation screens, arrive in
 * onActivityResult. mUser is shared between steps: each attempt sets it before the view model is
 * called, and the success and error paths read it back.
 */
package com.project.vivareal.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.textfield.TextInputLayout;
import com.jalderex.madmetrics.events.consumers.account.LoginEmailEvent;
import com.jalderex.madmetrics.events.consumers.account.LoginFacebookEvent;
import com.jalderex.madmetrics.events.consumers.account.LoginGoogleEvent;
import com.project.vivareal.R;
import com.project.vivareal.activity.ForgotPasswordActivity;
import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.base.api.FacebookAPI;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.core.common.EmailUtil;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.fragments.ProgressDialogFragment;
import com.project.vivareal.newAccount.NewAccountActivity;
import com.project.vivareal.pojos.User;
import com.project.vivareal.task.google.GoogleLoginTask;
import com.project.vivareal.task.google.GoogleRequestListener;
import com.project.vivareal.user.LoginState;
import com.project.vivareal.util.SmartlockUtil;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Log-in screen: e-mail and password, Facebook or Google, driving LoginViewModel. A successful
 * log-in returns RESULT_OK with the launching intent, so its extras (such as extra_property) reach
 * the caller; an error goes to LoginErrorHandler. Its sign-up entry opens NewAccountActivity, whose
 * RESULT_OK (a Facebook or Google sign-up logged in) ends this screen as its own log-ins do.
 */
public class LoginActivity extends TrackableActionBarActivity implements FacebookAPI.OnLoginListener, GoogleRequestListener {

    /**
     * Request code for the sign-up screen; it must differ from 1, which onActivityResult treats as
     * the Facebook e-mail confirmation.
     */
    private static final int REQUEST_SIGN_UP = 2;

    private TextInputLayout mWrapEmail;
    private TextInputLayout mWrapPassword;
    private CallbackManager callbackManager;
    private GoogleLoginTask mGoogleLoginTask;
    private FacebookAPI mFacebookAPI;
    private ProgressDialogFragment progressFragment;
    /**
     * The user of the current attempt, which keeps the typed password for the success path and is
     * handed to LoginErrorHandler on a failed e-mail log-in.
     */
    private User mUser;

    /**
     * Koin resolves each of these on the first getValue call, not when the activity is built.
     */
    private Lazy<LoginViewModel> loginViewModel = KoinJavaComponent.<LoginViewModel>inject(LoginViewModel.class);
    private Lazy<Analytics> analytics = KoinJavaComponent.<Analytics>inject(Analytics.class);
    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.<IAnalyticsManager>inject(IAnalyticsManager.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.<ErrorHandler>inject(ErrorHandler.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);

        mWrapEmail = findViewById(R.id.wrap_email);
        mWrapPassword = findViewById(R.id.wrap_password);
        findViewById(R.id.btn_signin_google).setOnClickListener(v -> onButtonLoginGoogleClicked());
        mWrapPassword.getEditText().setOnEditorActionListener(this::onPasswordEditorAction);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.login_title);

        // The caller may pass an e-mail to prefill; the forgot-password screen gets the same extra
        // key back with whatever is then typed.
        String email = getIntent().getStringExtra("com.project.vivareal.login.LoginActivity.EMAIL");
        if (!TextUtils.isEmpty(email)) {
            mWrapEmail.getEditText().setText(email);
        }

        // After a recreation the fragment manager restores the progress dialog by tag, so the
        // field is pointed at it again and dismissLoading can still close it.
        if (savedInstanceState != null) {
            progressFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.DIALOG_TAG);
        }

        // This same callback manager is given to FacebookAPI through getCallBackManager and
        // receives every result in onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        mGoogleLoginTask = new GoogleLoginTask(this, Constants.RESULT_CODE_LOGIN_GOOGLE_LOGIN, this);

        loginViewModel.getValue().getState().observe(this, this::handleLoginState);
        loginViewModel.getValue().getError().observe(this, this.errorHandler.getValue()::recordException);
    }

    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done action runs the same path as the log-in button, and returning true
        // consumes it; any other action returns false and keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onButtonLoginClicked(null);
            return true;
        }
        return false;
    }

    private void handleLoginState(LoginState loginState) {
        // Every state closes any open dialog first, so a Loading state whose inProgress is false
        // just hides it, and showLoading never leaves an earlier dialog open behind a new one.
        dismissLoading();

        if (loginState instanceof LoginState.Success) {
            analyticsManagerLazy.getValue().loginSuccess();
            // The signed-in user, with the password as typed (the profile the log-in loads has none).
            User user = ((LoginState.Success) loginState).getUser();
            user.setPassword(mUser.getPassword());
            new SmartlockUtil(this).saveCredential(user, null);
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else if (loginState instanceof LoginState.Error) {
            LoginState.Error error = (LoginState.Error) loginState;
            // After a Google failure the Google client is signed out, so the account from the
            // failed attempt does not stay signed in there.
            if (error.getProvider().equals("GOOGLE")) {
                mGoogleLoginTask.getSignInClient().signOut();
            }
            LoginErrorHandler.handle(this, error.getEx(), mUser);
        } else if (loginState instanceof LoginState.Loading && ((LoginState.Loading) loginState).getInProgress()) {
            showLoading(getString(R.string.login_label_loading_message));
        }
    }

    private void showLoading(String message) {
        progressFragment = ProgressDialogFragment.newInstance(null, message);
        progressFragment.show(getSupportFragmentManager(), ProgressDialogFragment.DIALOG_TAG);
    }

    private void dismissLoading() {
        // Skipped once the activity is finishing; finish() calls this before super.finish(), while
        // isFinishing() is still false, so the dialog is closed on the way out.
        if (progressFragment != null && !isFinishing()) {
            progressFragment.dismiss();
            progressFragment = null;
        }
    }

    public void onButtonLoginClicked(View view) {
        mWrapEmail.setErrorEnabled(false);
        mWrapPassword.setErrorEnabled(false);
        String email = mWrapEmail.getEditText().getText().toString().trim();
        String password = mWrapPassword.getEditText().getText().toString();

        if (!EmailUtil.isValidEmailAddress(email)) {
            mWrapEmail.setError(getString(R.string.label_invalid_email));
            mWrapEmail.setErrorEnabled(true);
            mWrapEmail.getEditText().requestFocus();
        } else if (password.isEmpty()) {
            mWrapPassword.setError(getString(R.string.label_required_field));
            mWrapPassword.setErrorEnabled(true);
            mWrapPassword.getEditText().requestFocus();
        } else {
            // mUser is built before the view model is called, because the success and error paths
            // read it back.
            mUser = new User();
            mUser.setEmail(email);
            mUser.setPassword(password);
            mUser.setProvider("VR");
            GUIUtils.hideSoftKeyboard(this);
            analytics.getValue().sendEvent(new LoginEmailEvent(), null);
            loginViewModel.getValue().loginWithEmail(email, password);
        }
    }

    public void onTextViewForgotPasswordClicked(View view) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        intent.putExtra("com.project.vivareal.login.LoginActivity.EMAIL", mWrapEmail.getEditText().getText().toString());
        startActivity(intent);
    }

    public void onTextViewSignUpClicked(View view) {
        Intent intent = new Intent(this, NewAccountActivity.class);
        // the sign-up hands its result back here, in place of opening the main screen anew
        intent.putExtra("external_request", true);
        startActivityForResult(intent, REQUEST_SIGN_UP);
    }

    public void onButtonLoginFacebookClicked(View view) {
        mFacebookAPI = new FacebookAPI(this);
        mFacebookAPI.login(this);
        analytics.getValue().sendEvent(new LoginFacebookEvent(), null);
    }

    public void onButtonLoginGoogleClicked() {
        mGoogleLoginTask.launchSignIn(this);
        analytics.getValue().sendEvent(new LoginGoogleEvent(), null);
    }

    @Override
    public CallbackManager getCallBackManager() {
        return callbackManager;
    }

    @Override
    public void onFbLoginSuccess(User user) {
        // The Facebook callback can arrive after the screen has started closing; no dialog is
        // shown and no check is started then.
        if (!isFinishing()) {
            showLoading(getString(R.string.label_facebook_signin));
            mUser = user;
            // mUser here carries no typed password, so the success path stores whatever password
            // this user object holds.
            loginViewModel.getValue().checkFacebook(user.getFbSignedRequest());
        }
    }

    @Override
    public void onFbLoginFailed(Exception e) {
        LoginErrorHandler.handle(this, e, null);
    }

    @Override
    public void requestGoogleSuccess(GoogleSignInAccount googleAccount) {
        // The Google attempt's user has only the e-mail and the provider; the error path in
        // handleLoginState signs the Google client out when the error's provider is "GOOGLE".
        mUser = new User();
        mUser.setEmail(googleAccount.getEmail());
        mUser.setProvider("GOOGLE");
        showLoading(getString(R.string.label_google_signin));
        loginViewModel.getValue().loginWithGoogle(googleAccount.getIdToken(), googleAccount.getEmail());
    }

    @Override
    public void requestGoogleError(ApiException e) {
        LoginErrorHandler.handle(this, e, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to both the Facebook callback manager and the Google task
        // before the sign-up and confirmation checks below.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mGoogleLoginTask.onActivityResult(requestCode, resultCode, data);

        // 1 is FacebookEmailConfirmationActivity's request: its RESULT_OK means logged in; so does
        // the sign-up's.
        if ((requestCode == 1 || requestCode == REQUEST_SIGN_UP) && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without setResult, so the caller gets Android's default
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Closes the progress dialog on every way out, including the success and result paths that
        // call finish().
        dismissLoading();
        super.finish();
    }

    @Override
    public String getScreenName() {
        // Name under which this screen is tracked.
        return "loginScreen";
    }
}
