/*
 * Rewrites a UTC date-time string in the same pattern in the device's time zone, by parsing it
 * with a UTC formatter and formatting the resulting instant with a local one.
 */
package com.dalnolio.patientkit.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts a date and time ("yyyy-MM-dd'T'HH:mm:ss") from UTC to the device's time zone.
 */
public class DateTimeConverter {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /** A text that does not parse is returned unchanged. */
    public static String toLocalDateTime(String utcDateTime) {
        SimpleDateFormat utc = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat local = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
        local.setTimeZone(TimeZone.getDefault());
        try {
            // The date can change too: at UTC+2, 23:30:00 UTC becomes 01:30:00 on the next day.
            return local.format(utc.parse(utcDateTime));
        } catch (ParseException e) {
            return utcDateTime;
        }
    }
}
