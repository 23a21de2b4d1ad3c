/*
 * Stores a battery level as an int and a charging flag as a boolean in a native object, each read
 * and written through its own native call. The two-argument constructor fills both fields; the
 * empty one leaves them to the native side. Both create an owned object that delete or finalize
 * frees once.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_BatteryState {
	private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;
	  
	  protected ME_BatteryState(long cPtr, boolean cMemoryOwn) {
	    this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }
	  
	  protected static long getCPtr(ME_BatteryState obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	  
	  @SuppressWarnings("deprecation")
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        MobileEngineWrapperJNI.delete_ME_BatteryState(swigCPtr);
	      }
	      // The pointer is zeroed whether or not it was owned, so later field calls pass 0 to
	      // native code.
	      swigCPtr = 0;
	    }
	  }
	  
	  @Override
	  @SuppressWarnings("deprecation")
	  protected void finalize() {
	    delete();
	  }
	  
	  public void setBattery_level_percent(int battery_level_percent) {
	    // The value goes to native code as given; no range such as 0 to 100 is checked here.
	    MobileEngineWrapperJNI.ME_BatteryState_battery_level_percent_set(swigCPtr, this, battery_level_percent);
	  }
	  
	  public int getBattery_level_percent() {
	    return MobileEngineWrapperJNI.ME_BatteryState_battery_level_percent_get(swigCPtr, this);
	  }
	  
	  public void setIs_charging(boolean is_charging) {
	    MobileEngineWrapperJNI.ME_BatteryState_is_charging_set(swigCPtr, this, is_charging);
	  }
	  
	  public boolean getIs_charging() {
	    return MobileEngineWrapperJNI.ME_BatteryState_is_charging_get(swigCPtr, this);
	  }
	  
	  public ME_BatteryState(int battery_level_percent, boolean is_charging) {
	    this(MobileEngineWrapperJNI.new_ME_BatteryState__SWIG_0(battery_level_percent, is_charging), true);
	  }
	  
	  public ME_BatteryState() {
	    this(MobileEngineWrapperJNI.new_ME_BatteryState__SWIG_1(), true);
	  }

}
