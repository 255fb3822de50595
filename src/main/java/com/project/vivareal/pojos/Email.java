package com.project.vivareal.pojos;

/**
 * An e-mail address of the account profile.
 */
public class Email {

    private String email;

    public Email() { }

    public Email(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
