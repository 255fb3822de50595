/*
 * Shows and edits the signed-in user's profile. The screen starts from locally stored lead data.
 * Then the remote profile load, and later a profile update, override the name and first phone when
 * they arrive. Editing swaps the read-only name container for input fields; saving validates them,
 * sends the update, and leaves edit mode at once. The caller learns the outcome through result
 * codes: RESULT_OK after an update, RESULT_CODE_ERROR_INVALID_TOKEN on a 401, and
 * RESULT_USER_LOGOUT after the logout confirmation. The loading and saving requests share one
 * progress dialog field.
 */
package com.project.vivareal.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.facebook.Profile;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.changePassword.ChangePassActivity;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.PhoneUtil;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.core.net.responses.AccountResponse;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.PhoneNumber;
import com.project.vivareal.pojos.User;
import com.project.vivareal.util.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserProfileActivity extends TrackableActionBarActivity {

    /**
     * Request code for ChangePassActivity. onActivityResult matches it to show the
     * password-updated snackbar.
     */
    private static final int ACT_UPDATE_PASSWORD = 6866;
    private ImageView mImvUserPhoto;
    private TextView mTxtName;
    private TextView mTxtEmail;
    private TextView mTxtPhone;
    private User mUser;
    private SystemPreferences mSystemPreferences;
    private View mMainContainer;
    private ProgressDialog mProgressDialog;
    private TextInputLayout mWrapName;
    private TextInputLayout mWrapPhoneNumber;
    private View mContainerName;
    private View mContainerNameEdit;
    private TextView mTxtUserPhoto;
    /**
     * Raw phone value last passed to setPhone, kept apart from the formatted text in mTxtPhone so
     * edit mode can reformat it.
     */
    private String phoneNumber;
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    private void bind() {
        mWrapName = (TextInputLayout) findViewById(R.id.wrap_name);
        mWrapPhoneNumber = (TextInputLayout) findViewById(R.id.wrap_phone);
        mTxtUserPhoto = (TextView) findViewById(R.id.txt_user_photo);
        mTxtName = (TextView) findViewById(R.id.txt_name);
        mTxtPhone = (TextView) findViewById(R.id.txt_telephone);
        mTxtEmail = (TextView) findViewById(R.id.txt_email);
        mContainerName = findViewById(R.id.container_name);
        mContainerNameEdit = findViewById(R.id.container_name_edit);
        mImvUserPhoto = (ImageView) findViewById(R.id.imv_user_photo);
        mMainContainer = findViewById(R.id.main_container);
    }

    /**
     * Empty lead name or email leaves the current text untouched, since setName and the email
     * check skip empty values. The phone is always rewritten and shows the uninformed label when
     * empty.
     */
    private void fillWithLeadInfo() {
        Lead loadLead = mSystemPreferences.loadLead();
        setName(loadLead.getName());
        if (!TextUtils.isEmpty(loadLead.getEmail())) {
            mTxtEmail.setText(loadLead.getEmail());
        }

        setPhone(loadLead.getPhoneNumber());
        PhoneUtil.setBrazilianPhoneFormattingTextWatcher(mWrapPhoneNumber.getEditText());
    }

    /**
     * Only a non-empty name and the first phone of a non-empty list replace what is shown. The
     * dismiss covers both the loading dialog from onCreate and the sending dialog from save,
     * because both are stored in mProgressDialog.
     */
    private void onSuccessLoadOrUpdateProfile(AccountResponse account) {
        if (!TextUtils.isEmpty(account.getName())) {
            setName(account.getName());
        }

        if (account.getPhones() != null && account.getPhones().size() > 0) {
            setPhone(((PhoneNumber) account.getPhones().get(0)).getNumber());
        }

        mProgressDialog.dismiss();
    }

    /**
     * The phone is normalized here even though onButtonSaveClicked already validated a normalized
     * copy. An empty phone leaves mUser's previous number untouched. The call to
     * onButtonCancelClicked runs right after the request is sent, so edit mode closes before any
     * reply.
     */
    private void save(final String nome, String telefone) {
        mProgressDialog = ProgressDialog.show(UserProfileActivity.this, "", getString(R.string.label_sending));
        mUser.setName(nome);

        if (!TextUtils.isEmpty(telefone)) {
            mUser.setPhoneNumber(Util.normalizePhone(telefone));
        }
        VivaApplication.getInstance().getUserController().updateProfile(mUser, new Callback<AccountResponse>() {
            @Override
            public void failure(RetrofitError error) {
                mProgressDialog.dismiss();
                // Only a 401 ends the screen, with result code 6002. Any other failure is told in a
                // snackbar, with the edit mode already closed.
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    errorHandler.getValue().log("E/Error Updating Profile " + error.getMessage() + " " + getScreenName());
                    setResult(Constants.RESULT_CODE_ERROR_INVALID_TOKEN);
                    finish();
                } else {
                    Snackbar.make(mMainContainer, R.string.label_unexpected_error, Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void success(AccountResponse jsonObject, Response response) {
                // On success the edited mUser is persisted locally, reported to analytics and
                // marked RESULT_OK. The screen is then refreshed from the server's response.
                VivaApplication.getInstance().getSystemPreferences().saveUser(mUser);
                AnalyticsManager.getInstance().settingsUpdated(mUser);
                Snackbar.make(mMainContainer, R.string.label_profile_updated, Snackbar.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                onSuccessLoadOrUpdateProfile(jsonObject);
            }
        });
        onButtonCancelClicked(null);
    }

    /**
     * Merges only the non-empty arguments into the stored lead, so blank fields never erase saved
     * values. It then refreshes the screen from the lead.
     */
    private void saveLead(String nome, String email, String telefone) {
        Lead lead = mSystemPreferences.loadLead();

        if (!TextUtils.isEmpty(email)) {
            lead.setEmail(email);
        }

        if (!TextUtils.isEmpty(telefone)) {
            lead.setPhoneNumber(telefone);
        }

        if (!TextUtils.isEmpty(nome)) {
            lead.setName(nome);
        }

        mSystemPreferences.saveLead(lead);

        fillWithLeadInfo();
    }

    /**
     * An empty name changes nothing. A Facebook-provider user with a current profile gets their
     * 72x72 profile picture loaded by Picasso and cropped by CircleTransform. Everyone else sees
     * the initials text built from the name.
     */
    private void setName(String nome) {
        if (!TextUtils.isEmpty(nome)) {
            mTxtName.setText(nome);
            Profile currentProfile = Profile.getCurrentProfile();
            Uri imageProfile = null;

            if (currentProfile != null) {
                imageProfile = Profile.getCurrentProfile().getProfilePictureUri(72, 72);
            }

            if (mUser.getProvider().equals("FACEBOOK") && currentProfile != null && imageProfile != null) {
                RequestCreator load = Picasso.get().load(imageProfile);
                load.transform(new CircleTransform());
                load.into(mImvUserPhoto);
                mTxtUserPhoto.setVisibility(View.GONE);
                mImvUserPhoto.setVisibility(View.VISIBLE);
            } else {
                mTxtUserPhoto.setVisibility(View.VISIBLE);
                mImvUserPhoto.setVisibility(View.GONE);
                mTxtUserPhoto.setText(Util.getFirstCharNameAndFirstCharLastName(nome));
            }
        }
    }

    /**
     * Updates both the raw phoneNumber field and the displayed, formatted text.
     */
    private void setPhone(String phone) {
        phoneNumber = phone;
        String phoneText;
        if (!TextUtils.isEmpty(phone)) {
            phoneText = Util.formatPhone(phone);
        } else {
            phoneText = getString(R.string.label_uninformed_phone);
        }

        mTxtPhone.setText(phoneText);
    }

    /**
     * The name field shows a required-field error when it loses focus while empty, and any other
     * focus change clears it. On the phone field, the Done action or the insert_search action
     * submits the form and consumes the event.
     */
    private void setUpOnFocus() {
        mWrapName.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus && TextUtils.isEmpty(mWrapName.getEditText().getText().toString())) {
                    mWrapName.setError(getString(R.string.label_required_field));
                    mWrapName.setErrorEnabled(true);
                } else {
                    mWrapName.setErrorEnabled(false);
                }
            }
        });


        mWrapPhoneNumber.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == R.id.insert_search || actionId == EditorInfo.IME_ACTION_DONE) {
                    onButtonSaveClicked(null);
                    return true;
                }

                return false;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_UPDATE_PASSWORD) {
            if (resultCode == RESULT_OK) {
                Snackbar.make(mMainContainer, getString(R.string.label_pass_updated), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public void onButtonCancelClicked(View view) {
        GUIUtils.hideSoftKeyboard(this);
        mContainerName.setVisibility(View.VISIBLE);
        mContainerNameEdit.setVisibility(View.GONE);
    }

    /**
     * Errors are cleared first so that only the failing check is shown. The name is checked before
     * the phone, so an empty name hides any phone error. The phone is validated in normalized
     * form, but save receives the raw field text and normalizes it itself.
     */
    public void onButtonSaveClicked(View view) {
        mWrapName.setErrorEnabled(false);
        mWrapPhoneNumber.setErrorEnabled(false);
        GUIUtils.hideSoftKeyboard(this);
        final String telefone = Util.normalizePhone(mWrapPhoneNumber.getEditText().getText().toString());
        final String nome = mWrapName.getEditText().getText().toString();

        if (TextUtils.isEmpty(nome)) {
            mWrapName.setError(getString(R.string.label_required_field));
            mWrapName.setErrorEnabled(true);
            mWrapName.getEditText().requestFocus();
        } else if (!PhoneUtil.isValidPhoneNumber(telefone)) {
            mWrapPhoneNumber.setError(getString(R.string.label_invalid_phone));
            mWrapPhoneNumber.setErrorEnabled(true);
            mWrapPhoneNumber.getEditText().requestFocus();
        } else {
            save(mWrapName.getEditText().getText().toString(), mWrapPhoneNumber.getEditText().getText().toString());
        }
    }

    /**
     * Passes the email together with the current, possibly unsaved, field texts. saveLead skips
     * any of these that are empty.
     */
    public void onChangeEmail(String email) {
        saveLead(mWrapName.getEditText().getText().toString(), email, mWrapPhoneNumber.getEditText().getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        bind();

        // mUser must be loaded before setName runs, because setName reads its provider when the
        // lead or the profile response sets a name.
        mSystemPreferences = VivaApplication.getInstance().getSystemPreferences();
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setTitle(R.string.label_settings);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        mUser = VivaApplication.getInstance().getUserController().getUser();

        mProgressDialog = ProgressDialog.show(UserProfileActivity.this, "", getString(R.string.label_loading));
        // Only a 401 closes the screen. Any other load failure just dismisses the dialog and keeps
        // the lead data on screen. fillWithLeadInfo runs right after this asynchronous request
        // starts, so the local data shows first and a later successful reply overrides it.
        VivaApplication.getInstance().getUserController().loadProfile(false, new Callback<AccountResponse>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                mProgressDialog.dismiss();
                if (retrofitError != null && retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401) {
                    setResult(Constants.RESULT_CODE_ERROR_INVALID_TOKEN);
                    finish();
                }
            }

            @Override
            public void success(AccountResponse account, Response response) {
                onSuccessLoadOrUpdateProfile(account);
            }
        });
        fillWithLeadInfo();

        setUpOnFocus();
    }

    /**
     * The phone field is prefilled only when the displayed text differs from the uninformed-phone
     * label. The name field is always copied from the displayed name, then the edit container
     * replaces the read-only one.
     */
    public void onImageButtonImvEditClicked(View view) {
        // Only prefill the phone field when a phone was informed
        if (!getString(R.string.label_uninformed_phone).equals(mTxtPhone.getText().toString())) {
            mWrapPhoneNumber.getEditText().setText(Util.formatPhone(phoneNumber));
        }

        mWrapName.getEditText().setText(mTxtName.getText().toString());

        mContainerName.setVisibility(View.GONE);
        mContainerNameEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation finishes the screen without setting a result. The item is still passed to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the chosen preferred contact channel on the locally saved lead only; nothing is sent
     * to the server here.
     */
    public void onRadioChange(PreferredContact preferredContactSource) {
        Lead lead = mSystemPreferences.loadLead();
        lead.setPreferredContactSource(preferredContactSource);
        mSystemPreferences.saveLead(lead);
    }

    public void onTextViewChangePasswordClicked(View view) {
        startActivityForResult(new Intent(this, ChangePassActivity.class), ACT_UPDATE_PASSWORD);
    }

    /**
     * Only the positive button ends the screen, with RESULT_USER_LOGOUT. The negative button has
     * no listener and just closes the dialog.
     */
    public void onTextViewLogoutClicked(View view) {
        View viewToAddToAlert = View.inflate(this, R.layout.alert_logout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setView(viewToAddToAlert);
        alertDialogBuilder.setPositiveButton(R.string.label_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(Constants.RESULT_USER_LOGOUT);
                finish();
            }
        }).setNegativeButton(R.string.label_cancel, null).show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing loading or sending dialog so it does not outlive the
        // activity's window.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "userProfileScreen";
    }
}
