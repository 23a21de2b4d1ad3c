/*
 * Runtime checks that throw AssertionError: one for a null object, one for a caller off the main
 * looper's thread.
 */
package com.dalnolio.patientkit.common.util;

import android.os.Looper;
import android.support.annotation.Nullable;

public class AssertionUtil {
    /**
     * Passes only for non-null values and throws when object is null.
     */
    public static void assertNull(@Nullable Object object) {
        if (object == null) {
            throw new AssertionError("Object is null");
        }
    }

    /**
     * Throws an AssertionError when not called on the UI thread
     */
    public static void assertUIThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new AssertionError("[" + Thread.currentThread().getStackTrace() + "] function should be run in UIThread");
        }
    }

}
