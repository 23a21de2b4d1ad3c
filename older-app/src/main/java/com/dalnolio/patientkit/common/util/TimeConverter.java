package com.dalnolio.patientkit.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Converts a time of day ("HH:mm:ss") between UTC and the device's time zone, at today's offset.
 */
public class TimeConverter {

    private static final String TIME_PATTERN = "HH:mm:ss";

    public static String toLocal(String utcTime) {
        return convert(utcTime, TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
    }

    public static String toUtc(String localTime) {
        return convert(localTime, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"));
    }

    private static String convert(String time, TimeZone from, TimeZone to) {
        SimpleDateFormat parser = new SimpleDateFormat(TIME_PATTERN);
        parser.setTimeZone(from);
        try {
            Calendar timeOfDay = Calendar.getInstance(from);
            timeOfDay.setTime(parser.parse(time));
            Calendar today = Calendar.getInstance(from);
            today.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
            today.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
            today.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
            SimpleDateFormat formatter = new SimpleDateFormat(TIME_PATTERN);
            formatter.setTimeZone(to);
            return formatter.format(today.getTime());
        } catch (ParseException e) {
            return time;
        }
    }
}
