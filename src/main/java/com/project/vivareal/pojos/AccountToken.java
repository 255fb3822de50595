package com.project.vivareal.pojos;

/**
 * The account API's session tokens; expiresIn is in seconds, as the API sends it.
 */
public class AccountToken {

    private final String accessToken;
    private final String refreshToken;
    private final long expiresIn;

    public AccountToken(String accessToken, String refreshToken, long expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpires() {
        return expiresIn;
    }
}
