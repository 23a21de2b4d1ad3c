/*
 * Wraps a native engine factory as an IMobileEngineFactory: the base is given the upcast address
 * while this class keeps the raw one for create and delete, and delete frees the native object
 * only if this wrapper owns it.
 */
package com.belleria.heartbeatandroid.wrapper;

public class MobileEngineFactory extends IMobileEngineFactory {
  private transient long swigCPtr;

  protected MobileEngineFactory(long cPtr, boolean cMemoryOwn) {
    super(MobileEngineWrapperJNI.MobileEngineFactory_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MobileEngineFactory obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_MobileEngineFactory(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MobileEngineFactory() {
    this(MobileEngineWrapperJNI.new_MobileEngineFactory(), true);
  }

  public IMobileEngine create() {
    long cPtr = MobileEngineWrapperJNI.MobileEngineFactory_create(swigCPtr, this);
    // A zero address from native code gives null; any other address is wrapped with ownership
    // false.
    return (cPtr == 0) ? null : new IMobileEngine(cPtr, false);
  }

}
