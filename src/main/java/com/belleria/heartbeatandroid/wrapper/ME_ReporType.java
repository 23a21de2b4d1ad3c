/*
 * Maps five report kinds to the int codes exchanged with the engine. No constant gives its own
 * value, so they are numbered 0 to 4 in declaration order and ALL is 4.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_ReporType {
  RAW,
  PEAK,
  RESULT,
  CUSTOM_EXPORT,
  ALL;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The fast path indexes by the code when it equals the constant's position, so 2 returns RESULT
   * at once. Other codes are scanned, and an unmatched code such as 5 throws
   * IllegalArgumentException.
   */
  public static ME_ReporType swigToEnum(int swigValue) {
    ME_ReporType[] swigValues = ME_ReporType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_ReporType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_ReporType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ME_ReporType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ME_ReporType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ME_ReporType(ME_ReporType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
