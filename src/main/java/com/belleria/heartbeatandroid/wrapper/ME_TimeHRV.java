/*
 * Wraps one time-domain HRV result behind a long handle: a confidence percent and integer RMSSD,
 * SDNN, AVNN and pNN50 fields, each read and written through MobileEngineWrapperJNI with the
 * handle and this object. The no-argument constructor creates an owned record. delete() frees it
 * once and zeroes the handle, and finalize() does the same for a wrapper collected without an
 * explicit delete().
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_TimeHRV {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ME_TimeHRV(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ME_TimeHRV obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two threads, or a caller and the finalizer, cannot both pass the
   * ownership check and free the record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_TimeHRV(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setConfidence_percent(int value) {
    MobileEngineWrapperJNI.ME_TimeHRV_confidence_percent_set(swigCPtr, this, value);
  }

  public int getConfidence_percent() {
    return MobileEngineWrapperJNI.ME_TimeHRV_confidence_percent_get(swigCPtr, this);
  }

  public void setRmssd_ms(int value) {
    MobileEngineWrapperJNI.ME_TimeHRV_rmssd_ms_set(swigCPtr, this, value);
  }

  public int getRmssd_ms() {
    return MobileEngineWrapperJNI.ME_TimeHRV_rmssd_ms_get(swigCPtr, this);
  }

  public void setSdnn_ms(int value) {
    MobileEngineWrapperJNI.ME_TimeHRV_sdnn_ms_set(swigCPtr, this, value);
  }

  public int getSdnn_ms() {
    return MobileEngineWrapperJNI.ME_TimeHRV_sdnn_ms_get(swigCPtr, this);
  }

  public void setAvnn_ms(int value) {
    MobileEngineWrapperJNI.ME_TimeHRV_avnn_ms_set(swigCPtr, this, value);
  }

  public int getAvnn_ms() {
    return MobileEngineWrapperJNI.ME_TimeHRV_avnn_ms_get(swigCPtr, this);
  }

  public void setPnn50_ms(int value) {
    MobileEngineWrapperJNI.ME_TimeHRV_pnn50_ms_set(swigCPtr, this, value);
  }

  public int getPnn50_ms() {
    return MobileEngineWrapperJNI.ME_TimeHRV_pnn50_ms_get(swigCPtr, this);
  }

  public ME_TimeHRV() {
    this(MobileEngineWrapperJNI.new_ME_TimeHRV(), true);
  }

}
