package com.welrira.research;

import java.util.Map;

/**
 * A class to handle errors during the measurement phase. It extends the `Exception` class
 * and adds in the map which contains the details of the error details.
 */
public class ScanException extends Exception {

    public ScanException(String message) {
        super(message);
    }

    public ScanException(Throwable source) {
        super(source);
    }

    public ScanException() {}

    /**
     * Stays null unless a caller sets it after construction.
     */
    public Map<Object, Object> details = null;

}
