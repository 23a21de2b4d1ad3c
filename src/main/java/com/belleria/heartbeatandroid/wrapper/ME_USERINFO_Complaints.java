/*
 * Codes whether the user reported complaints. COMPLAINTS_UNDEFINED gets its value from
 * MobileEngineWrapperJNI when the enum is initialized, and YES and NO follow it by one and by two.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_USERINFO_Complaints {
  COMPLAINTS_UNDEFINED(MobileEngineWrapperJNI.ME_USERINFO_Complaints_COMPLAINTS_UNDEFINED_get()),
  COMPLAINTS_YES,
  COMPLAINTS_NO;

  public final int swigValue() {
    return swigValue;
  }

  public static ME_USERINFO_Complaints swigToEnum(int swigValue) {
    ME_USERINFO_Complaints[] swigValues = ME_USERINFO_Complaints.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_USERINFO_Complaints swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_USERINFO_Complaints.class + " with value " + swigValue);
  }

  private ME_USERINFO_Complaints() {
    this.swigValue = SwigNext.next++;
  }

  private ME_USERINFO_Complaints(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private ME_USERINFO_Complaints(ME_USERINFO_Complaints swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the running counter outside the enum, because enum constructors may not read or write
   * the enum's own non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
