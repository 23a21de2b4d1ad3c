/*
 * Navigation helpers: two start an activity as the only one in a fresh task, and one swaps a
 * fragment into a container.
 */
package com.dalnolio.patientkit.common.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class ActivityUtil {
    /**
     * NEW_TASK with CLEAR_TASK empties the existing task before the activity starts, so Back
     * cannot return to earlier screens. NEW_TASK also lets a non-Activity context start it.
     */
    public static void startRootActivity(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds the same flags to the caller's intent, which stays changed after the call.
     */
    public static void startRootIntent(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void replaceFragment(AppCompatActivity activity, @IdRes int containerId, Fragment fragment, String tag) {
        final FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerId, fragment, tag);
        fragmentTransaction.commit();
    }

}
