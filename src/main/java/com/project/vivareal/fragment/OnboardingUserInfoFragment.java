/*
 * Handles the last onboarding step, which asks for a name and an email. Save checks that the name
 * is not empty and the email is valid, writes both into the stored Lead, logs the save and posts
 * OnboardingDoneEvent(true). Skip logs and posts the same event. Under variation1 of the
 * "Smartlock onboarding" Apptimize test, opening the screen starts the credential hint picker with
 * request code 1 and hides the credentials container. onActivityResult runs the same test, fills
 * the fields from the returned Credential and shows the container again; the baseline does nothing
 * in either place.
 */
package com.project.vivareal.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTest;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.EmailUtil;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.ui.fragments.GenericFragment;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.util.events.OnboardingDoneEvent;

import de.greenrobot.event.EventBus;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OnboardingUserInfoFragment extends GenericFragment {

    public TextInputLayout emailLayout;
    public TextInputLayout nameLayout;
    public LinearLayout credentialsContainer;
    /**
     * Created only inside variation1 of the test.
     */
    public CredentialsClient credentialsClient;
    public Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_user_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding first ensures credentialsContainer is set before the variation hides it.
        bind(view);

        AnalyticsManager.getInstance().onboardingUserInfo();
        Apptimize.runTest("Smartlock onboarding", new ApptimizeTest() {
            @Override
            public void baseline() {
            }

            public void variation1() {
                credentialsClient = Credentials.getClient(getActivity());
                HintRequest.Builder builder = new HintRequest.Builder();
                CredentialPickerConfig.Builder pickerConfigBuilder = new CredentialPickerConfig.Builder();
                pickerConfigBuilder.setShowCancelButton(true);
                builder.setHintPickerConfig(pickerConfigBuilder.build());
                builder.setEmailAddressIdentifierSupported(true);
                // The listed account types let the picker offer hints from those sign-in
                // providers, alongside email identifiers.
                builder.setAccountTypes(
                        "https://accounts.google.com",
                        "https://www.facebook.com",
                        "https://www.linkedin.com",
                        "https://login.live.com",
                        "https://twitter.com");
                final HintRequest hintRequest = builder.build();
                PendingIntent intent = credentialsClient.getHintPickerIntent(hintRequest);
                try {
                    // Request code 1 matches the check in onActivityResult; the container is
                    // hidden only when the launch did not throw.
                    startIntentSenderForResult(intent.getIntentSender(), 1, null, 0, 0, 0, null);
                    credentialsContainer.setVisibility(View.INVISIBLE);
                } catch (IntentSender.SendIntentException e) {
                    // On a failed launch the container stays visible and the error is recorded.
                    errorHandler.getValue().recordException(e);
                }
            }
        });
    }

    public final void bind(View v) {
        nameLayout = (TextInputLayout) v.findViewById(R.id.user_interests_name_wrapper);
        emailLayout = (TextInputLayout) v.findViewById(R.id.user_interests_email_wrapper);
        View btnSendLead = v.findViewById(R.id.user_interests_save_btn);
        View btnSkipLead = v.findViewById(R.id.user_interests_skip_btn);

        // A button missing from the layout simply gets no listener.
        if (null != btnSendLead) {
            btnSendLead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveUserInfo2(v);
                }
            });
        }

        if (null != btnSkipLead) {
            btnSkipLead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.getInstance().skipOnboardingUserInfo();
                    finishOnboarding();
                }
            });
        }
        nameLayout.requestFocus();
        credentialsContainer = v.findViewById(R.id.linearLayout6);
    }

    public final void finishOnboarding() {
        // Posts the event with true, while the price step posts it with no argument; what that
        // flag changes is up to the subscribers.
        EventBus.getDefault().post(new OnboardingDoneEvent(true));
    }

    public final void saveUserInfo2(View v) {

        final String email = emailLayout.getEditText().getEditableText().toString();
        final String name = nameLayout.getEditText().getEditableText().toString();

        // Returns before the email is checked, so when both fields are wrong only the name error
        // is updated.
        if (TextUtils.isEmpty(name)) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(R.string.error_name));
            return;
        }

        // Clears an earlier name error once a name is present.
        nameLayout.setErrorEnabled(false);

        if (!EmailUtil.isValidEmailAddress(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.label_invalid_email));
            return;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        final SystemPreferences prefs = VivaApplication.getInstance().getSystemPreferences();
        // Loads the stored lead so its other fields are kept and only email and name are
        // overwritten.
        final Lead lead = prefs.loadLead();

        lead.setEmail(email);
        lead.setName(name);

        prefs.saveLead(lead);

        AnalyticsManager.getInstance().saveUserInfo("Onboarding User Info");

        finishOnboarding();

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Running the test again means only variation1 handles the picker result.
        Apptimize.runTest("Smartlock onboarding", new ApptimizeTest() {
            @Override
            public void baseline() {

            }

            public void variation1() {
                if (requestCode == 1) { // Credential Picker request code
                    if (resultCode == Activity.RESULT_OK) { // Credential Picker response code

                        // Reads the Credential from the picker's result extra; on RESULT_OK, data
                        // is expected to carry it.
                        Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                        nameLayout.getEditText().setText(credential.getName());
                        // The credential id fills the email field, since the hint request asked
                        // for email identifiers.
                        emailLayout.getEditText().setText(credential.getId());
                        credentialsContainer.setVisibility(View.VISIBLE);
                    } else {
                        // Shown again on cancel or failure too, so the user can type the details
                        // by hand.
                        credentialsContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
