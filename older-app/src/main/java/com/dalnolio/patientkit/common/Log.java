/*
 * Static wrappers that pass each tag, message and throwable unchanged to android.util.Log, one
 * pair per level (verbose, debug, info, warn, error), so all of the app's logging goes through one
 * class.
 */
package com.dalnolio.patientkit.common;

/**
 * The app's log: the same calls as android.util.Log, written to it.
 */
public final class Log {
    /**
     * Private, so this class of static methods is never instantiated.
     */
    private Log() {
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    /**
     * The throwable variant hands the error over with the message, so its stack trace is logged as
     * well.
     */
    public static void v(String tag, String message, Throwable throwable) {
        android.util.Log.v(tag, message, throwable);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        android.util.Log.d(tag, message, throwable);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        android.util.Log.i(tag, message, throwable);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        android.util.Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
