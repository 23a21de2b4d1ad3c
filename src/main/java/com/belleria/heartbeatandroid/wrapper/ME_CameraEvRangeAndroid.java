/*
 * Wraps a native record of three doubles, min, max and step, and every accessor forwards the
 * stored pointer to MobileEngineWrapperJNI. Records made by the public constructors are owned by
 * the wrapper. delete frees an owned record once, and finalize calls delete.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_CameraEvRangeAndroid {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ME_CameraEvRangeAndroid(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ME_CameraEvRangeAndroid obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Repeated calls do nothing, because ownership is dropped before the free. The pointer is zeroed
   * whether or not this wrapper owned it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_CameraEvRangeAndroid(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setMin(double value) {
    MobileEngineWrapperJNI.ME_CameraEvRangeAndroid_min_set(swigCPtr, this, value);
  }
  
  public double getMin() {
    return MobileEngineWrapperJNI.ME_CameraEvRangeAndroid_min_get(swigCPtr, this);
  }
  
  public void setMax(double value) {
    MobileEngineWrapperJNI.ME_CameraEvRangeAndroid_max_set(swigCPtr, this, value);
  }
  
  public double getMax() {
    return MobileEngineWrapperJNI.ME_CameraEvRangeAndroid_max_get(swigCPtr, this);
  }
  
  public void setStep(double value) {
    MobileEngineWrapperJNI.ME_CameraEvRangeAndroid_step_set(swigCPtr, this, value);
  }
  
  public double getStep() {
    return MobileEngineWrapperJNI.ME_CameraEvRangeAndroid_step_get(swigCPtr, this);
  }
  
  /**
   * The three values go straight to the native constructor. Nothing here checks that min is at
   * most max or that step is positive.
   */
  public ME_CameraEvRangeAndroid(double min, double max, double step) {
    this(MobileEngineWrapperJNI.new_ME_CameraEvRangeAndroid__SWIG_0(min, max, step), true);
  }
  
  public ME_CameraEvRangeAndroid() {
    this(MobileEngineWrapperJNI.new_ME_CameraEvRangeAndroid__SWIG_1(), true);
  }
  
}
