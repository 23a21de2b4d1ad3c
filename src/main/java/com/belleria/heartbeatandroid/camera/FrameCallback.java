/*
 * Single-method listener that is handed an RgbImage through onRgbImage.
 */
package com.belleria.heartbeatandroid.camera;

public interface FrameCallback {
    void onRgbImage(RgbImage image);
}
