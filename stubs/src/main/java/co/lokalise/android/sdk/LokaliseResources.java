// Stand-in for the Lokalise SDK's resources (the SDK is not served): it answers with the app's own
// resources, which it is built over.
package co.lokalise.android.sdk;

import android.content.Context;
import android.content.res.Resources;

public class LokaliseResources extends Resources {
    @SuppressWarnings("deprecation")
    public LokaliseResources(Context context, Resources original) {
        // No overrides here, so strings come from the app's resources.
        super(original.getAssets(), original.getDisplayMetrics(), original.getConfiguration());
    }
}
