// Stand-in for libphonenumber-android's NumberParseException (not served).
package io.michaelrocks.libphonenumber.android;

public class NumberParseException extends Exception {
    public NumberParseException(String message) {
        super(message);
    }
}
