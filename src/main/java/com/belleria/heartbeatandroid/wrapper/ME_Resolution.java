/*
 * Wraps a width and height pair held behind a long handle, with each dimension read and written as
 * a long through MobileEngineWrapperJNI. Either constructor creates an owned record, and the
 * two-argument one fills both dimensions at once. delete() or finalization releases the record
 * once and zeroes the handle.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_Resolution {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ME_Resolution(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, the same value a deleted wrapper holds.
   */
  protected static long getCPtr(ME_Resolution obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_Resolution(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setWidth(long value) {
    MobileEngineWrapperJNI.ME_Resolution_width_set(swigCPtr, this, value);
  }

  public long getWidth() {
    return MobileEngineWrapperJNI.ME_Resolution_width_get(swigCPtr, this);
  }

  public void setHeight(long value) {
    MobileEngineWrapperJNI.ME_Resolution_height_set(swigCPtr, this, value);
  }

  public long getHeight() {
    return MobileEngineWrapperJNI.ME_Resolution_height_get(swigCPtr, this);
  }

  public ME_Resolution(long width, long height) {
    this(MobileEngineWrapperJNI.new_ME_Resolution__SWIG_0(width, height), true);
  }

  public ME_Resolution() {
    this(MobileEngineWrapperJNI.new_ME_Resolution__SWIG_1(), true);
  }

}
