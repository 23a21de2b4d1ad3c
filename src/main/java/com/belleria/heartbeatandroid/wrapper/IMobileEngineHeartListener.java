/*
 * Wraps a native heart-measurement listener that Java code can create and whose on_ methods carry
 * callbacks. The public constructor allocates the native object, takes ownership and links it back
 * to this instance. Each on_ method forwards its arguments to the matching native call, sending
 * enums as their integers and struct wrappers as raw pointers. The swigCMemOwn flag is read or
 * changed by delete, finalize and the two ownership methods, so an owned native object is freed at
 * most once.
 */
package com.belleria.heartbeatandroid.wrapper;

public class IMobileEngineHeartListener {

	//Pointer to the native object - Used in the delete memory dispose
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	
	/**
	 * The linking call must come after the delegated constructor, because it needs swigCPtr to be
	 * set already.
	 */
	public IMobileEngineHeartListener() {
		
		//Create the native object, owned by this wrapper
		this(MobileEngineWrapperJNI.new_IMobileEngineHeartListener(), true);
		
		//Connect the director so native callbacks reach this Java object
		MobileEngineWrapperJNI.
				IMobileEngineHeartListener_director_connect(this, 
						this.swigCPtr,
						true, 
						true);
	}
	
	/**
	 * heapAlloc decides whether delete will later free the native object behind cPtr.
	 */
	protected IMobileEngineHeartListener(long cPtr, boolean heapAlloc) {
		
		//Declare the memory ownership
		this.swigCMemOwn = heapAlloc;	
		
		//Store the pointer to the native object
		this.swigCPtr = cPtr;
	}
	
	protected static long getCPtr(IMobileEngineHeartListener obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@SuppressWarnings("deprecation")
	public synchronized void delete() {
		
	    //Frees the native object if this wrapper owns it
		if (this.swigCPtr != 0L) {
			// The flag is cleared before the native delete, so a second call, such as the one
			// finalize makes, cannot free the same object twice.
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				MobileEngineWrapperJNI.delete_IMobileEngineHeartListener(this.swigCPtr);
			}
			// The pointer is zeroed even when not owned, so later calls on this wrapper pass 0 to
			// native code.
			this.swigCPtr = 0L;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}
	
	public void on_error(ME_Error error) {
		// A null error throws NullPointerException from swigValue before native code is reached.
		MobileEngineWrapperJNI.IMobileEngineHeartListener_on_error(this.swigCPtr, this, error.swigValue());
	}

	public void on_fps_changed(int fps) {
		MobileEngineWrapperJNI.IMobileEngineHeartListener_on_fps_changed(this.swigCPtr, this, fps);
	}

	public void on_frequency_hrv_updated(ME_FrequencyHRV frequency_hrv) {
		// getCPtr turns a null argument into pointer 0; the wrapper itself is passed next to the
		// pointer.
		MobileEngineWrapperJNI.IMobileEngineHeartListener_on_frequency_hrv_updated(this.swigCPtr, this, ME_FrequencyHRV.getCPtr(frequency_hrv), frequency_hrv);
	}

	public void on_graph_data_updated(Std_Vector_Double graph_data)
			throws CloneNotSupportedException {
		MobileEngineWrapperJNI.IMobileEngineHeartListener_on_graph_data_updated(this.swigCPtr, this, Std_Vector_Double.getCPtr(graph_data), graph_data);
	}

	public void on_heart_rate_updated(ME_HeartRate heart_rate) {
		MobileEngineWrapperJNI.IMobileEngineHeartListener_on_heart_rate_updated(this.swigCPtr, this, ME_HeartRate.getCPtr(heart_rate), heart_rate);
	}

	public void on_measurement_completed(ME_HeartRate final_heart_rate, ME_TimeHRV final_time_hrv, ME_FrequencyHRV final_frequency_hrv, ME_ClassificationResults classification_results)
    {
      MobileEngineWrapperJNI.IMobileEngineHeartListener_on_measurement_completed(this.swigCPtr, this, ME_HeartRate.getCPtr(final_heart_rate), final_heart_rate, ME_TimeHRV.getCPtr(final_time_hrv), final_time_hrv, ME_FrequencyHRV.getCPtr(final_frequency_hrv), final_frequency_hrv, ME_ClassificationResults.getCPtr(classification_results), classification_results);
    }

	public void on_progress_updated(int percent, int time, int mode) {
		MobileEngineWrapperJNI.IMobileEngineHeartListener_on_progress_updated(this.swigCPtr, this, percent, time, mode);
	}

	public void on_status_shanged(ME_Status status) {
		MobileEngineWrapperJNI.IMobileEngineHeartListener_on_status_shanged(this.swigCPtr, this, status.swigValue());
	}

	public void on_time_hrv_updated(ME_TimeHRV time_hrv) {
		MobileEngineWrapperJNI.IMobileEngineHeartListener_on_time_hrv_updated(this.swigCPtr, this, ME_TimeHRV.getCPtr(time_hrv), time_hrv);
	}

	public void on_warning(ME_Warning warning) {
		MobileEngineWrapperJNI.IMobileEngineHeartListener_on_warning(this.swigCPtr, this, warning.swigValue());
	}

	protected void swigDirectorDisconnect() {
		// Clearing ownership first means the delete that follows only zeroes the pointer and never
		// calls the native delete.
		this.swigCMemOwn = false;
		this.delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		// After this, delete no longer frees the native object; the native side is told with
		// false.
		MobileEngineWrapperJNI.IMobileEngineHeartListener_change_ownership(
				this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		// Undoes swigReleaseOwnership, so delete frees the native object again.
		this.swigCMemOwn = true;
		MobileEngineWrapperJNI.IMobileEngineHeartListener_change_ownership(
				this, this.swigCPtr, true);
	}
}
