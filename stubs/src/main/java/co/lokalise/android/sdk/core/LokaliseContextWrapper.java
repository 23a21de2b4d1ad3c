// Stand-in for the Lokalise SDK's context wrapper (the SDK is not served): it wraps the context and
// leaves its resources as they are, so the app shows its own strings.
package co.lokalise.android.sdk.core;

import android.content.Context;
import android.content.ContextWrapper;

public class LokaliseContextWrapper extends ContextWrapper {
    public LokaliseContextWrapper(Context base) {
        super(base);
    }
}
