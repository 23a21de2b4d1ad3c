/*
 * Lists three modes whose int codes are exchanged with native code; each constant uses the
 * no-argument constructor, so codes come from the SwigNext counter as 0, 1 and 2.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum Mode {
  HeartRate,
  HeartRateVariability,
  ClassificationResults;

  public final int swigValue() {
    return swigValue;
  }

  public static Mode swigToEnum(int swigValue) {
    Mode[] swigValues = Mode.class.getEnumConstants();
    // When codes match ordinals the code indexes directly, so 1 gives HeartRateVariability;
    // otherwise a linear scan runs, and an unknown code throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Mode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Mode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Mode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Mode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Mode(Mode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
