/*
 * Wraps user information behind a long handle. Its one field, complaints, crosses
 * MobileEngineWrapperJNI as the enum's int code and comes back through
 * ME_USERINFO_Complaints.swigToEnum.
 */
package com.belleria.heartbeatandroid.wrapper;

public class ME_UserInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ME_UserInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ME_UserInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_ME_UserInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setComplaints(ME_USERINFO_Complaints value) {
    // A null value throws NullPointerException before the JNI call.
    MobileEngineWrapperJNI.ME_UserInfo_complaints_set(swigCPtr, this, value.swigValue());
  }

  public ME_USERINFO_Complaints getComplaints() {
    // An int that matches no constant makes swigToEnum throw IllegalArgumentException.
    return ME_USERINFO_Complaints.swigToEnum(MobileEngineWrapperJNI.ME_UserInfo_complaints_get(swigCPtr, this));
  }

  public ME_UserInfo() {
    this(MobileEngineWrapperJNI.new_ME_UserInfo(), true);
  }

}
