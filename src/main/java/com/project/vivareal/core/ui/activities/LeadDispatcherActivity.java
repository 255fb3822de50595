/*
 * The activity sits between the lead form and its result. launch packs the lead, the listing and
 * the flags into extras; onCreate sends the lead once and shows a progress dialog; each of the two
 * EventBus handlers ends the activity with a result. lead and property are read in onCreate and
 * shared with both handlers. The activity stays registered on the bus from onCreate to onDestroy,
 * so an answer arriving while it is in the background still finishes it.
 */
package com.project.vivareal.core.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.project.vivareal.activity.ContactedPropertiesActivity;
import com.project.vivareal.core.R;
import com.project.vivareal.core.analytics.enums.LeadSubjectOption;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.events.LeadSentEvent;
import com.project.vivareal.core.common.events.LeadValidationErrorEvent;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.core.external.ExternalLeadApp;
import com.project.vivareal.core.managers.UserPropertyManager;
import com.project.vivareal.core.tasks.SendLeadRepository;
import com.project.vivareal.core.ui.fragments.ProgressDialogFragment;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;

import de.greenrobot.event.EventBus;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Sends one lead and waits for the leads API's answer, showing that it is sending. When the lead
 * arrives the listing counts as contacted, and then a WhatsApp lead opens WhatsApp with its
 * message, a chat lead opens the contacted listings (their Chat tab, which holds the conversation
 * it started), or similar listings are offered when asked for; the result is RESULT_OK. When the
 * API refuses fields of the lead the result is 400, with the refused fields under "errors". Callers
 * start it for result with REQUEST_CODE.
 */
public class LeadDispatcherActivity extends AppCompatActivity {

    /**
     * Callers compare the request code in onActivityResult against this value to pick out this
     * activity's result.
     */
    public static final int REQUEST_CODE = 9191;
    /**
     * Set by the validation handler only when the response carries field errors, together with
     * EXTRA_ERRORS.
     */
    public static final int RESULT_VALIDATION_ERROR = 400;
    public static final String EXTRA_ERRORS = "errors";
    private static final String EXTRA_LEAD = "LeadDispatcherActivity.Lead";
    private static final String EXTRA_PROPERTY = "LeadDispatcherActivity.Property";
    private static final String EXTRA_FIND_SIMILAR = "LeadDispatcherActivity.FindSimilar";
    private static final String EXTRA_SCREEN_SOURCE = "LeadDispatcherActivity.ScreenSource";
    private static final String EXTRA_LEAD_SUBJECT = "LeadDispatcherActivity.LeadSubject";
    private static final String EXTRA_PHONE_CALL = "LeadDispatcherActivity.PhoneCall";
    private static final String EXTRA_TYPE = "LeadDispatcherActivity.Type";
    private static final String EXTRA_BUTTON_SOURCE = "LeadDispatcherActivity.ButtonSource";
    private static final String EXTRA_LAST_PROPERTY = "LeadDispatcherActivity.LastProperty";
    private static final String EXTRA_EXTERNAL_APP_LEAD = "LeadDispatcherActivity.ExternalAppLead";

    /**
     * Set in onCreate from the extras and read again by both event handlers.
     */
    private Lead lead;
    private Property property;

    /**
     * Koin resolves each dependency on its first getValue(), so nothing is looked up until the
     * lead is sent or answered.
     */
    private final Lazy<SendLeadRepository> sendLeadRepositoryLazy = KoinJavaComponent.inject(SendLeadRepository.class);
    private final Lazy<ExternalLeadApp> externalLeadAppLazy = KoinJavaComponent.inject(ExternalLeadApp.class);

