/*
 * Wraps a native frame stream opened from a file name so callers can read its frame resolution and
 * then read frames one at a time into an ME_Frame. The object holds two native pointers: its own,
 * and the upcast base pointer kept by FrameStream. delete clears both.
 */
package com.belleria.heartbeatandroid.wrapper;

/**
 * Native frame stream for reading camera frames.
 *
 * Reads frames from a stored frame stream, extending the base FrameStream
 * class with read-specific operations.
 */
public class FrameStreamReader extends FrameStream {
  private transient long swigCPtr;
  protected FrameStreamReader(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast pointer while this class keeps the original one, because
    // every reader call here needs the reader's own pointer.
    super(MobileEngineWrapperJNI.FrameStreamReader_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  protected static long getCPtr(FrameStreamReader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
/**
 * A zero native pointer becomes null, so callers must check the result. A returned reader is built
 * with ownership false, so delete only clears pointers and does not free the native stream.
 */
public static FrameStreamReader open(String filename) { long cPtr = MobileEngineWrapperJNI.FrameStreamReader_open(filename); return (cPtr == 0) ? null : new FrameStreamReader(cPtr, false); }
  public void close() {
    MobileEngineWrapperJNI.FrameStreamReader_close(swigCPtr, this);}
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The shared ownership flag is cleared before super.delete() runs, so the base class cannot
      // free the same native object a second time.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_FrameStreamReader(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

/**
 * The result is wrapped with ownership true, so the new ME_Resolution owns the native value it
 * receives.
 */
public ME_Resolution getFrameResolution() { return new ME_Resolution(MobileEngineWrapperJNI.FrameStreamReader_getFrameResolution(swigCPtr, this), true); }

public int readFrame(ME_Frame frame) { return MobileEngineWrapperJNI.FrameStreamReader_readFrame(swigCPtr, this, ME_Frame.getCPtr(frame), frame); }


}
