/*
 * Supplies default GraphSettings through the static defaultSettings accessor; the private
 * constructor means INSTANCE is the only instance.
 */
package com.belleria.heartbeatandroid.settings;

import android.util.Size;
import com.belleria.heartbeatandroid.GraphSettings;

/**
 * Every caller shares one GraphSettings built when the class loads, with a 200 by 200 Size.
 */
public final class GraphSettingsDefaults {
    public static final GraphSettingsDefaults INSTANCE = new GraphSettingsDefaults();
    private static final GraphSettings settings;

    private GraphSettingsDefaults() {
    }

    public static GraphSettings defaultSettings() {
        return settings;
    }

    static {
        // Runs once at class initialization, before any defaultSettings call returns.
        settings = new GraphSettings(-1, -16777216, 1.0F, new Size(200, 200));
    }
}
