/*
 * Wraps a native result record: a final class with its probability, plus separate probabilities
 * named afb, nsr and qual. Accessors forward the stored pointer to MobileEngineWrapperJNI. The
 * public constructor allocates and owns the record, while the protected constructor can wrap a
 * pointer without owning it. delete frees only owned memory, and at most once.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_ClassificationResults {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ME_ClassificationResults(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ME_ClassificationResults obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Ownership is cleared before the native free, so a later finalize cannot free the record again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_ClassificationResults(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setFinal_class(ME_ClassType value) {
    // The class crosses to native code as its integer code. A null argument throws
    // NullPointerException.
    MobileEngineWrapperJNI.ME_ClassificationResults_final_class_set(swigCPtr, this, value.swigValue());
  }
  
  public ME_ClassType getFinal_class() {
    // Throws IllegalArgumentException if the native field holds a code that matches no
    // ME_ClassType constant.
    return ME_ClassType.swigToEnum(MobileEngineWrapperJNI.ME_ClassificationResults_final_class_get(swigCPtr, this));
  }
  
  public void setFinal_prob(double value) {
    MobileEngineWrapperJNI.ME_ClassificationResults_final_prob_set(swigCPtr, this, value);
  }
  
  public double getFinal_prob() {
    return MobileEngineWrapperJNI.ME_ClassificationResults_final_prob_get(swigCPtr, this);
  }
  
  public void setAfb_prob(double value) {
    MobileEngineWrapperJNI.ME_ClassificationResults_afb_prob_set(swigCPtr, this, value);
  }
  
  public double getAfb_prob() {
    return MobileEngineWrapperJNI.ME_ClassificationResults_afb_prob_get(swigCPtr, this);
  }
  
  public void setNsr_prob(double value) {
    MobileEngineWrapperJNI.ME_ClassificationResults_nsr_prob_set(swigCPtr, this, value);
  }
  
  public double getNsr_prob() {
    return MobileEngineWrapperJNI.ME_ClassificationResults_nsr_prob_get(swigCPtr, this);
  }
  
  public void setQual_prob(double value) {
    MobileEngineWrapperJNI.ME_ClassificationResults_qual_prob_set(swigCPtr, this, value);
  }
  
  public double getQual_prob() {
    return MobileEngineWrapperJNI.ME_ClassificationResults_qual_prob_get(swigCPtr, this);
  }
  
  public ME_ClassificationResults() {
    this(MobileEngineWrapperJNI.new_ME_ClassificationResults(), true);
  }
  
}
