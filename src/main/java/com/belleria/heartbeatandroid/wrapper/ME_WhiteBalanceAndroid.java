/*
 * Maps white balance modes to int codes, each taken from its own MobileEngineWrapperJNI getter
 * when the enum is first initialized, so no code follows from declaration order. swigToEnum still
 * works for any set of codes, because it tries the code as an index and falls back to a scan.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_WhiteBalanceAndroid {
  CONTROL_AWB_MODE_OFF(MobileEngineWrapperJNI.ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_OFF_get()),
  CONTROL_AWB_MODE_AUTO(MobileEngineWrapperJNI.ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_AUTO_get()),
  CONTROL_AWB_MODE_INCANDESCENT(MobileEngineWrapperJNI.ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_INCANDESCENT_get()),
  CONTROL_AWB_MODE_FLUORESCENT(MobileEngineWrapperJNI.ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_FLUORESCENT_get()),
  CONTROL_AWB_MODE_WARM_FLUORESCENT(MobileEngineWrapperJNI.ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_WARM_FLUORESCENT_get()),
  CONTROL_AWB_MODE_DAYLIGHT(MobileEngineWrapperJNI.ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_DAYLIGHT_get()),
  CONTROL_AWB_MODE_CLOUDY_DAYLIGHT(MobileEngineWrapperJNI.ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_CLOUDY_DAYLIGHT_get()),
  CONTROL_AWB_MODE_TWILIGHT(MobileEngineWrapperJNI.ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_TWILIGHT_get()),
  CONTROL_AWB_MODE_SHADE(MobileEngineWrapperJNI.ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_SHADE_get());

  public final int swigValue() {
    return swigValue;
  }

  public static ME_WhiteBalanceAndroid swigToEnum(int swigValue) {
    ME_WhiteBalanceAndroid[] swigValues = ME_WhiteBalanceAndroid.class.getEnumConstants();
    // The index path is taken only when the constant at that position has that very code. For
    // example, if CONTROL_AWB_MODE_AUTO, at position 1, has code 1, then swigToEnum(1) returns it
    // without scanning.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // When the scan is reached and two getters gave the same code, it returns the earlier constant
    // in declaration order.
    for (ME_WhiteBalanceAndroid swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_WhiteBalanceAndroid.class + " with value " + swigValue);
  }

  private ME_WhiteBalanceAndroid() {
    this.swigValue = SwigNext.next++;
  }

  private ME_WhiteBalanceAndroid(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private ME_WhiteBalanceAndroid(ME_WhiteBalanceAndroid swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
