/*
 * Two frame modes. MODE_DEFAULT takes its code from native code and MODE_SIMULATION follows one
 * above it, so a default of 0 makes simulation 1.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_FrameMode {
  MODE_DEFAULT(MobileEngineWrapperJNI.ME_FrameMode_MODE_DEFAULT_get()), MODE_SIMULATION;
  
  public final int swigValue() {
    return swigValue;
  }
  
  public static ME_FrameMode swigToEnum(int swigValue) {
    ME_FrameMode[] swigValues = ME_FrameMode.class.getEnumConstants();
    // When MODE_DEFAULT is 0 the index matches directly. Other bases fall through to the value
    // scan, and an unknown code throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_FrameMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_FrameMode.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private ME_FrameMode() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private ME_FrameMode(int swigValue) {
    this.swigValue = swigValue;
    // Leaves the counter one past MODE_DEFAULT's code, which MODE_SIMULATION then takes.
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private ME_FrameMode(ME_FrameMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
