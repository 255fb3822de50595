/*
 * Holds an error response that Gson builds from JSON: a top-level message under "error" and a list
 * of per-field failures under "fieldErrors", each giving the failing field, its object name and a
 * message. It does not extend Throwable, so it is parsed and read, never thrown.
 */
package com.project.vivareal.core.exceptions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountResponseException {

    @SerializedName("error")
    private String error;

    @SerializedName("fieldErrors")
    private List<FieldError> fieldErrors;

    public AccountResponseException() {
    }

    public String getError() {
        return error;
    }

    public List<FieldError> getFieldErrors() {
        return fieldErrors;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFieldErrors(List<FieldError> fieldErrors) {
        this.fieldErrors = fieldErrors;
    }

    public AccountResponseException(String error, List<FieldError> fieldErrors) {
        this.error = error;
        this.fieldErrors = fieldErrors;
    }
    /**
     * One entry of fieldErrors; with no constructor of its own, Gson or the setters fill its three
     * strings.
     */
    public static class FieldError {
        @SerializedName("error")
        private String error;

        @SerializedName("field")
        private String field;

        @SerializedName("objectName")
        private String objectName;

        public String getError() {
            return error;
        }

        public String getField() {
            return field;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }
    }
}
