/*
 * Wraps a native record describing focus capability: a support flag plus minimum and maximum focus
 * distances as floats. All of them are read and written through MobileEngineWrapperJNI using the
 * stored pointer. Instances made by the public constructors own their native memory and release it
 * in delete, which finalize also calls.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_CameraFocusRangeAndroid {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ME_CameraFocusRangeAndroid(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Null maps to 0, so a missing object reaches native code as a null pointer.
   */
  protected static long getCPtr(ME_CameraFocusRangeAndroid obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Only an owning wrapper frees memory. Ownership is dropped first, so the free happens at most
   * once even if finalize runs later.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_CameraFocusRangeAndroid(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setIs_focus_control_supported(boolean value) {
    MobileEngineWrapperJNI.ME_CameraFocusRangeAndroid_is_focus_control_supported_set(swigCPtr, this, value);
  }
  
  public boolean getIs_focus_control_supported() {
    return MobileEngineWrapperJNI.ME_CameraFocusRangeAndroid_is_focus_control_supported_get(swigCPtr, this);
  }
  
  public void setFocus_distance_m_min(float value) {
    MobileEngineWrapperJNI.ME_CameraFocusRangeAndroid_focus_distance_m_min_set(swigCPtr, this, value);
  }
  
  public float getFocus_distance_m_min() {
    return MobileEngineWrapperJNI.ME_CameraFocusRangeAndroid_focus_distance_m_min_get(swigCPtr, this);
  }
  
  public void setFocus_distance_m_max(float value) {
    MobileEngineWrapperJNI.ME_CameraFocusRangeAndroid_focus_distance_m_max_set(swigCPtr, this, value);
  }
  
  public float getFocus_distance_m_max() {
    return MobileEngineWrapperJNI.ME_CameraFocusRangeAndroid_focus_distance_m_max_get(swigCPtr, this);
  }
  
  /**
   * The three values are forwarded unchanged, without comparing min with max or consulting the
   * support flag.
   */
  public ME_CameraFocusRangeAndroid(boolean isFocusSupported, float focusDistanceMeterMin, float focusDistanceMeterMax) {
    this(MobileEngineWrapperJNI.new_ME_CameraFocusRangeAndroid__SWIG_0(isFocusSupported, focusDistanceMeterMin, focusDistanceMeterMax), true);
  }
  
  public ME_CameraFocusRangeAndroid() {
    this(MobileEngineWrapperJNI.new_ME_CameraFocusRangeAndroid__SWIG_1(), true);
  }
  
}
