package com.belleria.heartbeatandroid.wrapper;

/**
 * Native wrapper for MobileEngine measurement mode checks and license verification.
 *
 * This class provides static methods for checking whether a measurement mode is
 * supported and for verifying the MobileEngine license.
 */
public class HeartBeatHelper {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected HeartBeatHelper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  protected static long getCPtr(HeartBeatHelper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Checks whether a specific measurement mode is supported.
   *
   * This method queries the native MobileEngine library for the requested mode.
   *
   * @param mode the measurement mode to check
   * @return true if the mode is supported, false otherwise
   */
  public static boolean isModeSupported(Mode mode) {
    // The enum is passed by its numeric value, so a null mode throws NullPointerException before
    // any native call.
    return MobileEngineWrapperJNI.HeartBeatHelper_isModeSupported(mode.swigValue());
  }

  /**
   * Verifies the validity of the MobileEngine license.
   *
   * This method performs license verification with the native MobileEngine library.
   *
   * @return true if the license is valid, false otherwise
   */
  public static boolean verifyLicense() {
    // Static, so no instance or native object is needed to verify the license.
    return MobileEngineWrapperJNI.HeartBeatHelper_verifyLicense();
  }

  /**
   * Creates a new native HeartBeatHelper owned by this object.
   */
  public HeartBeatHelper() {
    // The object owns its native instance, so delete or the finalizer frees it.
    this(MobileEngineWrapperJNI.new_HeartBeatHelper(), true);
  }

  /**
   * Releases the native object when this object is garbage collected.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  public synchronized void delete() {
    // Pointer zero means nothing is left to free; the check makes delete idempotent.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped first so the native delete cannot run twice for one pointer.
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_HeartBeatHelper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
