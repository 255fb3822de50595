package com.project.vivareal.core.exceptions;

/**
 * A server answer the app treats as a failure; the response is its code, such as
 * "ERROR_DURING_LOGIN_AFTER_SIGN_UP".
 */
public class ServerResponseException extends Exception {

    private final String response;

    public ServerResponseException(String response) {
        super(response);
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
