/* Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry serves: crash reporting has no host here. */
package com.crashlytics.android.core;

/** The core settings of the Crashlytics kit. */
public class CrashlyticsCore {
    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
