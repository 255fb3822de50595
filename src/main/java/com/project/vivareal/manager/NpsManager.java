/*
 * Turns a user's NPS survey answer into an analytics rating event and a background job carrying a
 * VivaNps record. send is the entry point. It reads the lead count from SystemPreferences to set
 * the campaign flag, then marks the survey as answered. It passes that same flag to sendToVivaNps,
 * which fills the record from the survey, the user identity and any stored lead contact fields.
 */
package com.project.vivareal.manager;

import android.text.TextUtils;

import com.jalderex.core.domain.interactor.common.GetCUIDInteractor;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.controllers.UserController;
import com.project.vivareal.job.VivaNpsJob;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Nps;
import com.project.vivareal.pojos.VivaNps;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Manager to process the responses by user to the NPS survey.
 * Responses are sent to analytics and to Viva NPS
 */

public class NpsManager {
    private Lazy<GetCUIDInteractor> getCUIDInteractorLazy = KoinJavaComponent.inject(GetCUIDInteractor.class);

    private void sendToVivaNps(Nps nps, boolean activeCampaign) {
        if (nps == null) return;
        final UserController userController = VivaApplication.getInstance().getUserController();
        final VivaNps vivaNps = new VivaNps();
        vivaNps.setComment(nps.getComment());
        vivaNps.setScore(nps.getScore());
        // A logged-in user is identified by the account id; otherwise the id comes from the CUID
        // interactor, which is resolved lazily on first use.
        vivaNps.setUserId(userController.isUserLogged() ? userController.getUser().getId() : getCUIDInteractorLazy.getValue().execute());
        vivaNps.setClient("android");
        vivaNps.setCampaign(activeCampaign ? "ACTIVE" : "NOT ACTIVE");
        final Lead lead = VivaApplication.getInstance().getSystemPreferences().loadLead();
        // Each lead contact field is copied only when non-empty, so blank phone, name or email
        // values leave the record's field unset.
        if (!TextUtils.isEmpty(lead.getPhoneNumber())) vivaNps.setPhone(lead.getPhoneNumber());
        if (!TextUtils.isEmpty(lead.getName())) vivaNps.setName(lead.getName());
        if (!TextUtils.isEmpty(lead.getEmail())) vivaNps.setEmail(lead.getEmail());
        VivaApplication.getInstance().getJobManager().addJobInBackground(new VivaNpsJob(vivaNps));
    }

    public void send(Nps nps) {
        final SystemPreferences preferences = VivaApplication.getInstance().getSystemPreferences();
        // A lead count above zero makes the record's campaign ACTIVE; zero gives NOT ACTIVE.
        // Analytics receives the same boolean.
        final boolean isLeadCampaignActive = preferences.getLeadCount() > 0;
        preferences.setNpsResponded();
        AnalyticsManager.getInstance().npsRating(nps.getScore(), isLeadCampaignActive, nps.getComment());
        sendToVivaNps(nps, isLeadCampaignActive);
    }
}
