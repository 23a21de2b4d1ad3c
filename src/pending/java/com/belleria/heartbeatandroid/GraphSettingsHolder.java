package com.belleria.heartbeatandroid;

import android.util.Size;

/**
 * Every caller shares one GraphSettings built when the class loads, with a 200 by 200 Size.
 */
public final class GraphSettingsHolder {
    public static final GraphSettingsHolder INSTANCE = new GraphSettingsHolder();
    private static final GraphSettings settings;

    private GraphSettingsHolder() {
    }

    public final GraphSettings getSettings() {
        return settings;
    }

    static {
        settings = new GraphSettings(-1, -16777216, 1.0F, new Size(200, 200));
    }
}
