/*
 * Sign-up screen that creates an account by email and password, or through Facebook or Google
 * sign-in. Form input is checked on focus changes and on register, then handed to
 * NewAccountViewModel. Social sign-ins go through FacebookAPI or GoogleLoginTask and then
 * LoginViewModel. The activity observes both view models' state LiveData and shows or dismisses a
 * single ProgressDialogFragment kept in progressFragment. On success it either opens email
 * confirmation or returns to the main screen.
 */
package com.project.vivareal.newAccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.textfield.TextInputLayout;
import com.jalderex.madmetrics.events.consumers.account.LoginFacebookEvent;
import com.jalderex.madmetrics.events.consumers.account.LoginGoogleEvent;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.activity.EmailConfirmationSentActivity;
import com.project.vivareal.activity.FacebookEmailConfirmationActivity;
import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.base.api.FacebookAPI;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.core.common.EmailUtil;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.exceptions.AccountResponseException;
import com.project.vivareal.core.exceptions.ServerResponseException;
import com.project.vivareal.core.lgpd.LGPDStringProviderImpl;
import com.project.vivareal.core.lgpd.PrivacyTermsTextFactory;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.fragments.ProgressDialogFragment;
import com.project.vivareal.core.ui.views.snackbar.IconifiedSnackbar;
import com.project.vivareal.core.ui.views.statelayout.StateConstraintLayout;
import com.project.vivareal.login.LoginErrorHandler;
import com.project.vivareal.login.LoginViewModel;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.User;
import com.project.vivareal.task.google.GoogleLoginTask;
import com.project.vivareal.task.google.GoogleRequestListener;
import com.project.vivareal.user.LoginState;
import com.project.vivareal.util.MainActivityIntentCreator;
import com.project.vivareal.util.SmartlockUtil;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.RetrofitError;

/**
 * Implements the Facebook and Google listener interfaces so those helpers report back through
 * onFbLoginSuccess, requestGoogleSuccess, requestGoogleError and the related callbacks.
 */
public class NewAccountActivity  extends TrackableActionBarActivity implements FacebookAPI.OnLoginListener, GoogleRequestListener {

    private Toolbar mToolbar;
    private TextInputLayout mWrapEmail;
    private TextInputLayout mWrapName;
    private TextInputLayout mWrapPassword;
    private CallbackManager callbackManager;
    private GoogleLoginTask mGoogleLoginTask;
    private FacebookAPI mFacebookAPI;
    private View rootContainer;
    private ProgressDialogFragment progressFragment;
    private String mScreenSource;
    /**
     * The user being signed up or logged in. It is set by register, Facebook success, Google
     * success and login success. onSignUpSuccess reads its provider and email, and onSignUpError
     * puts it in the result intent for the login-after-sign-up case.
     */
    private User mUser;

