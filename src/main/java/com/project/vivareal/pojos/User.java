/*
 * Carries one account's profile, login credentials and tokens as a serializable bean that other
 * code fills and reads through its accessors. Whether the user counts as signed in rests only on
 * the id, which isAnonymous checks, so INVALID, built by the empty constructor with every field
 * unset, is anonymous. googleToken, fbProfileUrl, age and female have getters only, so nothing in
 * this class gives them a value.
 */
package com.project.vivareal.pojos;

import java.io.Serializable;

/**
 * The signed-in user as the app keeps it. A user without an id is anonymous.
 */
public class User implements Serializable {

    /**
     * Stands for "no valid session"; it has no id, so it is anonymous.
     */
    public static final User INVALID = new User();

    private String id;
    private String name;
    private String email;
    private String password;
    private String phoneNumber;
    private String provider;
    private String token;
    private String fbSignedRequest;
    private String googleToken;
    private String fbProfileUrl;
    /**
     * Null while unknown; a caller that unboxes it to int then throws.
     */
    private Integer age;
    private Boolean female;
    /**
     * A primitive, so a new user starts with no consent recorded (false).
     */
    private boolean privacyTermsUserConsent;

    public User() { }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * "VR" for e-mail accounts, "FACEBOOK" or "GOOGLE" for social ones.
     */
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFbSignedRequest() {
        return fbSignedRequest;
    }

    public void setFbSignedRequest(String fbSignedRequest) {
        this.fbSignedRequest = fbSignedRequest;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public String getFbProfileUrl() {
        return fbProfileUrl;
    }

    public Integer getAge() {
        return age;
    }

    /**
     * Returns the wrapper, so null means not set; unboxing that into a boolean throws
     * NullPointerException.
     */
    public Boolean isFemale() {
        return female;
    }

    public boolean isAnonymous() {
        // The empty string counts the same as null, so an id of "" is anonymous too.
        return id == null || id.isEmpty();
    }

    public boolean getPrivacyTermsUserConsent() {
        return privacyTermsUserConsent;
    }

    public void setPrivacyTermsUserConsent(boolean privacyTermsUserConsent) {
        this.privacyTermsUserConsent = privacyTermsUserConsent;
    }
}
