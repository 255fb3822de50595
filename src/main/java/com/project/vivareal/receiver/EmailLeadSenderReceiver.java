/*
 * Turns a notification action into an e-mail lead. It reads the listing from the intent and the
 * lead from saved preferences, and marks the lead as a contact form about that listing. It then
 * hands the lead to SendLeadsTask to send in the background and cancels the notification.
 */
package com.project.vivareal.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.core.tasks.SendLeadsTask;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;

/**
 * The "request information" action of a listing push: sends the saved lead about the listing it
 * carries, by e-mail, in the background, and clears the notification (id 1).
 */
public class EmailLeadSenderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listing travels in the intent as a Parcelable under the key "Property".
        Property property = intent.getParcelableExtra("Property");
        // The lead is the one kept in the system preferences, and it is updated in place before it
        // is sent.
        Lead lead = VivaApplication.getInstance().getSystemPreferences().loadLead();
        // The type, listing type, reference and account are set before the task is built, so the
        // lead that is sent already points at this listing.
        lead.setType("CONTACT_FORM");
        lead.setListingType(property.getListingType());
        lead.setReference(property.getPropertyId());
        lead.setAccountNumber(property.getAccountLegacy());
        lead.setPreferredContactSource(PreferredContact.EMAIL);

        // The task is built for the notification screen, with "email" and "notification" as its
        // labels and e-mail as the preferred contact, and sendBackgroundLead sends the lead
        // without a screen in front.
        new SendLeadsTask(context, property, ScreenOption.NOTIFICATION_PAGE, null, null, "email",
                "notification", false, PreferredContact.EMAIL.name(), false).sendBackgroundLead(lead);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
    }
}
