/*
 * Binds a native test engine factory to the IMobileEngineFactory type, keeping its own raw address
 * for native calls while the base holds the upcast one.
 */
package com.belleria.heartbeatandroid.wrapper;

public class MobileEngineTestFactory extends IMobileEngineFactory {
  private transient long swigCPtr;

  protected MobileEngineTestFactory(long cPtr, boolean cMemoryOwn) {
    super(MobileEngineWrapperJNI.MobileEngineTestFactory_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MobileEngineTestFactory obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the native delete, so a later delete or finalize only zeroes
        // the address; super.delete then runs the base cleanup.
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_MobileEngineTestFactory(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MobileEngineTestFactory() {
    this(MobileEngineWrapperJNI.new_MobileEngineTestFactory(), true);
  }

  public IMobileEngine create() {
    long cPtr = MobileEngineWrapperJNI.MobileEngineTestFactory_create(swigCPtr, this);
    // A zero address maps to null; other engines are wrapped with ownership false.
    return (cPtr == 0) ? null : new IMobileEngine(cPtr, false);
  }

}
