/*
 * Single-method callback that delivers a double result through onScale.
 */
package com.belleria.heartbeatandroid;

public interface PreviewCallback {
    void onScale(double result);
}
