package com.project.vivareal.core.net.request;

/**
 * Creates the account of a Google user with the e-mail they confirmed.
 */
public class GoogleConfirmationRequest {

    private final String token;
    private final String email;

    public GoogleConfirmationRequest(String token, String email) {
        this.token = token;
        this.email = email;
    }
}
