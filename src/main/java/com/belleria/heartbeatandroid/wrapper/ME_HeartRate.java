/*
 * Wraps one heart-rate result behind a long handle: a confidence level, a confidence percent, a
 * count of good IBI and a pulse in bpm, each read and written through MobileEngineWrapperJNI with
 * the handle and this object. The public constructor owns the record it creates, and delete()
 * frees it at most once and then zeroes the handle.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_HeartRate {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Passing cMemoryOwn as false wraps a record without taking responsibility for freeing it, so
   * delete() then only zeroes the handle.
   */
  protected ME_HeartRate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ME_HeartRate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_HeartRate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setConfidence_level(ME_ConfidenceLevel value) {
    // The enum is sent as its swigValue(), so a null value throws NullPointerException here before
    // any JNI call.
    MobileEngineWrapperJNI.ME_HeartRate_confidence_level_set(swigCPtr, this, value.swigValue());
  }

  public ME_ConfidenceLevel getConfidence_level() {
    return ME_ConfidenceLevel.swigToEnum(MobileEngineWrapperJNI.ME_HeartRate_confidence_level_get(swigCPtr, this));
  }

  public void setConfidence_percent(int value) {
    MobileEngineWrapperJNI.ME_HeartRate_confidence_percent_set(swigCPtr, this, value);
  }

  public int getConfidence_percent() {
    return MobileEngineWrapperJNI.ME_HeartRate_confidence_percent_get(swigCPtr, this);
  }

  public void setNumber_of_good_IBI(int value) {
    MobileEngineWrapperJNI.ME_HeartRate_number_of_good_IBI_set(swigCPtr, this, value);
  }

  public int getNumber_of_good_IBI() {
    return MobileEngineWrapperJNI.ME_HeartRate_number_of_good_IBI_get(swigCPtr, this);
  }

  public void setPulse_bpm(double value) {
    MobileEngineWrapperJNI.ME_HeartRate_pulse_bpm_set(swigCPtr, this, value);
  }

  public double getPulse_bpm() {
    return MobileEngineWrapperJNI.ME_HeartRate_pulse_bpm_get(swigCPtr, this);
  }

  public ME_HeartRate() {
    this(MobileEngineWrapperJNI.new_ME_HeartRate(), true);
  }

}
