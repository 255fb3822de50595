/*
 * Contact form for one property: it collects a name, email and phone, validates them, obtains
 * privacy consent and then hands a Lead to LeadDispatcherActivity. Pressing send, or Done on the
 * phone keyboard, calls onButtonPropDetailsSendClicked, which passes the field texts to
 * LeadFormViewModel.validateLeadInfo. The view model's state is observed by handleStates: valid
 * info goes to the consent check, a saved consent of true dispatches the lead, and validation
 * errors mark the inputs. onActivityResult then either closes the form or flags a rejected email.
 * bind() must run before prefillLead, because prefillLead writes into the views that bind() finds.
 */
package com.project.vivareal.propertyDetails;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.project.vivareal.core.analytics.enums.LeadSubjectOption;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.PhoneUtil;
import com.project.vivareal.core.common.RemoteConfigContract;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.controllers.UserController;
import com.project.vivareal.core.enums.LeadIntent;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.core.managers.PrivacyTermConsentManager;
import com.project.vivareal.core.ui.activities.LeadDispatcherActivity;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.fragments.ProgressDialogFragment;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.LeadValidationError;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.User;
import com.project.vivareal.propertyDetails.viewmodel.LeadFormViewModel;
import com.project.vivareal.propertyDetails.viewmodel.states.LeadFormState;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class LeadFormActivity extends TrackableActionBarActivity {
    private static final String EMAIL_LEAD_TAB_TAG = "emailLead";
    private static final String PHONE_LEAD_TAB_TAG = "phoneLead";
    public static final int AC_LEAD_SENT = 5844;
    /**
     * When this boolean extra is true, the button text, the lead intent (WHATSAPP) and the message
     * template all switch to the external-app variant.
     */
    public static final String IS_EXTERNAL_APP_LEAD = "isExternalAppLead";
    private boolean isExternalAppLead;
    private TextInputLayout leadNameInput;
    private TextInputLayout leadEmailInput;
    private TextInputLayout leadPhoneInput;
    private TextInputLayout optionalEditLeadMessage;
    private TabLayout leadFormTabLayout;
    private View mainView;
    private Button btnSend;
    private ScrollView scrollView;

    private Property property;
    private ProgressDialogFragment progress;

    /**
     * Koin resolves each dependency on its first getValue() call, not when the activity is
     * constructed.
     */
    private Lazy<UserController> userControllerLazy = KoinJavaComponent.inject(UserController.class);
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private Lazy<LeadFormViewModel> leadFormViewModelLazy = KoinJavaComponent.inject(LeadFormViewModel.class);
    private Lazy<PrivacyTermConsentManager> privacyTermConsentManagerLazy = KoinJavaComponent.inject(PrivacyTermConsentManager.class);
    private Lazy<RemoteConfigContract> remoteConfigLazy = KoinJavaComponent.inject(RemoteConfigContract.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.lead_form_layout);
        // This is read before bind() because bind() picks the send button text from it.
        isExternalAppLead = getIntent().getBooleanExtra(IS_EXTERNAL_APP_LEAD, false);
        bind();
        setTitle(getString(R.string.label_contact_with));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Every state the view model emits is routed to handleStates, which drives validation,
        // consent and dispatch.
        leadFormViewModelLazy.getValue().getState().observe(this, this::handleStates);

        // The property is taken from the direct extra first and otherwise from the nested
        // "extra_bundle"; if neither holds it, property stays null.
        property = getIntent().getParcelableExtra("LeadDispatcherActivity.Property");
        if (property == null && getIntent().hasExtra("extra_bundle")) {
            property = getIntent()
                .getBundleExtra("extra_bundle")
                .getParcelable("LeadDispatcherActivity.Property");
        }

        prefillLead();
        progress = ProgressDialogFragment.newInstance(null, getString(R.string.label_loading_data));

        // The optional message input is always hidden on this screen.
        hideDisclaimerAndOptionalLeadField();
    }

    private void hideDisclaimerAndOptionalLeadField() {
        optionalEditLeadMessage.setVisibility(View.GONE);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);
        }
    }

    /**
     * ACCEPTED maps to true and any other result maps to false; the saved consent then comes back
     * as a UserConsentSaved state. Null is returned as the callback's Unit value.
     */
    private Unit onUserConsentResult(PrivacyTermConsentManager.UserConsentDialogResult result) {
        boolean accepted = result == PrivacyTermConsentManager.UserConsentDialogResult.ACCEPTED;
        leadFormViewModelLazy.getValue().saveUserConsent(accepted);
        return null;
    }

    private boolean isPhoneLead() {
        // If no tab is selected, or the tab has no tag, the result is false, so the lead is
        // treated as an email lead.
        TabLayout.Tab selectedTab = leadFormTabLayout.getTabAt(leadFormTabLayout.getSelectedTabPosition());

        return selectedTab != null && selectedTab
            .getTag() == PHONE_LEAD_TAB_TAG;
    }

    private void onSendButtonClick(View v) {
        onButtonPropDetailsSendClicked(v);
    }

    /**
     * States that none of these branches matches are ignored. A consent save error is handled the
     * same way as a refused consent.
     */
    private void handleStates(LeadFormState state) {
        if (state instanceof LeadFormState.LeadFormValidInfo) {
            if (leadFormViewModelLazy.getValue().userHasAlreadyConsentedToPrivacyTerms()) {
                dispatchLead();
            } else {
                showUserConsentTerms();
            }
        } else if (state instanceof LeadFormState.UserConsentSaved) {
            if (((LeadFormState.UserConsentSaved) state).getConsent()) {
                dispatchLead();
            } else {
                showUserNegativeConsent();
            }
        } else if (state instanceof LeadFormState.UserConsentSaveError) {
            showUserNegativeConsent();
        } else if (state instanceof LeadFormState.LeadFormValidationErrors) {
            handleLeadValidationErrors((LeadFormState.LeadFormValidationErrors) state);
        }
    }

    /**
     * Builds the Lead from the current field texts and the property's listing type, ID and
     * account, then starts the dispatcher activity and stores the lead for the next prefill.
     */
    private void dispatchLead() {
        Lead lead = new Lead();
        lead.setName(leadNameInput.getEditText()
            .getText()
            .toString());
        lead.setEmail(leadEmailInput.getEditText()
            .getText()
            .toString());
        lead.setType("CONTACT_FORM");
        lead.setListingType(property.getListingType());
        lead.setReference(property.getPropertyId());
        lead.setAccountNumber(property.getAccountLegacy());
        // The contact is EMAIL only when the tab bar is visible and the email tab is selected; if
        // the tab bar is hidden, the contact is PHONE.
        if (leadFormTabLayout.getVisibility() == View.VISIBLE && !isPhoneLead()) {
            lead.setPreferredContactSource(PreferredContact.EMAIL);
        } else {
            lead.setPreferredContactSource(PreferredContact.PHONE);
        }
        lead.setPhoneNumber(Util.normalizePhone(leadPhoneInput.getEditText()
            .getText()
            .toString()));
        lead.setMoreInfoOptIn(true);
        // The same flag also picks the message: a template with the property's site URL and
        // external ID, or the standard message built from the subject option.
        lead.setIntent(isExternalAppLead ? LeadIntent.WHATSAPP : LeadIntent.DEFAULT);

        final String message = isExternalAppLead
            ? getExternalAppLeadMessage()
            : Util.getLeadMessage(this, property, getSubjectOption());

        lead.setMessage(message);

        // The "LeadFormActivity.FindSimilar" extra defaults to true when absent, and the subject
        // option is passed here even when it is null.
        LeadDispatcherActivity.launch(
            LeadFormActivity.this,
            lead,
            property,
            0, 0,
            getIntent().getBooleanExtra("LeadFormActivity.FindSimilar", true),
            getPreviousScreen(),
            getSubjectOption(),
            property.getContactPhoneNumber(),
            "email",
            "",
            false,
            isExternalAppLead
        );
        // The saved lead is what prefillLead loads the next time the form opens.
        systemPreferencesLazy.getValue()
            .saveLead(lead);
        // RESULT_OK is set before the dispatcher reports back, so the form already counts as sent
        // if it is closed by another route.
        LeadFormActivity.this.setResult(RESULT_OK);
    }


    /**
     * The two format arguments fill the lead_message template with the property's site URL and
     * external ID.
     */
    private String getExternalAppLeadMessage() {
        return getString(R.string.lead_message, property.getSiteUrl(), property.getExternalId());
    }

    private ScreenOption getPreviousScreen() {
        // Both checks are needed: the extra must be present and must deserialize to a
        // ScreenOption; otherwise NONE is returned.
        if (getIntent().hasExtra("LeadFormActivity.PreviousScreen")
            && getIntent().getSerializableExtra("LeadFormActivity.PreviousScreen") instanceof ScreenOption) {
            return (ScreenOption) getIntent().getSerializableExtra("LeadFormActivity.PreviousScreen");
        } else return ScreenOption.NONE;
    }

    private LeadSubjectOption getSubjectOption() {
        if (getIntent().hasExtra("LeadFormActivity.EXTRA_LEAD_SUBJECT")
            && getIntent().getSerializableExtra("LeadFormActivity.EXTRA_LEAD_SUBJECT") instanceof LeadSubjectOption) {
            return (LeadSubjectOption) getIntent().getSerializableExtra("LeadFormActivity.EXTRA_LEAD_SUBJECT");
        } else return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        /*
         Checks the dispatcher result: on success the lead form is closed.
        */
        if (requestCode == LeadDispatcherActivity.REQUEST_CODE) {
            /*
             Only an error on the email field is handled here; any other result
             closes the form as successful.
            */
            if (resultCode == LeadDispatcherActivity.RESULT_VALIDATION_ERROR) {
                // Each "email" error marks the field, resets the property's contacted flag and
                // contact date to false and 0, and shows a dialog. Errors on other fields leave
                // the form open with no message.
                ArrayList<LeadValidationError> errors = (ArrayList<LeadValidationError>) intent.getSerializableExtra("errors");
                for (LeadValidationError error : errors) {
                    if (error.getFieldName()
                        .equals("email")) {
                        leadEmailInput.setError(getString(R.string.label_invalid_email));
                        leadEmailInput.requestFocus();
                        property.setContacted(false);
                        property.setContactDate(0L);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.email_not_exits);
                        builder.setMessage(R.string.check_email_typing);
                        builder.setPositiveButton(R.string.label_ok, null);
                        builder.show();
                    }
                }
            } else {
                // Any result other than a validation error closes the form with RESULT_OK,
                // including a cancelled dispatcher.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void prefillLead() {
        // Each field takes the saved lead's value unless it is empty, in which case the user's
        // profile value is used instead.
        Lead lead = systemPreferencesLazy.getValue()
            .loadLead();
        User user = userControllerLazy.getValue().getUser();

        // The contact-type tabs and the phone formatter are set up only when a lead was saved
        // earlier; on a first visit no tabs are added.
        if (lead != null) {
            leadNameInput.getEditText()
                .setText(TextUtils.isEmpty(lead.getName()) ? user.getName() : lead.getName());
            leadEmailInput.getEditText()
                .setText(TextUtils.isEmpty(lead.getEmail()) ? user.getEmail() : lead.getEmail());
            leadPhoneInput.getEditText()
                .setText(Util.formatPhone(TextUtils.isEmpty(lead.getPhoneNumber()) ? user.getPhoneNumber() : lead.getPhoneNumber()));
            // The watcher is attached after the phone text is set, so it only affects later edits.
            PhoneUtil.setBrazilianPhoneFormattingTextWatcher(leadPhoneInput.getEditText());

            TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 0 is the email tab, which is added first below, so choosing email
                    // hides the phone input and choosing phone shows it.
                    if (tab.getPosition() == 0) {
                        leadPhoneInput.setVisibility(View.GONE);
                    } else {
                        leadPhoneInput.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };

            leadFormTabLayout.removeOnTabSelectedListener(tabListener);

            leadFormTabLayout.addOnTabSelectedListener(tabListener);

            // add tabLayouts
            TabLayout.Tab emailContactTab = leadFormTabLayout.newTab();
            emailContactTab.setCustomView(R.layout.lead_preferred_type_email);
            TabLayout.Tab phoneContactTab = leadFormTabLayout.newTab();
            phoneContactTab.setCustomView(R.layout.lead_preferred_type_phone);

            // These tags are what isPhoneLead compares against to tell which contact type is
            // selected.
            emailContactTab.setTag(EMAIL_LEAD_TAB_TAG);
            phoneContactTab.setTag(PHONE_LEAD_TAB_TAG);

            leadFormTabLayout.addTab(emailContactTab);
            leadFormTabLayout.addTab(phoneContactTab);

            // Selecting a tab fires the listener added above, so the phone input's visibility
            // follows the saved preferred contact; any value other than PHONE selects email.
            if (PreferredContact.PHONE.equals(lead.getPreferredContactSource())) {
                phoneContactTab.select();
            } else {
                // email is the default preferred contact type
                emailContactTab.select();
            }
        }
    }

    /**
     * Errors are cleared first so that only the outcome of this validation remains; the result
     * comes back through handleStates, not as a return value.
     */
    private void onButtonPropDetailsSendClicked(View view) {
        // clears the error of every input
        leadPhoneInput.setError(null);
        leadEmailInput.setError(null);
        leadNameInput.setError(null);

        leadFormViewModelLazy.getValue()
            .validateLeadInfo(
                leadNameInput.getEditText()
                    .getText()
                    .toString(),
                leadEmailInput.getEditText()
                    .getText()
                    .toString(),
                leadPhoneInput.getEditText()
                    .getText()
                    .toString(),
                isPhoneLead()
            );
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the phone field hides the keyboard and then follows the same path as the send
        // button; returning true consumes the action, and other actions go to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideSoftKeyboard();
            onButtonPropDetailsSendClicked(null);
            return true;
        } else {
            return false;
        }
    }

    private void bind() {
        leadNameInput = findViewById(R.id.prop_details_edit_contact_name);
        leadEmailInput = findViewById(R.id.prop_details_edit_contact_email);
        leadPhoneInput = findViewById(R.id.prop_details_edit_contact_phone);
        optionalEditLeadMessage = findViewById(R.id.prop_details_edit_contact_message_optional);
        leadFormTabLayout = findViewById(R.id.property_details_form_contact_type);
        btnSend = findViewById(R.id.prop_details_btn_send);
        mainView = findViewById(R.id.property_lead_form);
        scrollView = findViewById(R.id.scrollView);

        // The external-app flag must already be set at this point, because it decides which label
        // the send button shows.
        int btnText = isExternalAppLead ? R.string.enviar_whatsapp : R.string.enviar_email;
        btnSend.setText(btnText);


        leadPhoneInput.getEditText()
            .setOnEditorActionListener(this::onEditorAction);
        btnSend.setOnClickListener(this::onSendButtonClick);
        leadEmailInput.getEditText()
            .setOnFocusChangeListener(this::onEmailFocusChanged);
        leadPhoneInput.getEditText()
            .setOnFocusChangeListener(this::onPhoneFocusChanged);
    }

    private void onEmailFocusChanged(View v, boolean hasFocus) {
        // Email is the last visible field only when the phone input is hidden, so only then does
        // focusing it scroll toward the send button.
        if (hasFocus && leadPhoneInput.getVisibility() != View.VISIBLE) {
            scrollSendButton();
        }
    }

    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        // With the phone input visible it is the last field, so focusing it scrolls toward the
        // send button.
        if (hasFocus && leadPhoneInput.getVisibility() == View.VISIBLE) {
            scrollSendButton();
        }
    }

    private void onTextViewActionPolicyClicked(View v) {
        Util.showPrivacPolicyTab(this);
    }

    private void onTextViewActionTermsClicked(View v) {
        Util.showTermsOfUseTab(this);
    }

    private void scrollSendButton() {
        // Scrolling to the main view's full height brings the bottom of the form, where the send
        // button is, into view.
        scrollView.smoothScrollTo(0, mainView.getHeight());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up button closes the form, and the item is still passed to super.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        // Fixed screen name that this tracking activity reports for itself.
        return "leadFormFromGalleryScreen";
    }

    private void showUserConsentTerms() {
        // The dialog is shown only when the remote toggle is on and the stored preferences show no
        // consent yet. Otherwise consent is saved as true without asking, which leads on to
        // dispatch.
        if (remoteConfigLazy.getValue().getToggle("lead_userConsent_active")
            && !systemPreferencesLazy.getValue()
            .userHasAlreadyConsentedToPrivacyTerms()
        ) {
            privacyTermConsentManagerLazy.getValue()
                .showUserConsentDialog(LeadFormActivity.this, this::onUserConsentResult);
        } else {
            leadFormViewModelLazy.getValue()
                .saveUserConsent(true);
        }
    }

    private void showUserNegativeConsent() {
        // The snackbar is anchored to the scroll view and is shown both for a refused consent and
        // for a failed save.
        privacyTermConsentManagerLazy.getValue()
            .showNoConsentSnackbar(scrollView, this);
    }

    private void handleLeadValidationErrors(LeadFormState.LeadFormValidationErrors errors) {
        // The error map is keyed by field view IDs, as checked in warn.
        warn(errors.getErrors());
    }

    private void toast(EditText et, int msg) {
        et.setError(getString(msg));
    }

    private void warn(Map<Integer, Integer> errors) {
        // Each known key puts a message on its input and focuses it; when several fields fail, the
        // one handled last, in the map's iteration order, keeps the focus.
        for (int key : errors.keySet()) {
            if (key == R.id.et_name) {
                leadNameInput.requestFocus();
                leadNameInput.setError(getString(R.string.label_lead_inform_mame));
            }
            if (key == R.id.et_email) {
                leadEmailInput.requestFocus();
                leadEmailInput.setError(getString(R.string.label_lead_inform_email));

            }
            if (key == R.id.et_phone) {
                leadPhoneInput.requestFocus();
                leadPhoneInput.setError(getString(R.string.label_lead_inform_phone));

            }
        }
    }
}
