/*
 * Holds one ControlParams built in the static initializer, which runs before defaultControlParams
 * can return it.
 */
package com.belleria.heartbeatandroid.config;

import com.belleria.heartbeatandroid.camera.ControlParams;

public final class CameraDefaults {
    public static final CameraDefaults INSTANCE = new CameraDefaults();
    private static final ControlParams params;

    private CameraDefaults() {
    }

    public static ControlParams defaultControlParams() {
        // Returns the same object on every call, so all callers share it.
        return params;
    }

    static {
        // Arguments are positional. 20000000L ns is 20 ms. The booleans are flash, lockExposure
        // and preferManualExposure, in that order.
        params = new ControlParams(10.0F, 5, true, 2.0D, false, false, 20000000L, 50);
    }
}
