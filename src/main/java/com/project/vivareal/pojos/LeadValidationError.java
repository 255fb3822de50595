/*
 * Holds the name of a field the API refused and the message for it. No setters exist; the empty
 * constructor leaves both values null.
 */
package com.project.vivareal.pojos;

import java.io.Serializable;

/**
 * One field the leads API refused, with its message.
 */
public class LeadValidationError implements Serializable {

    private String fieldName;
    private String message;

    public LeadValidationError() { }

    public LeadValidationError(String fieldName, String message) {
        this.fieldName = fieldName;
        this.message = message;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getMessage() {
        return message;
    }
}
