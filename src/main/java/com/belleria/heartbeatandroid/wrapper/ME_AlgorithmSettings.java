/*
 * Keeps three mode settings in a native object, where they are stored as integers but exposed as
 * enums. Setters send each enum's swigValue; getters turn the stored integer back with swigToEnum.
 * The public constructor creates an object this wrapper owns, freed once by delete or finalize.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_AlgorithmSettings {
	 private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;
	  
	  protected ME_AlgorithmSettings(long cPtr, boolean cMemoryOwn) {
	    this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }
	  
	  protected static long getCPtr(ME_AlgorithmSettings obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	  
	  @SuppressWarnings("deprecation")
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      // Clearing the flag before the native delete keeps a second call, for example from
	      // finalize, from freeing the object twice.
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        MobileEngineWrapperJNI.delete_ME_AlgorithmSettings(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }
	  
	  @Override
	  @SuppressWarnings("deprecation")
	  protected void finalize() {
	    delete();
	  }
	  
	  public void setFrameMode(ME_FrameMode frameMode) {
	    // A null mode throws NullPointerException before the native call is made.
	    MobileEngineWrapperJNI.ME_AlgorithmSettings_frameMode_set(swigCPtr, this, frameMode.swigValue());
	  }
	  
	  public ME_FrameMode getFrameMode() {
	    // swigToEnum throws IllegalArgumentException if the native field holds an integer that
	    // matches no constant.
	    return ME_FrameMode.swigToEnum(MobileEngineWrapperJNI.ME_AlgorithmSettings_frameMode_get(swigCPtr, this));
	  }
	  
	  public void setCalibrationMode(ME_CalibrationMode calibrationMode) {
	    MobileEngineWrapperJNI.ME_AlgorithmSettings_calibrationMode_set(swigCPtr, this, calibrationMode.swigValue());
	  }
	  
	  public ME_CalibrationMode getCalibrationMode() {
	    return ME_CalibrationMode.swigToEnum(MobileEngineWrapperJNI.ME_AlgorithmSettings_calibrationMode_get(swigCPtr, this));
	  }
	  
	  public void setFingerDetectionMode(ME_FingerDetectionMode fingerDetectionMode) {
	    MobileEngineWrapperJNI.ME_AlgorithmSettings_fingerDetectionMode_set(swigCPtr, this, fingerDetectionMode.swigValue());
	  }
	  
	  public ME_FingerDetectionMode getFingerDetectionMode() {
	    return ME_FingerDetectionMode.swigToEnum(MobileEngineWrapperJNI.ME_AlgorithmSettings_fingerDetectionMode_get(swigCPtr, this));
	  }
	  
	  public ME_AlgorithmSettings() {
	    // Ownership is true, so the native object lives until delete runs or the wrapper is
	    // finalized.
	    this(MobileEngineWrapperJNI.new_ME_AlgorithmSettings(), true);
	  }

}
