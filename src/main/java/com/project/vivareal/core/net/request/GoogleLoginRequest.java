package com.project.vivareal.core.net.request;

/**
 * Signs in with a Google ID token.
 */
public class GoogleLoginRequest {

    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
