/*
 * Holds a native camera-control parameter record behind a Java handle. Every getter and setter
 * passes the stored pointer and this object to a MobileEngineWrapperJNI call, so the values live
 * in native memory, not in Java fields. The public constructors have the native side allocate a
 * record and mark this wrapper as its owner. delete, called directly or through finalize, frees
 * the record at most once and then zeroes the pointer.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_CameraControlParamsAndroid {
  /**
   * Address of the native record. Zero means none is held, either because delete already ran or
   * because the wrapper was built around a null pointer.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native record itself. The protected constructor can wrap
   * a borrowed pointer with false, and delete then leaves that memory alone.
   */
  protected transient boolean swigCMemOwn;
  
  protected ME_CameraControlParamsAndroid(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Gives native calls the raw pointer, with null mapped to 0 so native code receives a null
   * pointer instead of a Java exception.
   */
  protected static long getCPtr(ME_CameraControlParamsAndroid obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Ownership is cleared before the native free, so a second call, or finalize after an explicit
   * delete, cannot free the same memory twice. A non-owning wrapper only forgets its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_CameraControlParamsAndroid(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setFocus_distance(float value) {
    MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_focus_distance_set(swigCPtr, this, value);
  }
  
  public float getFocus_distance() {
    return MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_focus_distance_get(swigCPtr, this);
  }
  
  /**
   * White balance crosses to native code as its integer swigValue. A null value throws
   * NullPointerException before any native call.
   */
  public void setWhite_balance(ME_WhiteBalanceAndroid value) {
    MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_white_balance_set(swigCPtr, this, value.swigValue());
  }
  
  public ME_WhiteBalanceAndroid getWhite_balance() {
    // The stored integer is mapped back through swigToEnum, which throws IllegalArgumentException
    // if the native field holds a code with no matching constant.
    return ME_WhiteBalanceAndroid.swigToEnum(MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_white_balance_get(swigCPtr, this));
  }
  
  public void setEnable_flash(boolean value) {
    MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_enable_flash_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_flash() {
    return MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_enable_flash_get(swigCPtr, this);
  }
  
  public void setLock_exposure(boolean value) {
    MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_lock_exposure_set(swigCPtr, this, value);
  }
  
  public boolean getLock_exposure() {
    return MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_lock_exposure_get(swigCPtr, this);
  }
  
  public void setExposure_compensation_ev(double value) {
    MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_exposure_compensation_ev_set(swigCPtr, this, value);
  }
  
  public double getExposure_compensation_ev() {
    return MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_exposure_compensation_ev_get(swigCPtr, this);
  }
  
  public void setUse_manual_exposure_params(boolean value) {
    MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_use_manual_exposure_params_set(swigCPtr, this, value);
  }
  
  public boolean getUse_manual_exposure_params() {
    return MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_use_manual_exposure_params_get(swigCPtr, this);
  }
  
  public void setExposure_time_ns(long value) {
    MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_exposure_time_ns_set(swigCPtr, this, value);
  }
  
  public long getExposure_time_ns() {
    return MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_exposure_time_ns_get(swigCPtr, this);
  }
  
  public void setSensor_sensitivity_iso(int value) {
    MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_sensor_sensitivity_iso_set(swigCPtr, this, value);
  }
  
  public int getSensor_sensitivity_iso() {
    return MobileEngineWrapperJNI.ME_CameraControlParamsAndroid_sensor_sensitivity_iso_get(swigCPtr, this);
  }
  
  public ME_CameraControlParamsAndroid(float focusDistanceMeters, ME_WhiteBalanceAndroid whiteBalance, boolean enableFlash, boolean lockExposure, double exposureCompensationEv, boolean useManualExposureParams, long exposureTimeNs, int sensorSensitivityIso) {
    // Arguments go to the native constructor in this order: focus distance, white balance as its
    // integer, flash, exposure lock, EV compensation, manual flag, exposure time, ISO. A null
    // whiteBalance throws before anything is allocated.
    this(MobileEngineWrapperJNI.new_ME_CameraControlParamsAndroid__SWIG_0(focusDistanceMeters, whiteBalance.swigValue(), enableFlash, lockExposure, exposureCompensationEv, useManualExposureParams, exposureTimeNs, sensorSensitivityIso), true);
  }
  
  public ME_CameraControlParamsAndroid() {
    // Field values are whatever the native default constructor sets, and this wrapper owns the
    // record.
    this(MobileEngineWrapperJNI.new_ME_CameraControlParamsAndroid__SWIG_1(), true);
  }
  
}