    /**
     * Koin lazy injections; each dependency is resolved on its first getValue call.
     */
    private Lazy<NewAccountViewModel> newAccountViewModel = KoinJavaComponent.<NewAccountViewModel>inject(NewAccountViewModel.class);
    private Lazy<Analytics> analytics = KoinJavaComponent.<Analytics>inject(Analytics.class);

    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.<IAnalyticsManager>inject(IAnalyticsManager.class);
    private Lazy<LoginViewModel> loginViewModel = KoinJavaComponent.<LoginViewModel>inject(LoginViewModel.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.<ErrorHandler>inject(ErrorHandler.class);

    private void onGoogleSignInButtonClicked(View view){
        onButtonAccountGoogleClicked();
    }

    /**
     * Must run after setContentView and before setSupportActionBar and setUpOnFocus, because both
     * use the views looked up here.
     */
    private void bind() {
        mToolbar = findViewById(R.id.activity_account_toolbar);
        mWrapEmail = findViewById(R.id.activity_account_wrap_email);
        mWrapPassword = findViewById(R.id.activity_account_wrap_password);
        mWrapName = findViewById(R.id.activity_account_wrap_name);
        rootContainer = findViewById(R.id.root_container);

        SignInButton btnGoogleSignIn = findViewById(R.id.btn_signin_google);

        btnGoogleSignIn.setOnClickListener(this::onGoogleSignInButtonClicked);
    }

    /**
     * Handles LoginViewModel states from Facebook or Google login. The dialog is dismissed first,
     * so Loading(true) dismisses and then shows a fresh one. Success stores the user, saves the
     * credential through SmartlockUtil and ends in onSignUpSuccess.
     */
    private void handleLoginState(LoginState loginState) {
        this.dismissLoading();

        if (loginState instanceof LoginState.Success){
            LoginState.Success success = (LoginState.Success) loginState;

            this.mUser = success.getUser();
            this.analyticsManagerLazy.getValue().loginSuccess();

            new SmartlockUtil(this).saveCredential(success.getUser(), null);

            this.onSignUpSuccess();
        } else if (loginState instanceof LoginState.Error){
            this.handleLoginError(((LoginState.Error) loginState).getEx());
        } else if (loginState instanceof LoginState.Loading){
            if (((LoginState.Loading) loginState).getInProgress()) {
                this.showLoading(getString(R.string.login_label_loading_message));
            } else {
                this.dismissLoading();
            }
        }
    }

    /**
     * Dismisses only while a dialog is held and the activity is not finishing. Clearing the
     * reference makes repeated calls from finish, onPause and the state handlers do nothing.
     */
    private void dismissLoading() {
        if (this.progressFragment != null && !isFinishing()) {
            this.progressFragment.dismiss();
            this.progressFragment = null;
        }
    }

    /**
     * Receives the value emitted by the register button's click LiveData. The argument is not
     * used; the snackbar shows the terms-and-policy warning with the register label inserted into
     * the format string.
     */
    private void showTermsWarning(Boolean termsAccepted) {
        IconifiedSnackbar.Companion.show(
                rootContainer,
                String.format(
                        getString(R.string.terms_and_policy_warning),
                        getString(R.string.register_action)
                ),
                getDrawable(R.drawable.ic_warning)
        );
    }

    private void handleEmptyNameError() {
        mWrapName.setError(getString(R.string.error_name_surname));
        mWrapName.setErrorEnabled(true);
        mWrapName.getEditText().requestFocus();
    }

    /**
     * Records the exception with ErrorHandler, then shows its message in a warning dialog with an
     * OK button.
     */
    private void handleErrors(Throwable e) {
        this.errorHandler.getValue().recordException(e);

        GUIUtils.showAlertDialog(this, R.string.label_title_warning, e.getMessage(), android.R.string.ok);
    }

    private void handleInvalidEmail() {
        mWrapEmail.setError(getString(R.string.label_invalid_email));
        mWrapEmail.setErrorEnabled(true);
        mWrapEmail.getEditText().requestFocus();
    }

    private void handleInvalidPassword() {
        mWrapPassword.setError(getString(R.string.label_invalid_password_minimium));
        mWrapPassword.setErrorEnabled(true);
        mWrapPassword.getEditText().requestFocus();
    }

    private void handleLoginError(Throwable e) {
        dismissLoading();

        LoginErrorHandler.handle(this, e, mUser);
    }

    /**
     * Maps NewAccountViewModel states to the UI. Any dialog is dismissed first, so validation
     * errors and failures leave none showing, while Progress(true) shows a new one.
     */
    private void handleNewAccountStates(NewAccountState newAccountState) {
        dismissLoading();

        if (newAccountState instanceof NewAccountState.EmptyUserEmail) {
            this.handleInvalidEmail();
        } else if (newAccountState instanceof NewAccountState.EmptyUserName) {
            this.handleEmptyNameError();
        } else if (newAccountState instanceof NewAccountState.PasswordWrongFormat) {
            this.handleInvalidPassword();
        } else if (newAccountState instanceof NewAccountState.Progress) {
            handleProgress(((NewAccountState.Progress) newAccountState).getProgress());
        } else if (newAccountState instanceof NewAccountState.Error) {
            this.handleErrors(((NewAccountState.Error) newAccountState).getError());
        } else if (newAccountState instanceof NewAccountState.Success) {
            onSignUpSuccess();
        }
    }

    private void handleProgress(Boolean progress) {
        if (progress) {
            showLoading(getString(R.string.label_loading));
        } else {
            dismissLoading();
        }
    }

    /**
     * Leaving the name field empty shows the required-field error. Gaining focus, or leaving with
     * text, clears it.
     */
    private void onNameFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            if(TextUtils.isEmpty(mWrapName.getEditText().getText().toString())) {
                mWrapName.setError(getString(R.string.label_required_field));
                mWrapName.setErrorEnabled(true);
            } else {
                mWrapName.setErrorEnabled(false);
            }
        } else {
            mWrapName.setErrorEnabled(false);
        }
    }

    /**
     * This listener only sets the error and never clears it; errors are cleared when register is
     * clicked.
     */
    private void onEmailFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !EmailUtil.isValidEmailAddress(mWrapEmail.getEditText().getText().toString())) {
            mWrapEmail.setError(getString(R.string.label_invalid_email));
            mWrapEmail.setErrorEnabled(true);
        }
    }

    /**
     * The password rule lives in NewAccountViewModel.isPasswordValid, which is also used by
     * register, so both checks agree.
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        boolean isValidPassword = this.newAccountViewModel.getValue().isPasswordValid(mWrapPassword.getEditText().getText().toString());

        if (!hasFocus && !isValidPassword){
            mWrapPassword.setError(getString(R.string.label_invalid_password));
            mWrapPassword.setErrorEnabled(true);
        }
    }

    /**
     * Treats the keyboard's custom action id or Done as a register click. Returning true consumes
     * the event; other actions fall through to default handling.
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == R.id.actions_id || actionId == EditorInfo.IME_ACTION_DONE) {
            onButtonAccountRegisterClicked(null);
            return true;
        }
        return false;
    }

    /**
     * When the intent lacks the external_request extra (false by default), the main screen is
     * started as a new task with CLEAR_TOP. In both cases the caller gets RESULT_OK.
     */
    private void sendResult() {
        if (!getIntent().getBooleanExtra("external_request", false)) {
            final Intent i = MainActivityIntentCreator.create(this);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        this.setResult(Activity.RESULT_OK);
        this.finish();
    }

    private void setSupportActionBar() {
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.signup_title));
        }
    }

    private void setUpOnFocus() {
        mWrapName.getEditText().setOnFocusChangeListener(this::onNameFocusChanged);
        mWrapEmail.getEditText().setOnFocusChangeListener(this::onEmailFocusChanged);
        mWrapPassword.getEditText().setOnFocusChangeListener(this::onPasswordFocusChanged);

        // Prefills the form from the stored lead. The name is filled only when an email is also
        // stored, so a lead with a name but no email leaves both fields blank.
        Lead lead = VivaApplication.getInstance().getSystemPreferences().loadLead();

        if (!TextUtils.isEmpty(lead.getEmail())) {
            mWrapEmail.getEditText().setText(lead.getEmail());
            if (!TextUtils.isEmpty(lead.getName())) {
                mWrapName.getEditText().setText(lead.getName());
            }
        }

        mWrapPassword.getEditText().setOnEditorActionListener(this::onPasswordEditorAction);
    }

    /**
     * Overwrites progressFragment with a new dialog shown under DIALOG_TAG, the same tag onCreate
     * uses to find the dialog again after recreation.
     */
    private void showLoading(String message) {
        progressFragment = ProgressDialogFragment.newInstance(null, message);
        progressFragment.show(getSupportFragmentManager(), ProgressDialogFragment.DIALOG_TAG);
    }

    public void createGoogleError(Exception e) {
        onSignUpError(e);
    }

    public void createGoogleSuccess(User user) {
        this.mUser = user;

        onSignUpSuccess();
    }

    @Override
    public void finish() {
        dismissLoading();

        super.finish();
    }

    @Override
    public CallbackManager getCallBackManager() {
        return callbackManager;
    }

    /**
     * Every result goes to both the Facebook callback manager and the Google task, which handle
     * their own request codes. Request code 1 with RESULT_OK also closes this screen with
     * RESULT_OK and the original intent.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, final Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        callbackManager.onActivityResult(requestCode, responseCode, data);

        mGoogleLoginTask.onActivityResult(requestCode, responseCode, data);

        if (requestCode == 1 && responseCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    public void onButtonAccountFacebookClicked(final View view) {
        mFacebookAPI = new FacebookAPI(this);
        mFacebookAPI.login(this);
        analytics.getValue().sendEvent(new LoginFacebookEvent(), null);
    }

    public void onButtonAccountGoogleClicked() {
        mGoogleLoginTask.launchSignIn(this);
        analytics.getValue().sendEvent(new LoginGoogleEvent(), null);
    }

    /**
     * Builds mUser with provider VR from the form and checks only the password here. Empty email
     * or name comes back later as NewAccountViewModel states. Clearing all three errors first
     * means stale focus errors do not linger.
     */
    public void onButtonAccountRegisterClicked(View view) {
        mWrapEmail.setErrorEnabled(false);
        mWrapPassword.setErrorEnabled(false);
        mWrapName.setErrorEnabled(false);

        this.mUser = new User();
        mUser.setName(mWrapName.getEditText().getText().toString());
        mUser.setEmail(mWrapEmail.getEditText().getText().toString());
        mUser.setPassword(mWrapPassword.getEditText().getText().toString());
        mUser.setProvider("VR");

        final String password = mWrapPassword.getEditText().getText().toString();
        boolean isValidPassword = this.newAccountViewModel.getValue().isPasswordValid(password);

        if (isValidPassword) {
            GUIUtils.hideSoftKeyboard(this);
            showLoading(getString(R.string.label_loading));
            this.newAccountViewModel.getValue().signUp(mUser);
        } else {
            // For example, a 5-character password shows the minimum message with 8, while an empty
            // password shows the plain required-field message instead.
            String errorMessage = getString(R.string.label_required_field_minimal, 8);
            if (password.isEmpty()) errorMessage = getString(R.string.label_required_field);
            mWrapPassword.setErrorEnabled(true);
            mWrapPassword.setError(errorMessage);
        }
    }

    /**
     * The order of bind, setSupportActionBar and setUpOnFocus matters, because the later two use
     * views found by bind.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_account_layout);
        bind();
        setSupportActionBar();
        setUpOnFocus();

        final Intent intent = getIntent();
        mScreenSource = intent.getStringExtra("screenSource");

        // After recreation the dialog restored by the fragment manager is found again by tag, so
        // dismissLoading can still close it.
        if (savedInstanceState != null) {
            progressFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.DIALOG_TAG);
        }

        this.analyticsManagerLazy.getValue().accountScreenOpened(mScreenSource);
        callbackManager = CallbackManager.Factory.create();
        mGoogleLoginTask = new GoogleLoginTask(this, Constants.RESULT_CODE_NEW_ACCOUNT_GOOGLE_LOGIN, this);

        // Observers are bound to this activity's lifecycle; login results from Facebook and Google
        // arrive in handleLoginState, and login errors are only recorded.
        loginViewModel.getValue().getState().observe(this, this::handleLoginState);
        loginViewModel.getValue().getError().observe(this, this.errorHandler.getValue()::recordException);

        this.newAccountViewModel.getValue().getState().observe(this, this::handleNewAccountStates);

        StateConstraintLayout button = this.findViewById(R.id.button_register);
        button.getOnClick().observe(this, this::showTermsWarning);

        PrivacyTermsTextFactory textFactory = new PrivacyTermsTextFactory(new LGPDStringProviderImpl(this));
        TextView labelCheckbox = this.findViewById(com.project.vivareal.propertyDetails.R.id.label_checkbox);
        labelCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        labelCheckbox.setText(textFactory.createText());

        CheckBox checkBox = this.findViewById(com.project.vivareal.propertyDetails.R.id.checkbox_login);
        // The register button's enabled state follows each change of the privacy checkbox.
        checkBox.setOnCheckedChangeListener((checkView, isChecked) -> {
            button.setEnabled(isChecked);
        });
    }

    /**
     * When logged by Facebook, the user has no verified email
     * An alternative is shown to the user to inform the email, verify afterward
     */
    public void onFacebookEmailNotVerified(User user) {
        if (!isFinishing()) {
            FacebookEmailConfirmationActivity.launchActivity(this, user);
        }
    }

    /**
     * Keeps the Facebook user in mUser and sends its signed request to LoginViewModel; the outcome
     * arrives through handleLoginState.
     */
    @Override
    public void onFbLoginSuccess(User user) {
        if (!isFinishing()) {
            this.showLoading(getString(R.string.label_facebook_signin));
            this.mUser = user;
            this.loginViewModel.getValue().checkFacebook(user.getFbSignedRequest());
        }
    }

    @Override
    public void onFbLoginFailed(Exception e) {

    }

    /**
     * The home arrow finishes the screen, and the super call still runs for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismissing here keeps a progress dialog from staying visible while the screen is not in
     * front.
     */
    @Override
    public void onPause() {
        this.dismissLoading();

        super.onPause();
    }

    /**
     * Signs out of Facebook and Google, then chooses the message. Field errors from a
     * RetrofitError body are shown in one dialog. The ERROR_DURING_LOGIN_AFTER_SIGN_UP response
     * finishes with result code -4 and mUser in the intent. Anything else, including null from
     * requestGoogleSuccess, goes to showErrorDialog.
     */
    public void onSignUpError(Exception e) {
        dismissLoading();

        if (mFacebookAPI != null) {
            mFacebookAPI.logout();
        }

        if (mGoogleLoginTask != null) {
            mGoogleLoginTask.getSignInClient().signOut();
        }

        if (e != null && e instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) e;
            if (retrofitError.getBody() != null && retrofitError.getBody() instanceof AccountResponseException) {
                AccountResponseException accountResponseDTO = (AccountResponseException) retrofitError.getBody();

                List<AccountResponseException.FieldError> fieldErrors = accountResponseDTO.getFieldErrors();
                // Field errors are joined with newlines, so two field errors appear as two lines
                // of one dialog, and nothing further is shown.
                if (fieldErrors != null && fieldErrors.size() > 0) {
                    StringBuilder errors = new StringBuilder();

                    for (AccountResponseException.FieldError fieldError : fieldErrors) {
                        if (errors.length() > 0) {
                            errors.append("\n");
                        }
                        errors.append(fieldError.getError());
                    }

                    GUIUtils.showAlertDialog(this, R.string.label_title_warning, errors.toString(), android.R.string.ok);
                    return;
                }
            }
        }

        if (e instanceof ServerResponseException && ((ServerResponseException) e).getResponse().equals("ERROR_DURING_LOGIN_AFTER_SIGN_UP")) {
            final Intent intent = new Intent();
            intent.putExtra("com.project.vivareal.login.LoginActivity.USER", mUser);
            setResult(-4, intent);
            finish();
            return;
        }

        GUIUtils.showErrorDialog(this, e, null);
    }

    /**
     * Facebook and Google users go straight to sendResult. Any other provider, such as VR from the
     * form, opens the email-confirmation screen with the entered address. The screen then finishes
     * in either case.
     */
    public void onSignUpSuccess() {
        if (!isFinishing()) {
            this.dismissLoading();
            if ("FACEBOOK".equals(mUser.getProvider())
                    || mUser.getProvider().equals("GOOGLE")) {

                this.sendResult();
            } else {
                final Intent intent = new Intent(this, EmailConfirmationSentActivity.class);
                intent.putExtra("com.project.vivareal.login.LoginActivity.EMAIL", mUser.getEmail());
                startActivity(intent);
            }
            this.finish();
        }
    }

    public void onTextViewAccountLoginClicked(View v) {
        finish();
    }

    @Override
    public void requestGoogleError(ApiException e) {
        onSignUpError(e);
    }

    @Override
    public void requestGoogleSuccess(GoogleSignInAccount googleAccount) {
        showLoading(getString(R.string.label_google_signin));

        // The Google login needs both the id token and the email. If either is null,
        // onSignUpError(null) signs out and shows the generic error dialog.
        if (googleAccount.getIdToken() != null && googleAccount.getEmail() != null) {
            this.loginViewModel.getValue().loginWithGoogle(googleAccount.getIdToken(), googleAccount.getEmail());
        } else {
            onSignUpError(null);
        }
    }

    @Override
    public String getScreenName() {
        return "signUpScreen";
    }
}
