/*
 * Fills a lead with contact-form defaults and details from the property, saves it in preferences,
 * then hands it to SendLeadsTask to send in the background.
 */
package com.project.vivareal.core.managers;

import android.content.Context;

import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.core.tasks.SendLeadsTask;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SchedulingManager {
	
	private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
	public void sendLead(final Context context, final Lead lead, final Property property, final String message, final ScreenOption screenOption){

        lead.setMessage(message);
        lead.setType("CONTACT_FORM");
        lead.setPreferredContactSource(PreferredContact.PHONE);
        lead.setListingType(property.getListingType());
        lead.setReference(property.getPropertyId());
        lead.setAccountNumber(property.getAccountLegacy());
        lead.setMoreInfoOptIn(true);

        // The lead is saved after the fields above are set, so the stored copy carries them.
        systemPreferencesLazy.getValue().saveLead(lead);

        // The preferred source is passed as its enum name and falls back to EMAIL when null. Here
        // it holds PHONE, set a few lines above.
        String preferredContactSource = lead.getPreferredContactSource() == null ? PreferredContact.EMAIL.name() : lead.getPreferredContactSource().name();


        SendLeadsTask sendLeadsTask = new SendLeadsTask(context, property, screenOption, null,
                property.getContactPhoneNumber(), "email", "", false, preferredContactSource, true);
		sendLeadsTask.sendBackgroundLead(lead);
	}
}
