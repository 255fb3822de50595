/*
 * Holds a phone number and its type as text. There are no setters, and the empty constructor
 * leaves both values null.
 */
package com.project.vivareal.pojos;

/**
 * A phone number of the account profile.
 */
public class PhoneNumber {

    private String number;
    private String type;

    public PhoneNumber() { }

    public PhoneNumber(String number, String type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }
}
