/*
 * Lists three confidence levels numbered in declaration order. Each no-argument constructor takes
 * SwigNext.next and increments it, giving LOW 0, MEDIUM 1 and HIGH 2.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_ConfidenceLevel {
  LOW, MEDIUM, HIGH;
  
  public final int swigValue() {
    return swigValue;
  }
  
  public static ME_ConfidenceLevel swigToEnum(int swigValue) {
    ME_ConfidenceLevel[] swigValues = ME_ConfidenceLevel.class.getEnumConstants();
    // Because codes equal ordinals, this index check succeeds for 0 to 2. Any other value finds
    // nothing in the loop and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ME_ConfidenceLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ME_ConfidenceLevel.class + " with value " + swigValue);
  }
  
  @SuppressWarnings("unused")
  private ME_ConfidenceLevel() {
    this.swigValue = SwigNext.next++;
  }
  
  @SuppressWarnings("unused")
  private ME_ConfidenceLevel(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }
  
  @SuppressWarnings("unused")
  private ME_ConfidenceLevel(ME_ConfidenceLevel swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }
  
  private final int swigValue;
  
  private static class SwigNext {
    /**
     * The counter sits in a nested class because enum constructors may not read a non-constant
     * static field of their own enum.
     */
    private static int next = 0;
  }
}