    /**
     * x and y are where the tap that sent the lead happened, on screen.
     */
    public static void launch(Activity activity, Lead lead, Property property, int x, int y, boolean findSimilar,
                              ScreenOption screenSource, LeadSubjectOption leadSubject, String phoneCall, String type,
                              String buttonSource, boolean isLastProperty, boolean isExternalAppLead) {
        // The lead travels as a Serializable and the property as a Parcelable; onCreate reads them
        // back with the matching getters.
        Intent intent = new Intent(activity, LeadDispatcherActivity.class);
        intent.putExtra(EXTRA_LEAD, lead);
        intent.putExtra(EXTRA_PROPERTY, property);
        intent.putExtra(EXTRA_FIND_SIMILAR, findSimilar);
        intent.putExtra(EXTRA_SCREEN_SOURCE, screenSource);
        intent.putExtra(EXTRA_LEAD_SUBJECT, leadSubject);
        intent.putExtra(EXTRA_PHONE_CALL, phoneCall);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_BUTTON_SOURCE, buttonSource);
        intent.putExtra(EXTRA_LAST_PROPERTY, isLastProperty);
        intent.putExtra(EXTRA_EXTERNAL_APP_LEAD, isExternalAppLead);
        // The caller's onActivityResult then receives RESULT_OK, RESULT_VALIDATION_ERROR or
        // RESULT_CANCELED.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts rely on launch having stored a Lead and a Property under these keys.
        lead = (Lead) getIntent().getSerializableExtra(EXTRA_LEAD);
        property = getIntent().getParcelableExtra(EXTRA_PROPERTY);
        // Registration comes before the send starts, so every event the send posts finds this
        // activity listening.
        EventBus.getDefault().register(this);

        // A recreated activity is still waiting for the lead it sent.
        if (savedInstanceState == null) {
            // The dialog is a fragment, so after recreation the fragment manager restores it, and
            // this branch does not show it a second time.
            ProgressDialogFragment.newInstance(null, getString(R.string.label_sending))
                    .show(getSupportFragmentManager(), ProgressDialogFragment.DIALOG_TAG);
            // A lead without a preferred contact is sent as EMAIL; for example, a null source
            // gives the string "EMAIL", the enum's name.
            PreferredContact preferredContact = lead.getPreferredContactSource() == null
                    ? PreferredContact.EMAIL : lead.getPreferredContactSource();
            // The phone call, type and button source are null if launch received null, the
            // last-property flag defaults to false, and scheduling is always false from here.
            sendLeadRepositoryLazy.getValue().sendLead(this, lead, property,
                    (ScreenOption) getIntent().getSerializableExtra(EXTRA_SCREEN_SOURCE),
                    (LeadSubjectOption) getIntent().getSerializableExtra(EXTRA_LEAD_SUBJECT),
                    getIntent().getStringExtra(EXTRA_PHONE_CALL),
                    getIntent().getStringExtra(EXTRA_TYPE),
                    getIntent().getStringExtra(EXTRA_BUTTON_SOURCE),
                    getIntent().getBooleanExtra(EXTRA_LAST_PROPERTY, false),
                    preferredContact.name(),
                    false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the handlers from running on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(LeadSentEvent event) {
        // The listing is marked contacted before any follow-up, whichever branch runs.
        UserPropertyManager.getInstance().contactProperty(property);

        // At most one follow-up runs: an external-app lead comes first, then a chat lead, then the
        // similar-listings offer. For example, a chat lead with findSimilar true opens only the
        // contacted listings.
        if (getIntent().getBooleanExtra(EXTRA_EXTERNAL_APP_LEAD, false)) {
            // Hands the listing's WhatsApp number and the lead's message to the external app.
            externalLeadAppLazy.getValue().sendLead(property.getWhatsappNumber(), lead.getMessage());
        } else if (Lead.TYPE_CONTACT_CHAT.equals(lead.getType())) {
            startActivity(new Intent(this, ContactedPropertiesActivity.class));
        } else if (getIntent().getBooleanExtra(EXTRA_FIND_SIMILAR, false)) {
            Bundle bundle = new Bundle();
            // The similar-listings screen receives the listing's id under the PropertyId key.
            bundle.putString("PropertyId", property.getPropertyId());
            GUIUtils.launchSimilarPropertiesGameActivity(this, bundle);
        }

        // RESULT_OK is set on every path, including when no follow-up runs; finish closes this
        // activity, and any screen started above stays open.
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(LeadValidationErrorEvent event) {
        // Field errors need both the response and its error list; for example, an event without a
        // response falls back to the toast and RESULT_CANCELED.
        if (event.getResponse() != null && event.getResponse().getErrors() != null) {
            setResult(RESULT_VALIDATION_ERROR, new Intent().putExtra(EXTRA_ERRORS, event.getResponse().getErrors()));
        } else {
            Toast.makeText(this, R.string.lead_send_error, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        }
        // Both branches finish the activity, which removes its progress dialog with it and returns
        // control to the caller.
        finish();
    }
}
