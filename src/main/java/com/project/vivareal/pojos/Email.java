package com.project.vivareal.pojos;

/**
 * An e-mail address of the account profile.
 */
public class Email {

    private String email;
    private boolean verified;

    public Email() { }

    public Email(String email, boolean verified) {
        this.email = email;
        this.verified = verified;
    }

    public String getEmail() {
        return email;
    }

    public boolean isVerified() {
        return verified;
    }
}
