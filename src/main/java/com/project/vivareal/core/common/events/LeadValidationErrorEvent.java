package com.project.vivareal.core.common.events;

import com.project.vivareal.core.net.responses.LeadErrorResponse;

/**
 * A lead was not sent. The response holds the refused fields when the API said which; it is null
 * for other failures.
 */
public class LeadValidationErrorEvent {

    private final LeadErrorResponse response;

    public LeadValidationErrorEvent(LeadErrorResponse response) {
        this.response = response;
    }

    public LeadErrorResponse getResponse() {
        return response;
    }
}
