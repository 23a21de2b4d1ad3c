package com.dalnolio.patientkit.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Converts a date and time ("yyyy-MM-dd'T'HH:mm:ss") given in UTC to the device's time zone.
 */
public class DateTimeConverter {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    public static String toLocalDateTime(String utcDateTime) {
        SimpleDateFormat parser = new SimpleDateFormat(DATE_TIME_PATTERN);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
            formatter.setTimeZone(TimeZone.getDefault());
            return formatter.format(parser.parse(utcDateTime));
        } catch (ParseException e) {
            return utcDateTime;
        }
    }
}
