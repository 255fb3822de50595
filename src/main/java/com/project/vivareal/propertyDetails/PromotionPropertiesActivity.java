/*
 * Hosts a list of promotional properties and turns lead requests from that list into a sent lead
 * or the lead form. The list fragment is built from a property list passed in the intent. While
 * the activity is started it is registered on the default EventBus, so it receives lead events
 * through onEvent and share events through onEventMainThread. Each lead event goes through
 * performLeadFlow, which chooses between sending the stored lead, asking for one-click consent
 * first, or opening the form.
 */
package com.project.vivareal.propertyDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.project.vivareal.core.R;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.events.ExecuteLeadAnimatedEvent;
import com.project.vivareal.core.common.events.ShareMessagePreparedEvent;
import com.project.vivareal.core.ui.activities.LeadDispatcherActivity;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.fragments.OneClickLeadDialogFragment;
import com.project.vivareal.core.ui.fragments.PromotionPropertyListFragment;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;

import de.greenrobot.event.EventBus;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PromotionPropertiesActivity extends TrackableActionBarActivity {

    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotion_list);
        // On recreation the fragment manager restores the list fragment itself, so adding it here
        // again would put a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_frame_layout, PromotionPropertyListFragment.newInstance
                (getIntent().getParcelableArrayListExtra
                        ("PromotionPropertyListFragment.property_extra")));

        transaction.commit();
    }

    /**
     * EventBus delivers onEvent on the thread that posted the event, unlike onEventMainThread
     * below, which runs on the main thread.
     */
    public void onEvent(ExecuteLeadAnimatedEvent event) {
        performLeadFlow(event);
    }

    /**
     * Sends the lead returned by the one-click dialog, not the lead loaded from preferences.
     */
    private void sendOneClickLead(final ExecuteLeadAnimatedEvent event, Lead lead) {
        sendLead(lead, event);
    }

    /**
     * Reached only when no valid stored lead exists, so the user enters contact data in the form.
     */
    private void openLeadForm(final Property property, final ScreenOption screenSource) {
        final Intent openModalLeadFormIntent = new Intent(this, LeadFormActivity.class);
        openModalLeadFormIntent.putExtra("LeadDispatcherActivity.Property", property);
        openModalLeadFormIntent.putExtra("LeadFormActivity.PreviousScreen", screenSource);
        startActivity(openModalLeadFormIntent);
    }

    private void performLeadFlow(final ExecuteLeadAnimatedEvent event) {
        final SystemPreferences systemPreferences = systemPreferencesLazy.getValue();
        // There are three outcomes. A valid lead with the alert already seen is sent at once. A
        // valid lead without the alert shows the one-click dialog, whose callback does the
        // sending. An invalid lead opens the form.
        Lead lead = systemPreferences.loadLead();
        if (lead.isValid()) {
            if (systemPreferences.hasOneClickLeadScreenAlertSeen()) {
                sendLead(lead, event);
            } else {
                OneClickLeadDialogFragment.newInstance(event.getProperty(), (leadOneClick) -> {
                    sendOneClickLead(event, leadOneClick);
                }).show(getSupportFragmentManager(), "oneClickLeadAlert");
            }
        } else {
            openLeadForm(event.getProperty(), event.getScreenSource());
        }
    }

    /**
     * Fills in the lead with the property's listing type, id and account before dispatch, and
     * always sets the extra-info opt-in to false.
     */
    private void sendLead(Lead lead, final ExecuteLeadAnimatedEvent executeLeadAnimatedEvent) {
        lead.setType("CONTACT_FORM");
        lead.setListingType(executeLeadAnimatedEvent.getProperty().getListingType());
        lead.setReference(executeLeadAnimatedEvent.getProperty().getPropertyId());
        lead.setAccountNumber(executeLeadAnimatedEvent.getProperty().getAccountLegacy());
        lead.setMoreInfoOptIn(false);
        // The launch point is the centre of the clicked view. With position (100, 400), width 300
        // and height 80, it is (100 + 150, 400 + 40) = (250, 440).
        LeadDispatcherActivity.launch(this, lead, executeLeadAnimatedEvent.getProperty(),
                executeLeadAnimatedEvent.getViewPosition()[0] +
                        (executeLeadAnimatedEvent.getClickedViewWidth() / 2),
                executeLeadAnimatedEvent.getViewPosition()[1] +
                        (executeLeadAnimatedEvent.getClickedViewHeight() / 2),
                true, executeLeadAnimatedEvent.getScreenSource(),
                null, null, "email", "", false, false);
    }


    public void onEventMainThread(ShareMessagePreparedEvent event) {
        // Skips the share sheet when the activity is already finishing.
        if (!isFinishing()) {
            GUIUtils.launchShareIntent(this, event, "listScreen", "promotionPropertiesScreen");
        }
    }

    //region *** ActionBarActivity overrides ***
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up button finishes the activity, and the item is still passed to super
            // afterwards.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "PromotionPropertiesActivity";
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop mirrors registering after super.onStart, so events
        // arrive only between the two calls.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    //endregion
}
