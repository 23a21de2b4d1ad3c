/*
 * A null-safe check for text that is null or has length zero.
 */
package com.dalnolio.patientkit.common.util;

public class StringUtil {
    /**
     * Whether the text is null or has no characters.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
