/*
 * Holds the name, e-mail and password of a sign-up, each set one by one; AccountService.singUp
 * sends it as the request body.
 */
package com.project.vivareal.core.net.request;

/**
 * A new e-mail account.
 */
public class AccountResource {

    private String name;
    private String email;
    private String password;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
