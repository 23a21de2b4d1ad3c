/*
 * Each time the app comes to the foreground, asks the versions endpoint for the lowest supported
 * version and shows a long toast asking for an update when the installed version name is lower.
 * The request is tagged, so going to the background cancels one still in flight. compareVersions
 * compares the two names numerically, part by part.
 */
package com.dalnolio.patientkit.killswitch;

import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalnolio.patientkit.BuildConfig;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.PatientKitNetworking;

import org.json.JSONObject;

/**
 * Checks, each time the app comes to the foreground, whether this version of the app may still be used: the
 * versions endpoint answers the lowest supported version ("minimumVersion"); below it the app tells the user to
 * update.
 */
public class KillSwitchManager {
    private static final String TAG = "KillSwitchManager";
    private static final String MINIMUM_VERSION_KEY = "minimumVersion";

    public void onAppMovedToForeground() {
        PatientKitNetworking networking = PatientKitNetworking.getInstance();
        AndroidNetworking.get(networking.getKillswitchURL())
                .addHeaders(networking.unAuthorizedHeaders())
                .setTag(TAG)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // When the answer has no minimumVersion, this is null and the app is not
                        // flagged.
                        String minimumVersion = response.optString(MINIMUM_VERSION_KEY, null);
                        boolean appKilled = minimumVersion != null && compareVersions(BuildConfig.VERSION_NAME, minimumVersion) < 0;
                        if (appKilled) {
                            // Only a toast is shown; the app keeps running.
                            Toast.makeText(PatientKitApplication.getAppContext(), R.string.mpk_kill_switch_update_needed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed check is only logged, and the app is not flagged.
                        Log.w("app_http_", "version check failed", anError);
                    }
                });
    }

    public void onAppMovedToBackground() {
        // Cancels the request tagged with TAG if it is still running.
        AndroidNetworking.forceCancel(TAG);
    }

    /** Compares dotted version names part by part ("3.1.1" < "3.10.0"). */
    static int compareVersions(String version, String other) {
        // split takes a regular expression, hence the escaped dot.
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        // Runs to the longer length with missing parts as 0, so "3.1" equals "3.1.0"; the first
        // differing part decides, e.g. "3.1.1" against "3.10.0" compares 1 with 10 at the second
        // part and gives a negative result.
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int part = i < parts.length ? parseOrZero(parts[i]) : 0;
            int otherPart = i < otherParts.length ? parseOrZero(otherParts[i]) : 0;
            if (part != otherPart) {
                return Integer.compare(part, otherPart);
            }
        }
        return 0;
    }

    private static int parseOrZero(String part) {
        try {
            // Everything from the first non-digit on is dropped, so "10-beta" reads as 10; a part
            // that starts with a non-digit becomes empty and parses to 0.
            return Integer.parseInt(part.replaceAll("[^0-9].*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
