/*
 * Loads the native libraries heartbeat-lib, then heartbeat-android, into the process.
 */
package com.belleria.heartbeatandroid;

public final class NativeLoader {
  public static final void loadLibraries() {
    System.loadLibrary("heartbeat-lib");
    System.loadLibrary("heartbeat-android");
  }
}
