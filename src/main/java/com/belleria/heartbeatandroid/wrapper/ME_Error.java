/*
 * Lists five error states with codes assigned in declaration order from zero, so ME_Error_NO_ERROR
 * is 0 and ME_Error_SHORT_DURATION is 4. swigToEnum converts a native code back to a constant.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_Error {
  ME_Error_NO_ERROR, ME_Error_NO_FINGER_DETECTED, ME_Error_TOO_MUCH_MOVEMENT, ME_Error_BAD_QUALITY, ME_Error_SHORT_DURATION;
  
  public final int swigValue() {
    return swigValue;
  }
  
  public static ME_Error swigToEnum(int swigValue) {
    ME_Error[] swigValues = ME_Error.class.getEnumConstants();
    // Codes 0 to 4 are found directly by index. A negative or larger code falls through to the
    // scan and then throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_Error swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_Error.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private ME_Error() {
    // Post-increment: the first constant receives 0 and leaves next at 1.
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private ME_Error(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private ME_Error(ME_Error swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
