/*
 * Wraps a native frame record: a timestamp in seconds, exposure time, ISO, light level, three
 * colour channels as ByteBuffers, and accelerometer data. Each accessor forwards the stored
 * pointer to MobileEngineWrapperJNI. Constructors allocate a record this wrapper owns.
 * Accelerometer data goes in as another wrapper's pointer and comes back as a non-owning wrapper.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_Frame {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ME_Frame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ME_Frame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Only an owned record is freed. Ownership is cleared first, so an explicit delete followed by
   * finalize frees once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_Frame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setTimestamp_s(double value) {
    MobileEngineWrapperJNI.ME_Frame_timestamp_s_set(swigCPtr, this, value);
  }
  
  public double getTimestamp_s() {
    return MobileEngineWrapperJNI.ME_Frame_timestamp_s_get(swigCPtr, this);
  }
  
  public void setExposureTime_mcs(int value) {
    MobileEngineWrapperJNI.ME_Frame_exposureTime_mcs_set(swigCPtr, this, value);
  }
  
  public int getExposureTime_mcs() {
    return MobileEngineWrapperJNI.ME_Frame_exposureTime_mcs_get(swigCPtr, this);
  }
  
  public void setISO(int value) {
    MobileEngineWrapperJNI.ME_Frame_ISO_set(swigCPtr, this, value);
  }
  
  public int getISO() {
    return MobileEngineWrapperJNI.ME_Frame_ISO_get(swigCPtr, this);
  }
  
  public void setLightLevel(double value) {
    MobileEngineWrapperJNI.ME_Frame_lightLevel_set(swigCPtr, this, value);
  }
  
  public double getLightLevel() {
    return MobileEngineWrapperJNI.ME_Frame_lightLevel_get(swigCPtr, this);
  }
  
  public void setChannel_red(java.nio.ByteBuffer value) {
    MobileEngineWrapperJNI.ME_Frame_channel_red_set(swigCPtr, this, value);
  }
  
  public java.nio.ByteBuffer getChannel_red() {
    return MobileEngineWrapperJNI.ME_Frame_channel_red_get(swigCPtr, this);
  }
  
  public void setChannel_green(java.nio.ByteBuffer value) {
    MobileEngineWrapperJNI.ME_Frame_channel_green_set(swigCPtr, this, value);
  }
  
  public java.nio.ByteBuffer getChannel_green() {
    return MobileEngineWrapperJNI.ME_Frame_channel_green_get(swigCPtr, this);
  }
  
  public void setChannel_blue(java.nio.ByteBuffer value) {
    MobileEngineWrapperJNI.ME_Frame_channel_blue_set(swigCPtr, this, value);
  }
  
  public java.nio.ByteBuffer getChannel_blue() {
    return MobileEngineWrapperJNI.ME_Frame_channel_blue_get(swigCPtr, this);
  }
  
  public void setAccelerometer_data(ME_AccelerometerData value) {
    // getCPtr turns a null argument into pointer 0 instead of throwing. The wrapper object itself
    // is passed alongside its pointer.
    MobileEngineWrapperJNI.ME_Frame_accelerometer_data_set(swigCPtr, this, ME_AccelerometerData.getCPtr(value), value);
  }
  
  public ME_AccelerometerData getAccelerometer_data() {
    long cPtr = MobileEngineWrapperJNI.ME_Frame_accelerometer_data_get(swigCPtr, this);
    // A zero pointer becomes null. Any other pointer gets a wrapper with ownership false, so
    // deleting or finalizing it never frees the frame's memory.
    return (cPtr == 0) ? null : new ME_AccelerometerData(cPtr, false);
  }
  
  public ME_Frame(double timestamp_s, int exposureTime_mcs, int ISO, double lightLevel, java.nio.ByteBuffer channelRed, java.nio.ByteBuffer channelGreen, java.nio.ByteBuffer channelBlue, ME_AccelerometerData accelerometerData) {
    // A null accelerometerData becomes pointer 0 rather than throwing, while the three buffers are
    // passed to the native constructor as given.
    this(MobileEngineWrapperJNI.new_ME_Frame__SWIG_0(timestamp_s, exposureTime_mcs, ISO, lightLevel, channelRed, channelGreen, channelBlue, ME_AccelerometerData.getCPtr(accelerometerData), accelerometerData), true);
  }
  
  public ME_Frame() {
    this(MobileEngineWrapperJNI.new_ME_Frame__SWIG_1(), true);
  }
  
}
