package com.project.vivareal.manager;

/**
 * The feedback the app asks for after a lead.
 */
public interface LeadFeedbackManager {
    void clearPendingFeedback();
}
