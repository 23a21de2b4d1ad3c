package com.belleria.heartbeatandroid;

import com.belleria.heartbeatandroid.camera.ControlParams;

public final class CameraSettingsHolder {
    public static final CameraSettingsHolder INSTANCE = new CameraSettingsHolder();
    private static final ControlParams params;

    private CameraSettingsHolder() {
    }

    public final ControlParams getParams() {
        return params;
    }

    static {
        // Arguments are positional. 20000000L ns is 20 ms. The booleans are flash, lockExposure
        // and preferManualExposure, in that order.
        params = new ControlParams(10.0F, 5, true, 2.0D, false, false, 20000000L, 50);
    }
}
