/*
 * Describes a camera's capabilities in a native object: a resolution, a set of white balance
 * modes, focus and exposure compensation ranges, flags for manual sensor control and flash, and
 * minimum and maximum exposure time and ISO. Each field has its own native setter and getter.
 * Struct fields go to native code as a pointer plus their wrapper and come back as new wrappers
 * that do not own their memory; plain fields pass as Java primitives. The public constructors
 * create an object this wrapper owns, which delete or finalize frees once.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_CameraCapabilitiesAndroid {
	private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;
	  
	  /**
	   * cMemoryOwn is false for the wrappers the struct getters create and true for the public
	   * constructors.
	   */
	  protected ME_CameraCapabilitiesAndroid(long cPtr, boolean cMemoryOwn) {
	    this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }
	  
	  protected static long getCPtr(ME_CameraCapabilitiesAndroid obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	  
	  @SuppressWarnings("deprecation")
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      // Only owned objects reach the native delete; the flag is cleared first so a repeat call
	      // cannot free twice.
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        MobileEngineWrapperJNI.delete_ME_CameraCapabilitiesAndroid(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }
	  
	  @Override
	  @SuppressWarnings("deprecation")
	  protected void finalize() {
	    delete();
	  }
	  
	  public void setResolution(ME_Resolution resolution) {
	    // A null resolution becomes pointer 0 through getCPtr, and the wrapper is passed along
	    // with the pointer.
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_resolution_set(swigCPtr, this, ME_Resolution.getCPtr(resolution), resolution);
	  }
	  
	  public ME_Resolution getResolution() {
	    long cPtr = MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_resolution_get(swigCPtr, this);
	    // A zero pointer gives null; otherwise the new wrapper has ownership false, so calling
	    // delete on it only zeroes its own pointer and makes no native call.
	    return (cPtr == 0) ? null : new ME_Resolution(cPtr, false);
	  }
	  
	  public void setAvailable_white_balance_modes(Std_Set_ME_WhiteBalanceAndroid available_white_balance_modes) {
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_available_white_balance_modes_set(swigCPtr, this, Std_Set_ME_WhiteBalanceAndroid.getCPtr(available_white_balance_modes), available_white_balance_modes);
	  }
	  
	  public Std_Set_ME_WhiteBalanceAndroid getAvailable_white_balance_modes() {
	    long cPtr = MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_available_white_balance_modes_get(swigCPtr, this);
	    // Same pattern as getResolution: the returned set wrapper does not own its memory, so
	    // deleting it makes no native call.
	    return (cPtr == 0) ? null : new Std_Set_ME_WhiteBalanceAndroid(cPtr, false);
	  }
	  
	  public void setFocus_range(ME_CameraFocusRangeAndroid focus_range) {
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_focus_range_set(swigCPtr, this, ME_CameraFocusRangeAndroid.getCPtr(focus_range), focus_range);
	  }
	  
	  public ME_CameraFocusRangeAndroid getFocus_range() {
	    long cPtr = MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_focus_range_get(swigCPtr, this);
	    // Also non-owning; the caller must not rely on delete on this wrapper to free anything.
	    return (cPtr == 0) ? null : new ME_CameraFocusRangeAndroid(cPtr, false);
	  }
	  
	  public void setIs_manual_sensor_control_supported(boolean is_manual_sensor_control_supported) {
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_is_manual_sensor_control_supported_set(swigCPtr, this, is_manual_sensor_control_supported);
	  }
	  
	  public boolean getIs_manual_sensor_control_supported() {
	    return MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_is_manual_sensor_control_supported_get(swigCPtr, this);
	  }
	  
	  public void setExposure_compensation_range_ev(ME_CameraEvRangeAndroid exposure_compensation_range_ev) {
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_exposure_compensation_range_ev_set(swigCPtr, this, ME_CameraEvRangeAndroid.getCPtr(exposure_compensation_range_ev), exposure_compensation_range_ev);
	  }
	  
	  public ME_CameraEvRangeAndroid getExposure_compensation_range_ev() {
	    long cPtr = MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_exposure_compensation_range_ev_get(swigCPtr, this);
	    // Returns null for a zero pointer and otherwise a non-owning wrapper, like the other
	    // struct getters.
	    return (cPtr == 0) ? null : new ME_CameraEvRangeAndroid(cPtr, false);
	  }
	  
	  public void setIs_flash_available(boolean is_flash_available) {
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_is_flash_available_set(swigCPtr, this, is_flash_available);
	  }
	  
	  public boolean getIs_flash_available() {
	    return MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_is_flash_available_get(swigCPtr, this);
	  }
	  
	  public void setExposure_time_range_ns_min(long exposure_time_range_ns_min) {
	    // Minimum and maximum exposure time are separate fields; nothing here checks that the
	    // minimum does not exceed the maximum.
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_exposure_time_range_ns_min_set(swigCPtr, this, exposure_time_range_ns_min);
	  }
	  
	  public long getExposure_time_range_ns_min() {
	    return MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_exposure_time_range_ns_min_get(swigCPtr, this);
	  }
	  
	  public void setExposure_time_range_ns_max(long exposure_time_range_ns_max) {
	    // Exposure time bounds travel as Java long values, unlike the int ISO bounds below.
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_exposure_time_range_ns_max_set(swigCPtr, this, exposure_time_range_ns_max);
	  }
	  
	  public long getExposure_time_range_ns_max() {
	    return MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_exposure_time_range_ns_max_get(swigCPtr, this);
	  }
	  
	  public void setSensor_sensitivity_range_iso_min(int sensor_sensitivity_range_iso_min) {
	    // The ISO minimum is sent as given, with no range check on the Java side.
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_sensor_sensitivity_range_iso_min_set(swigCPtr, this, sensor_sensitivity_range_iso_min);
	  }
	  
	  public int getSensor_sensitivity_range_iso_min() {
	    return MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_sensor_sensitivity_range_iso_min_get(swigCPtr, this);
	  }
	  
	  public void setSensor_sensitivity_range_iso_max(int sensor_sensitivity_range_iso_max) {
	    MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_sensor_sensitivity_range_iso_max_set(swigCPtr, this, sensor_sensitivity_range_iso_max);
	  }
	  
	  public int getSensor_sensitivity_range_iso_max() {
	    return MobileEngineWrapperJNI.ME_CameraCapabilitiesAndroid_sensor_sensitivity_range_iso_max_get(swigCPtr, this);
	  }
	  
	  public ME_CameraCapabilitiesAndroid(ME_Resolution resolution, Std_Set_ME_WhiteBalanceAndroid available_white_balance_modes, ME_CameraFocusRangeAndroid focus_range, boolean is_manual_sensor_control_supported, ME_CameraEvRangeAndroid exposure_compensation_range_ev, boolean is_flash_available, long exposure_time_range_ns_min, long exposure_time_range_ns_max, int sensor_sensitivity_range_iso_min, int sensor_sensitivity_range_iso_max) {
	    // Each struct argument is sent as its pointer followed by its wrapper, in the order of the
	    // fields above; a null struct argument becomes pointer 0, and the result is owned by this
	    // wrapper.
	    this(MobileEngineWrapperJNI.new_ME_CameraCapabilitiesAndroid__SWIG_0(ME_Resolution.getCPtr(resolution), resolution, Std_Set_ME_WhiteBalanceAndroid.getCPtr(available_white_balance_modes), available_white_balance_modes, ME_CameraFocusRangeAndroid.getCPtr(focus_range), focus_range, is_manual_sensor_control_supported, ME_CameraEvRangeAndroid.getCPtr(exposure_compensation_range_ev), exposure_compensation_range_ev, is_flash_available, exposure_time_range_ns_min, exposure_time_range_ns_max, sensor_sensitivity_range_iso_min, sensor_sensitivity_range_iso_max), true);
	  }
	  
	  public ME_CameraCapabilitiesAndroid() {
	    // Leaves every field value to the native side; the result is still owned by this wrapper.
	    this(MobileEngineWrapperJNI.new_ME_CameraCapabilitiesAndroid__SWIG_1(), true);
	  }

}
