/*
 * Holds two boolean measurement options, a finger-on-camera check and an fps check, in a record
 * reached through a long handle, with each get and set going through MobileEngineWrapperJNI. One
 * constructor sets both flags at creation, and the no-argument one leaves them as the JNI creation
 * call makes them. Both constructors own the record, so delete() or finalization frees it.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_MeasurementParams {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ME_MeasurementParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ME_MeasurementParams obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_MeasurementParams(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFinger_on_camera_check(boolean value) {
    MobileEngineWrapperJNI.ME_MeasurementParams_finger_on_camera_check_set(swigCPtr, this, value);
  }

  public boolean getFinger_on_camera_check() {
    return MobileEngineWrapperJNI.ME_MeasurementParams_finger_on_camera_check_get(swigCPtr, this);
  }

  public void setFps_check(boolean value) {
    MobileEngineWrapperJNI.ME_MeasurementParams_fps_check_set(swigCPtr, this, value);
  }

  public boolean getFps_check() {
    return MobileEngineWrapperJNI.ME_MeasurementParams_fps_check_get(swigCPtr, this);
  }

  /**
   * Both flags are passed at creation, so no setter calls are needed afterwards, and the record is
   * owned by this wrapper.
   */
  public ME_MeasurementParams(boolean finger_on_camera_check, boolean fps_check) {
    this(MobileEngineWrapperJNI.new_ME_MeasurementParams__SWIG_0(finger_on_camera_check, fps_check), true);
  }

  public ME_MeasurementParams() {
    this(MobileEngineWrapperJNI.new_ME_MeasurementParams__SWIG_1(), true);
  }

}
