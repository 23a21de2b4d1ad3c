package com.belleria.heartbeatandroid.wrapper;

/**
 * Base class for native frame streams.
 *
 * Wraps a native frame stream that can be closed. FrameStreamReader and
 * FrameStreamWriter extend it with read and write operations.
 */
public class FrameStream {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  protected FrameStream(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  protected static long getCPtr(FrameStream obj) {
    // A null wrapper is passed to native code as pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  public void close() {
    MobileEngineWrapperJNI.FrameStream_close(swigCPtr, this);}
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  public synchronized void delete() {
    // A zero pointer marks an already deleted or null object, so repeated delete calls from close
    // paths and the finalizer are no-ops.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native delete so a second call cannot free the same
        // memory twice.
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_FrameStream(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
