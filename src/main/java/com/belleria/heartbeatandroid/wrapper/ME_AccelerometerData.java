/*
 * Holds three doubles, x, y and z, in a native object, each read or written through its own native
 * call that gets the pointer and this wrapper. Both public constructors create an object this
 * wrapper owns, so delete or finalize frees it once.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_AccelerometerData {
	private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;
	  
	  protected ME_AccelerometerData(long cPtr, boolean cMemoryOwn) {
	    this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }
	  
	  protected static long getCPtr(ME_AccelerometerData obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	  
	  @SuppressWarnings("deprecation")
	  public synchronized void delete() {
	    // A zero pointer means the object was already deleted, so nothing happens.
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        MobileEngineWrapperJNI.delete_ME_AccelerometerData(swigCPtr);
	      }
	      // Zeroing here turns any later delete into a no-op.
	      swigCPtr = 0;
	    }
	  }
	  
	  @Override
	  @SuppressWarnings("deprecation")
	  protected void finalize() {
	    delete();
	  }
	  
	  public void setX(double x) {
	    MobileEngineWrapperJNI.ME_AccelerometerData_x_set(swigCPtr, this, x);
	  }
	  
	  public double getX() {
	    return MobileEngineWrapperJNI.ME_AccelerometerData_x_get(swigCPtr, this);
	  }
	  
	  public void setY(double y) {
	    MobileEngineWrapperJNI.ME_AccelerometerData_y_set(swigCPtr, this, y);
	  }
	  
	  public double getY() {
	    return MobileEngineWrapperJNI.ME_AccelerometerData_y_get(swigCPtr, this);
	  }
	  
	  public void setZ(double z) {
	    MobileEngineWrapperJNI.ME_AccelerometerData_z_set(swigCPtr, this, z);
	  }
	  
	  public double getZ() {
	    return MobileEngineWrapperJNI.ME_AccelerometerData_z_get(swigCPtr, this);
	  }
	  
	  public ME_AccelerometerData(double x, double y, double z) {
	    // Fills all three fields at creation; the no-argument form below leaves their values to
	    // the native side.
	    this(MobileEngineWrapperJNI.new_ME_AccelerometerData__SWIG_0(x, y, z), true);
	  }
	  
	  public ME_AccelerometerData() {
	    this(MobileEngineWrapperJNI.new_ME_AccelerometerData__SWIG_1(), true);
	  }
}
