// Stand-in for the Lokalise SDK's entry point (the SDK is not served): it keeps the settings it is
// given; no translations are fetched, so the app's own strings are used.
package co.lokalise.android.sdk;

import android.content.Context;

public class LokaliseSDK {
    private static String apiKey;
    private static String projectId;
    private static boolean preRelease;

    /**
     * Only stores the token and project id, and the context is ignored.
     */
    public static void init(String sdkToken, String projectId, Context context) {
        LokaliseSDK.apiKey = sdkToken;
        LokaliseSDK.projectId = projectId;
    }

    public static void setPreRelease(boolean preRelease) {
        LokaliseSDK.preRelease = preRelease;
    }

    public static void updateTranslations() {
        // Nothing to fetch: the app's bundled strings stay in place.
    }
}
