/*
 * Clears lead feedback through two Koin-injected stores, each resolved on its first use: the
 * feedback repository and the system preferences flag for the pending-feedback alert.
 */
package com.project.vivareal.manager;

import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.data.FeedbackRepository;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LeadFeedbackManagerImpl implements LeadFeedbackManager {

    private Lazy<FeedbackRepository> feedbackRepository = KoinJavaComponent.inject(FeedbackRepository.class);
    private Lazy<SystemPreferences> systemPreferences = KoinJavaComponent.inject(SystemPreferences.class);

    /**
     * Drops the pending feedback and the alert about it, as on logout.
     */
    @Override
    public void clearPendingFeedback() {
        feedbackRepository.getValue().clear();
        // The flag is turned off along with the data, so no alert stays pending for feedback that
        // has been dropped.
        systemPreferences.getValue().setShowAlertPendingFeedback(false);
    }
}
