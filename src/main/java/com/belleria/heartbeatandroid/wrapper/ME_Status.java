/*
 * Names the measurement states the engine reports: started, finger detected, calibrating,
 * measuring and completed, then error and two finger problems. No constant gives its own value, so
 * they are coded 0 to 7 in declaration order.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_Status {
  ME_Status_STARTED,
  ME_Status_FINGER_DETECTED,
  ME_Status_CALIBRATING,
  ME_Status_MEASURING,
  ME_Status_COMPLETED,
  ME_Status_ERROR,
  ME_Status_NO_FINGER,
  ME_Status_BAD_FINGER_POSITION;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * With these sequential codes the index check succeeds for every value from 0 to 7, so 3 gives
   * ME_Status_MEASURING. Any other value falls through the scan to the exception.
   */
  public static ME_Status swigToEnum(int swigValue) {
    ME_Status[] swigValues = ME_Status.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_Status swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_Status.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ME_Status() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ME_Status(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ME_Status(ME_Status swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
