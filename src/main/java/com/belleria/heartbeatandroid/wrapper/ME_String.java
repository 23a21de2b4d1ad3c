/*
 * Wraps a string value held behind a long handle, read and written as a Java String through
 * MobileEngineWrapperJNI. Both constructors create an owned record, one of them with an initial
 * value, and delete() or finalization frees it at most once.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_String {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ME_String(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ME_String obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_String(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setValue(String value) {
    MobileEngineWrapperJNI.ME_String_value_set(swigCPtr, this, value);
  }

  public String getValue() {
    return MobileEngineWrapperJNI.ME_String_value_get(swigCPtr, this);
  }

  /**
   * Sets the value at creation instead of through a later setValue call.
   */
  public ME_String(String value) {
    this(MobileEngineWrapperJNI.new_ME_String__SWIG_1(value), true);
  }

  public ME_String() {
    this(MobileEngineWrapperJNI.new_ME_String__SWIG_0(), true);
  }

}
