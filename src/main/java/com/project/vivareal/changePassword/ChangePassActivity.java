/*
 * Screen for changing the account password with current, new and confirmation fields. Each field
 * is checked for minimum length when it loses focus and again on submit, and only when all three
 * pass are the values sent to ChangePasswordViewModel. The view model's state LiveData drives the
 * screen: Loading shows or hides a progress dialog, Success closes with RESULT_OK, and Error
 * either marks the current-password field or shows a snackbar. Length checks go through the view
 * model's isPasswordValid, and their results are cached in three flags that each check refreshes
 * first.
 */
package com.project.vivareal.changePassword;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jalderex.core.domain.exception.AccountException;
import com.project.vivareal.R;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ChangePassActivity extends TrackableActionBarActivity {


    /**
     * Resolved from Koin only on the first getValue call.
     */
    private Lazy<ChangePasswordViewModel> changePasswordViewModel = KoinJavaComponent.inject(ChangePasswordViewModel.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);
    private TextInputLayout mWrapEditPassword;
    private TextInputLayout mWrapEditNewPass;
    private TextInputLayout mWrapEditConfirmPass;
    /**
     * The new and confirmation fields need 8 characters, while the current password field needs 6.
     */
    private int defaultPasswordMinLength = 8;
    private int loginPasswordMinLength = 6;
    /**
     * Cached results of the last updatePasswordValues call, read by submit and the focus handlers
     * right after refreshing them.
     */
    private boolean hasPasswordMinLength = false;
    private boolean hasNewPasswordMinLength = false;
    private boolean hasConfirmPasswordMinLength = false;
    private ProgressDialog mProgressDialog;

    /**
     * Observer for the view model state. Both outcomes dismiss the dialog, and every error is
     * recorded with the error handler. An invalid current password is shown on that field with the
     * exception's message and focus moved there; any other error gets a generic snackbar.
     */
    private void handleState(ChangePasswordState data) {
        if (data instanceof ChangePasswordState.Success) {
            mProgressDialog.dismiss();
            setResult(Activity.RESULT_OK);
            finish();
        } else if (data instanceof ChangePasswordState.Error) {
            mProgressDialog.dismiss();
            ChangePasswordState.Error error = (ChangePasswordState.Error) data;
            errorHandler.getValue().recordException(error.getError());
            if (error.getError() instanceof AccountException.CurrentPasswordInvalidException) {
                mWrapEditPassword.getEditText().requestFocus();
                mWrapEditPassword.setErrorEnabled(true);
                mWrapEditPassword.setError(error.getError().getMessage());
            } else {
                Snackbar.make(
                        mWrapEditConfirmPass.getEditText(),
                        getString(R.string.label_unexpected_error),
                        Snackbar.LENGTH_SHORT
                ).show();
            }
        } else if (data instanceof ChangePasswordState.Loading) {
            boolean isLoading = ((ChangePasswordState.Loading) data).getLoading();
            if (isLoading) {
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
            }
        }
    }


    /**
     * Must run after setContentView because it looks up the layout's fields; it also computes the
     * three flags once for the initial field contents.
     */
    private void bind() {
        mWrapEditPassword = (TextInputLayout) findViewById(R.id.text_password);
        mWrapEditNewPass = (TextInputLayout) findViewById(R.id.text_new_password);
        mWrapEditConfirmPass = (TextInputLayout) findViewById(R.id.text_confirm_password);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.label_name_update_password));
        updatePasswordValues();
    }


    // method comes from xml
    public void onButtonChangePassClicked(View view) {
        mWrapEditPassword.setErrorEnabled(false);//clear any errors
        mWrapEditNewPass.setErrorEnabled(false);
        mWrapEditConfirmPass.setErrorEnabled(false);

        GUIUtils.hideSoftKeyboard(this);
        // The flags are refreshed right here because the text may have changed since the last
        // focus change.
        updatePasswordValues();

        // All three fields must meet their minimums. For example, a 5-character current password
        // blocks submission and marks only that field.
        if (hasPasswordMinLength && hasNewPasswordMinLength && hasConfirmPasswordMinLength) {
            changePasswordViewModel.getValue().changeUserPassword(
                    mWrapEditPassword.getEditText().getText().toString(),
                    mWrapEditNewPass.getEditText().getText().toString(),
                    mWrapEditConfirmPass.getEditText().getText().toString()
            );
        } else {
            // Each failing field gets its own error, using the minimum that applies to that field.
            if (!hasPasswordMinLength) {
                setPasswordFieldError(mWrapEditPassword, loginPasswordMinLength);
            }

            if (!hasNewPasswordMinLength) {
                setPasswordFieldError(mWrapEditNewPass, defaultPasswordMinLength);
            }

            if (!hasConfirmPasswordMinLength) {
                setPasswordFieldError(mWrapEditConfirmPass, defaultPasswordMinLength);
            }
        }
    }

    //region Life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        bind();

        ActionBar support = getSupportActionBar();
        support.setTitle(R.string.label_name_update_password);
        support.setDisplayHomeAsUpEnabled(true);
        // Observing with this activity as lifecycle owner delivers states only while it is active.
        // bind must have run first because handleState uses the dialog and fields.
        changePasswordViewModel.getValue().getState().observe(this, this::handleState);
        setUpOnFocus();
    }

    @Override
    public String getScreenName() {
        return "changePasswordScreen";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen without setting a result, and other items are reported as
        // unhandled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }

    }

    //region password validations

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        // Leaving the field validates it, and entering it clears its error so no stale message
        // shows while typing.
        if (!hasFocus) {
            updatePasswordValues();
            if (!hasPasswordMinLength) {
                setPasswordFieldError(mWrapEditPassword, loginPasswordMinLength);
            }
        } else {
            mWrapEditPassword.setErrorEnabled(false);
        }
    }

    private void onNewPasswordFocusChanged(View v, boolean hasFocus) {
        // Same pattern as the current-password field, checked against the 8-character minimum.
        if (!hasFocus) {
            updatePasswordValues();
            if (!hasNewPasswordMinLength) {
                setPasswordFieldError(mWrapEditNewPass, defaultPasswordMinLength);
            }
        } else {
            mWrapEditNewPass.setErrorEnabled(false);
        }
    }

    private void onConfirmPasswordFocusChanged(View v, boolean hasFocus) {
        // Same pattern, also checked against the 8-character minimum.
        if (!hasFocus) {
            updatePasswordValues();
            if (!hasConfirmPasswordMinLength) {
                setPasswordFieldError(mWrapEditConfirmPass, defaultPasswordMinLength);
            }
        } else {
            mWrapEditConfirmPass.setErrorEnabled(false);
        }
    }

    private boolean hasPasswordMinLength(String pass, int minLength) {

        return changePasswordViewModel.getValue().isPasswordValid(pass, minLength);
    }

    private void setPasswordFieldError(TextInputLayout layout, int minLength) {

        // An empty field gets the required-field message, and a short one gets the minimal-length
        // message formatted with minLength, for example 8 for the new password.
        String errorEdit = (layout.getEditText().getText().toString().isEmpty()) ?
                getString(R.string.label_required_field) :
                getString(R.string.label_required_field_minimal, minLength);

        layout.setErrorEnabled(true);
        layout.setError(errorEdit);
    }


    private void setUpOnFocus() {
        // Listeners go on the EditText inside each TextInputLayout, since that is the view that
        // takes focus.
        mWrapEditPassword.getEditText().setOnFocusChangeListener(this::onPasswordFocusChanged);
        mWrapEditNewPass.getEditText().setOnFocusChangeListener(this::onNewPasswordFocusChanged);
        mWrapEditConfirmPass.getEditText().setOnFocusChangeListener(this::onConfirmPasswordFocusChanged);
    }

    private void updatePasswordValues() {
        // Recomputes all three flags together, so any handler sees current values for every field,
        // not just its own.
        hasPasswordMinLength = hasPasswordMinLength(mWrapEditPassword.getEditText().getText().toString(), loginPasswordMinLength);
        hasNewPasswordMinLength = hasPasswordMinLength(mWrapEditNewPass.getEditText().getText().toString(), defaultPasswordMinLength);
        hasConfirmPasswordMinLength = hasPasswordMinLength(mWrapEditConfirmPass.getEditText().getText().toString(), defaultPasswordMinLength);
    }

    //endregion password validations

    //endregion

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog from staying attached to the window being destroyed.
        mProgressDialog.dismiss();
        super.onDestroy();
    }
}
