/*
 * Lists classification outcomes whose integer codes come from native getters when the enum class
 * loads, so each constant carries the native value. swigToEnum turns a native code back into a
 * constant. It tries the code as an array index first and falls back to a linear scan.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_ClassType {
  CLASS_NSR(MobileEngineWrapperJNI.ME_ClassType_CLASS_NSR_get()), CLASS_AFB(MobileEngineWrapperJNI.ME_ClassType_CLASS_AFB_get()), CLASS_UND(MobileEngineWrapperJNI.ME_ClassType_CLASS_UND_get()), CLASS_BADQ(MobileEngineWrapperJNI.ME_ClassType_CLASS_BADQ_get()), NOT_ENOUGH_DATA(MobileEngineWrapperJNI.ME_ClassType_NOT_ENOUGH_DATA_get());
  
  public final int swigValue() {
    return swigValue;
  }
  
  public static ME_ClassType swigToEnum(int swigValue) {
    ME_ClassType[] swigValues = ME_ClassType.class.getEnumConstants();
    // Fast path for codes that equal their ordinals: code 2 returns the third constant only if
    // that constant's swigValue is also 2. Otherwise the loop below searches by value.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_ClassType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_ClassType.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private ME_ClassType() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private ME_ClassType(int swigValue) {
    this.swigValue = swigValue;
    // Stores the next code, so a following constant declared without an argument would take
    // swigValue+1.
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private ME_ClassType(ME_ClassType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    private static int next = 0;
  }
}
