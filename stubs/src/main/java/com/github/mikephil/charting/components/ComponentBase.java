/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.components;

/** A part of the chart that can be switched on and off, and the size of its text (dp). */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Stored as given; the library clamps it to 6–24 dp and converts it to pixels.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }
}
