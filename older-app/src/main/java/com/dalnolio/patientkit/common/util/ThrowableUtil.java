/*
 * Turns a throwable's full stack trace, causes included, into one string by printing it into a
 * StringWriter.
 */
package com.dalnolio.patientkit.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {
    /**
     * The stack trace of the throwable as text ("null" for none).
     */
    public static String getStackTrackString(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
