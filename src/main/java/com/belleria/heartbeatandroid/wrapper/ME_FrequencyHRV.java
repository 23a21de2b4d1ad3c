/*
 * Wraps one frequency-domain HRV record held behind a long handle, with its three integer percent
 * fields read and written as get/set pairs that each pass the handle and this object to
 * MobileEngineWrapperJNI. The public constructor creates the record and owns it. delete() releases
 * it once and zeroes the handle, and finalize() runs delete() for a wrapper that is collected
 * without it.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_FrequencyHRV {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ME_FrequencyHRV(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ME_FrequencyHRV obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the release call, so a second delete() or a later finalize()
        // cannot free the record twice.
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_FrequencyHRV(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setConfidence_percent(int value) {
    MobileEngineWrapperJNI.ME_FrequencyHRV_confidence_percent_set(swigCPtr, this, value);
  }

  public int getConfidence_percent() {
    return MobileEngineWrapperJNI.ME_FrequencyHRV_confidence_percent_get(swigCPtr, this);
  }

  public void setLow_frequency_percent(int value) {
    MobileEngineWrapperJNI.ME_FrequencyHRV_low_frequency_percent_set(swigCPtr, this, value);
  }

  public int getLow_frequency_percent() {
    return MobileEngineWrapperJNI.ME_FrequencyHRV_low_frequency_percent_get(swigCPtr, this);
  }

  public void setMax_peak_power_percent(int value) {
    MobileEngineWrapperJNI.ME_FrequencyHRV_max_peak_power_percent_set(swigCPtr, this, value);
  }

  public int getMax_peak_power_percent() {
    return MobileEngineWrapperJNI.ME_FrequencyHRV_max_peak_power_percent_get(swigCPtr, this);
  }

  public ME_FrequencyHRV() {
    this(MobileEngineWrapperJNI.new_ME_FrequencyHRV(), true);
  }

}
