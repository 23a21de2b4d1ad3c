/*
 * Java camera object linked to a native camera so the engine can ask it for ISO and exposure time.
 * Ownership of the native object can move between Java and native code, and the ownership flag
 * decides whether delete frees it.
 */
package com.belleria.heartbeatandroid.wrapper;

/**
 * Native camera director class.
 *
 * Exposes the camera's ISO and exposure time to the native engine. It serves
 * as the base class for platform-specific camera implementations like
 * ICameraAndroid.
 */
public class ICamera {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  protected ICamera(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  protected static long getCPtr(ICamera obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  /**
   * Once the pointer is zero, repeated calls do nothing. The flag is cleared before freeing, so
   * the native object is freed at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ICamera(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
public int get_ISO() { return MobileEngineWrapperJNI.ICamera_get_ISO(swigCPtr, this); }
public long get_exposure_time_ns() { return MobileEngineWrapperJNI.ICamera_get_exposure_time_ns(swigCPtr, this); }
/**
 * Creates the native object owned by Java, then connects it to this instance with the ownership
 * flag set by the line before.
 */
public ICamera() {
    this(MobileEngineWrapperJNI.new_ICamera(), true);
    MobileEngineWrapperJNI.ICamera_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * After release, delete and finalize only zero the pointer and leave the native object alive.
   * The native side is told of the change.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    MobileEngineWrapperJNI.ICamera_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    MobileEngineWrapperJNI.ICamera_change_ownership(this, swigCPtr, true);
  }

  /**
   * Dropping ownership before delete means a disconnect never frees the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
