/*
 * Java object linked to a native counterpart, through which the engine gets the SDK version, the
 * phone ID and the battery state from the device. It follows the same ownership rules as the other
 * linked classes: an owned native object is freed once by delete or finalize, and ownership can be
 * released or taken back.
 */
package com.belleria.heartbeatandroid.wrapper;

/**
 * Callback class for communication from the engine to the mobile side.
 *
 * This class provides methods for retrieving system information and status
 * from the mobile device, such as battery state, phone ID, and SDK version.
 */
public class IEngineToMobileCommunication {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  protected IEngineToMobileCommunication(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  protected static long getCPtr(IEngineToMobileCommunication obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  /**
   * The native object is freed only while the flag is true. Clearing the flag first means a second
   * delete or a later finalize cannot free it again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_IEngineToMobileCommunication(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
public String get_SDK_version() { return MobileEngineWrapperJNI.IEngineToMobileCommunication_get_SDK_version(swigCPtr, this); }
/**
 * The caller supplies the ME_BatteryState whose native pointer is passed down. The native integer
 * result is mapped to ME_ReturnCode.
 */
public ME_ReturnCode get_battery_state(ME_BatteryState state) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IEngineToMobileCommunication_get_battery_state(swigCPtr, this, ME_BatteryState.getCPtr(state), state)); }
public String get_phoneID() { return MobileEngineWrapperJNI.IEngineToMobileCommunication_get_phoneID(swigCPtr, this); }
/**
 * Creates an owned native object, then connects it to this instance. The connect call receives the
 * ownership flag set by the line before.
 */
public IEngineToMobileCommunication() {
    this(MobileEngineWrapperJNI.new_IEngineToMobileCommunication(), true);
    MobileEngineWrapperJNI.IEngineToMobileCommunication_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Clears the flag so delete leaves the native object alone, and informs the native side of the
   * change.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    MobileEngineWrapperJNI.IEngineToMobileCommunication_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    MobileEngineWrapperJNI.IEngineToMobileCommunication_change_ownership(this, swigCPtr, true);
  }

  /**
   * Clearing ownership first makes delete only zero the pointer.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
