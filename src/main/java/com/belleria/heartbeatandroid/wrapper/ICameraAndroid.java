/*
 * Android camera object that extends ICamera with two exchanges with the native engine: filling a
 * capabilities structure and applying control parameters. It keeps its own native pointer while
 * the base class holds the upcast one, and it shares the ownership flag with ICamera.
 */
package com.belleria.heartbeatandroid.wrapper;

/**
* Android-specific camera director class.
* <p>
* Provides the camera capabilities to the native engine and receives camera
* control parameters from it.
*/
public class ICameraAndroid extends ICamera {
  private transient long swigCPtr;
  protected ICameraAndroid(long cPtr, boolean cMemoryOwn) {
    super(MobileEngineWrapperJNI.ICameraAndroid_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  protected static long getCPtr(ICameraAndroid obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  /**
   * Clears this class's pointer and, if owned, frees the native object before calling
   * super.delete(). The flag is then false, so the base call only zeroes its own pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ICameraAndroid(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
/**
 * Both calls pass the argument's native pointer along with the Java object itself. They map the
 * native integer result to ME_CameraAndroidReturnCode through swigToEnum.
 */
public ME_CameraAndroidReturnCode get_capabilities(ME_CameraCapabilitiesAndroid caps) { return ME_CameraAndroidReturnCode.swigToEnum(MobileEngineWrapperJNI.ICameraAndroid_get_capabilities(swigCPtr, this, ME_CameraCapabilitiesAndroid.getCPtr(caps), caps)); }
public ME_CameraAndroidReturnCode set_params(ME_CameraControlParamsAndroid params) { return ME_CameraAndroidReturnCode.swigToEnum(MobileEngineWrapperJNI.ICameraAndroid_set_params(swigCPtr, this, ME_CameraControlParamsAndroid.getCPtr(params), params)); }
/**
 * Creates an owned native object and connects it to this instance, passing the current ownership
 * flag.
 */
public ICameraAndroid() {
    this(MobileEngineWrapperJNI.new_ICameraAndroid(), true);
    MobileEngineWrapperJNI.ICameraAndroid_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Clears the flag so delete leaves the native object alone, and tells the native side of the
   * change. swigTakeOwnership below reverses this.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    MobileEngineWrapperJNI.ICameraAndroid_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    MobileEngineWrapperJNI.ICameraAndroid_change_ownership(this, swigCPtr, true);
  }

  /**
   * Clearing ownership first makes delete only zero the pointers.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
