/*
 * Names the warnings a measurement can carry: none, movement, low quality and low fps. No constant
 * gives its own value, so they are coded 0 to 3 in declaration order.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_Warning {
  ME_Warning_NO_WARNING,
  ME_Warning_MOVEMENT_DETECTED,
  ME_Warning_LOW_QUALITY,
  ME_Warning_LOW_FPS;

  public final int swigValue() {
    return swigValue;
  }

  public static ME_Warning swigToEnum(int swigValue) {
    ME_Warning[] swigValues = ME_Warning.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_Warning swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_Warning.class + " with value " + swigValue);
  }

  /**
   * Each no-argument constant takes the counter's current value and then advances it, so
   * declaration order fixes the codes.
   */
  private ME_Warning() {
    this.swigValue = SwigNext.next++;
  }

  private ME_Warning(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private ME_Warning(ME_Warning swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
