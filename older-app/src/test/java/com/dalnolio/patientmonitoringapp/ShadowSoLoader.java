/*
 * Replaces SoLoader's static init(Context, int) under Robolectric: both arguments are ignored, the
 * real init never runs, and the call only switches SoLoader to test mode.
 */
package com.dalnolio.patientmonitoringapp;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's SoLoader as Robolectric runs it (robolectric.properties): Robolectric gives the app no native library
 * folder, where SoLoader looks for its native libraries, so its init puts it in its test mode.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
