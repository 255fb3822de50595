// Stand-in for the push-marketing SDK's ValidationException (the SDK is not served): a preference
// declared without a valid key or type, or set before it is declared.
package com.evdenor.manager.exception;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
