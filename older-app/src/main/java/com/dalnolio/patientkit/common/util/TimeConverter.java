/*
 * Converts a time of day between UTC and the device zone in either direction through one private
 * convert, which places the time on today's date in the source zone and formats that instant in
 * the target zone.
 */
package com.dalnolio.patientkit.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts a time of day ("HH:mm:ss") between UTC and the device's time zone, taken on today's date.
 */
public class TimeConverter {
    private static final String TIME_PATTERN = "HH:mm:ss";

    public static String toLocal(String utcTime) {
        return convert(utcTime, TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
    }

    public static String toUtc(String localTime) {
        return convert(localTime, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"));
    }

    /** A time that does not parse is returned unchanged. */
    private static String convert(String time, TimeZone from, TimeZone to) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat parser = new SimpleDateFormat(TIME_PATTERN, Locale.US);
        parser.setTimeZone(from);
        try {
            // Using today's date means today's offset applies, daylight saving included. At UTC+2,
            // toLocal("08:15:00") gives "10:15:00" and toUtc("01:00:00") gives "23:00:00".
            Calendar today = Calendar.getInstance(from);
            Calendar parsed = Calendar.getInstance(from);
            parsed.setTime(parser.parse(time));
            today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            today.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
            SimpleDateFormat formatter = new SimpleDateFormat(TIME_PATTERN, Locale.US);
            formatter.setTimeZone(to);
            return formatter.format(today.getTime());
        } catch (ParseException e) {
            return time;
        }
    }
}
