package com.dalnolio.patientkit.common.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class helps to change the format of the date to expected.
 * In our case, we use ISO date as a common format
 */
public class DateUtil {

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the token of the activity's decor view, which belongs to the window that holds the
        // keyboard.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void hideKeyboard(Context activityContext) {
        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The cast throws if the context is not an Activity.
        View view = ((Activity) activityContext).getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * This function subtracts the local time zone offset from the current time
     *
     * @return
     */
    public static Long getNormalizedTime() {
        final Long now = System.currentTimeMillis();
        final int timeOffset = getTimeOffset(now);
        return now - timeOffset;
    }

    /**
     * SimpleDateFormat is not thread-safe, and these shared instances are also retimezoned by the
     * methods below.
     */
    private final static SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private final static SimpleDateFormat FORMAT_UTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private final static SimpleDateFormat HOURS_FORMAT = new SimpleDateFormat("HH:mm");
    private final static SimpleDateFormat SECONDS_FORMAT = new SimpleDateFormat("HH:mm:ss");
    private final static SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final static SimpleDateFormat FORMAT_DAY_UTC = new SimpleDateFormat("yyyy-MM-dd");
    private final static SimpleDateFormat DATE_ONLY_FORMAT = new SimpleDateFormat("dd-MM-yyyy");
    private final static SimpleDateFormat SIMPLE_READABLE_DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy");
    private final static Calendar CALENDAR = Calendar.getInstance();

    public static String getFormattedTime(Date date) {
        // FORMAT_UTC is set to UTC before each use.
        FORMAT_UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        return FORMAT_UTC.format(date);
    }

    public static String getReadableDate(Date date) {
        return SIMPLE_READABLE_DATE_FORMAT.format(date);
    }

    public static Date getReadableDate(String formatted) {
        try {
            return SIMPLE_READABLE_DATE_FORMAT.parse(formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFormattedDate(Date date) {
        // Despite the name, this formats in the device's default time zone.
        FORMAT_DAY_UTC.setTimeZone(TimeZone.getDefault());
        return FORMAT_DAY_UTC.format(date);
    }


    /**
     * Parses a date string.
     *
     * @param stringDate Date should be in ISO format
     * @return Date object
     */
    public static Date getDate(String stringDate) {
        try {
            FORMAT_UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            return FORMAT_UTC.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input yields the current time instead of null.
            return new Date();
        }
    }

    public static Date getDateFromOnlyDateString(@NonNull String dateOnly) {
        try {
            return FORMAT_DAY_UTC.parse(dateOnly);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static Date formatDate(Date date) {
        String only = DATE_ONLY_FORMAT.format(date);
        try {
            return DATE_ONLY_FORMAT.parse(only);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Return date in specified format in string.
     *
     * @param stringDate Date should be in ISO format
     * @return String date and day time
     */
    public static String getReadableTime(String stringDate) {
        try {
            final Date date = DateUtil.getDayTime(stringDate);
            if (DateUtils.isToday(date.getTime())) {
                String hours = HOURS_FORMAT.format(date);
                return String.format(PatientKitApplication.getAppContext().getString(R.string.MPK_TODAY_FORMAT), hours);
            } else {
                // CALENDAR is not reset to the date first, so this moves the shared calendar on by
                // another day with every call.
                CALENDAR.add(Calendar.DAY_OF_YEAR, 1);
                if (DateUtils.isToday(CALENDAR.getTime().getTime())) {
                    String hours = HOURS_FORMAT.format(date);
                    return String.format(PatientKitApplication.getAppContext().getString(R.string.MPK_YESTERDAY_FORMAT), hours);
                }
            }
            return DAY_FORMAT.format(date);
        } catch (Exception e) {
        }
        // Any failure falls back to formatting the current time.
        return DAY_FORMAT.format(new Date());
    }

    /**
     * Return date in specified format in string.
     *
     * @param date Date object
     * @return String date and day time
     */
    public static String getReadableTime(Date date) {
        try {
            if (DateUtils.isToday(date.getTime())) {
                String hours = HOURS_FORMAT.format(date);
                return String.format(PatientKitApplication.getAppContext().getString(R.string.MPK_TODAY_FORMAT), hours);
            } else {
                // Yesterday check: if date plus one day is today, the date was yesterday.
                CALENDAR.setTime(date);
                CALENDAR.add(Calendar.DAY_OF_YEAR, 1);
                if (DateUtils.isToday(CALENDAR.getTime().getTime())) {
                    String hours = HOURS_FORMAT.format(date);
                    return String.format(PatientKitApplication.getAppContext().getString(R.string.MPK_YESTERDAY_FORMAT), hours);
                }
            }
            return DAY_FORMAT.format(date);
        } catch (Exception e) {
        }
        return DAY_FORMAT.format(new Date());
    }

    public static String getTime(Date date) {
        return HOURS_FORMAT.format(date);
    }

    public static String getTimeToSeconds(Date date) {
        return SECONDS_FORMAT.format(date);
    }

    /**
     * Get local default timezone offset for time.
     *
     * @param time time

     * @return offset in millis
     */
    private static int getTimeOffset(long time) {
        return TimeZone.getDefault().getOffset(time);
    }


    /**
     * Offsetting date with default timezone.
     *
     * @param str time
     * @return Date with local timezone offset
     */
    public static Date getDayTime(String str) {
        try {
            // creating date from string
            Date date = FORMAT.parse(str);
            // setting calendar to date
            CALENDAR.setTime(date);
            // adding timezone offset to date
            CALENDAR.add(Calendar.MILLISECOND, getTimeOffset(date.getTime()));
            return CALENDAR.getTime();
        } catch (Exception ex) {
        }
        return new Date();
    }

    /**
     * Comparing only date without time
     *
     * @param first, second dates
     * @return true if equal dates, false if not equal
     */
    public static boolean compareDateNotTime(Date first, Date second) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String strDate1 = sdf.format(first);
        String strDate2 = sdf.format(second);

        return strDate1.equals(strDate2);
    }

    /**
     * Comparing only month without year, day and time
     *
     * @param first, second dates
     * @return true if equal months, false if not equal
     */
    public static boolean compareMonthNotTime(Date first, Date second) {
        // Compares month names only, so the same month in different years counts as equal.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM");
        String strDate1 = sdf.format(first);
        String strDate2 = sdf.format(second);

        return strDate1.equals(strDate2);
    }

    /**
     * Get formatted string from date
     *
     * @param date timestamp
     * @return formatted date
     */
    public static String getFormattedDateString(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date(date));
    }

}
