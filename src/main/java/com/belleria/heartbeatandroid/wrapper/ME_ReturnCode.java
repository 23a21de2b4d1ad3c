/*
 * Lists the result codes the engine reports. Only ME_ReturnCode_OK takes its value from
 * MobileEngineWrapperJNI, when the enum is first initialized. Each later constant is one more than
 * the one before it, so if OK is v, ERROR is v+1 and TIMESTAMP_MORE_THAN_MEASUREMENT_TIME is v+7.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_ReturnCode {
  ME_ReturnCode_OK(MobileEngineWrapperJNI.ME_ReturnCode_ME_ReturnCode_OK_get()),
  ME_ReturnCode_ERROR,
  ME_ReturnCode_OPERATION_NOT_ALLOWED_WHEN_MEASURING,
  ME_ReturnCode_OPERATION_NOT_ALLOWED_WHEN_NOT_MEASURING,
  ME_ReturnCode_VALUE_EXPECTED_TO_BE_GREATER_THAN_ZERO,
  ME_ReturnCode_EMPTY_MOBILE_INTERFACE,
  ME_ReturnCode_NOT_ENOUGHT_DATA,
  ME_ReturnCode_TIMESTAMP_MORE_THAN_MEASUREMENT_TIME;

  public final int swigValue() {
    return swigValue;
  }

  public static ME_ReturnCode swigToEnum(int swigValue) {
    ME_ReturnCode[] swigValues = ME_ReturnCode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_ReturnCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_ReturnCode.class + " with value " + swigValue);
  }

  private ME_ReturnCode() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Sets the counter to one past the given value, which is how the constants after OK continue
   * from OK's value.
   */
  private ME_ReturnCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private ME_ReturnCode(ME_ReturnCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
