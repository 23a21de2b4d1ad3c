package com.dalnolio.patientkit.common.util;

/**
 * Static helpers for strings.
 */
public class StringUtil {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
