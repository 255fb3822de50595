// Stand-in for the push-marketing SDK's ValidationException (the SDK is not served): a preference
// that is not declared, or a value that does not fit its declared type.
package com.evdenor.manager.exception;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
