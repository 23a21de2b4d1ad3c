/*
 * Lists six detection modes where only MODE_0 takes its code from native code. The rest count up
 * from it, so if MODE_0 is k, MODE_5 is k+5.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_FingerDetectionMode {
  MODE_0(MobileEngineWrapperJNI.ME_FingerDetectionMode_MODE_0_get()), MODE_1, MODE_2, MODE_3, MODE_4, MODE_5;
  
  public final int swigValue() {
    return swigValue;
  }
  
  public static ME_FingerDetectionMode swigToEnum(int swigValue) {
    ME_FingerDetectionMode[] swigValues = ME_FingerDetectionMode.class.getEnumConstants();
    // The index lookup matches only when MODE_0 is 0. With base 1, for example, index 1 holds
    // MODE_1 with code 2, so the loop finds MODE_0 by value instead.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_FingerDetectionMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_FingerDetectionMode.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private ME_FingerDetectionMode() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private ME_FingerDetectionMode(int swigValue) {
    this.swigValue = swigValue;
    // Moves the counter past MODE_0's code so MODE_1 continues from it. A native MODE_0 of 0 gives
    // MODE_1 the code 1.
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private ME_FingerDetectionMode(ME_FingerDetectionMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
