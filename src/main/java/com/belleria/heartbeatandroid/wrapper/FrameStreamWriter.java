/*
 * Wraps a native stream created from a file name and a frame resolution, and writes frames into it
 * one at a time from ME_Frame objects. Like the reader, it keeps its own native pointer and the
 * upcast base pointer held by FrameStream.
 */
package com.belleria.heartbeatandroid.wrapper;

/**
 * Native frame stream for writing camera frames.
 *
 * Writes frames to a frame stream, extending the base FrameStream class
 * with write-specific operations.
 */
public class FrameStreamWriter extends FrameStream {
  private transient long swigCPtr;
  protected FrameStreamWriter(long cPtr, boolean cMemoryOwn) {
    super(MobileEngineWrapperJNI.FrameStreamWriter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  protected static long getCPtr(FrameStreamWriter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
/**
 * Returns null when the native open yields a zero pointer. Otherwise the wrapper does not own the
 * native stream, so delete will not free it.
 */
public static FrameStreamWriter open(String filename, ME_Resolution res) { long cPtr = MobileEngineWrapperJNI.FrameStreamWriter_open(filename, ME_Resolution.getCPtr(res), res); return (cPtr == 0) ? null : new FrameStreamWriter(cPtr, false); }
  public void close() {
    MobileEngineWrapperJNI.FrameStreamWriter_close(swigCPtr, this);}
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared here first, so super.delete() only zeroes the base pointer.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_FrameStreamWriter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

public int writeFrame(ME_Frame frame) { return MobileEngineWrapperJNI.FrameStreamWriter_writeFrame(swigCPtr, this, ME_Frame.getCPtr(frame), frame); }


}
