package com.belleria.heartbeatandroid.wrapper;

/**
 * Wraps a native factory object, which is freed only when the wrapper owns it.
 */
public class IMobileEngineFactory {

	// Pointer to the native object
	private transient long swigCPtr;
	// Whether this wrapper owns the native memory and must free it
	protected transient boolean swigCMemOwn;

	// Returns the native pointer of the given wrapper, or 0 for null
	protected static long getCPtr(IMobileEngineFactory obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	// Actually delete/free the heap object
	@SuppressWarnings("deprecation")
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// Ownership is cleared before the native free, so a second call never frees the
				// same object twice.
				swigCMemOwn = false;
				MobileEngineWrapperJNI.delete_IMobileEngineFactory(swigCPtr);
			}
			// Cleared even when not owned, so later calls pass pointer 0 instead of a stale
			// address.
			swigCPtr = 0;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/*
	 * Creates a native engine; the returned wrapper does not own it
	 */
	public IMobileEngine create() {
		long engineVal = MobileEngineWrapperJNI.IMobileEngineFactory_create(swigCPtr, this);
		// A zero pointer from native code yields null rather than a wrapper around 0.
		return (engineVal == 0) ? null : new IMobileEngine(engineVal, false);
	}

	@SuppressWarnings("deprecation")
	protected IMobileEngineFactory(long cPtr, boolean cHeapAlloc) {
		
		/* Set whether this wrapper owns the native memory */
		swigCMemOwn = cHeapAlloc;

		/* Store the pointer to the native object */
		swigCPtr = cPtr;
	}
}
