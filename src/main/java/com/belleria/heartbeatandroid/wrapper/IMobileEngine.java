/*
 * Java handle for the native measurement engine. It covers configuration setters, frame input
 * through on_frame, starting and stopping a measurement, and getters that deliver results into
 * caller-supplied vectors and objects. Most calls return ME_ReturnCode, converted from the native
 * integer by swigToEnum, and get_last_error with its description reports the latest failure. The
 * handle frees its native engine only when built with cMemoryOwn true. Its constructor is
 * protected, so instances are made within this package or by subclasses.
 */
package com.belleria.heartbeatandroid.wrapper;

/**
 * Native measurement engine.
 *
 * Processes camera frames into PPG data and controls the measurement
 * (start, stop, reset, timing and parameters). After a measurement it
 * provides the PPG data, IBI and Poincaré data, the final classification
 * and CSV reports.
 */
public class IMobileEngine {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * No native object is created here. The pointer comes from the caller, and ownership true means
   * delete will free it.
   */
  protected IMobileEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  protected static long getCPtr(IMobileEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
/**
 * Static, so a description can be looked up without an engine. The enum is passed down as its
 * integer swigValue.
 */
public static String get_error_description(ME_ReturnCode return_code) { return MobileEngineWrapperJNI.IMobileEngine_get_error_description(return_code.swigValue()); }
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  /**
   * Once the pointer is zero, repeated calls do nothing. The engine is freed only while the flag
   * is true, and the flag is cleared before freeing so this happens once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_IMobileEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
/**
 * Results come back through the two Std_Vector_Double arguments, whose native pointers are passed.
 * The returned code is the only status.
 */
public ME_ReturnCode get_IBI(Std_Vector_Double ibi, Std_Vector_Double indexes) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_get_IBI(swigCPtr, this, Std_Vector_Double.getCPtr(ibi), ibi, Std_Vector_Double.getCPtr(indexes), indexes)); }
public ME_ReturnCode get_Poincare(Std_Vector_Double x, Std_Vector_Double y) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_get_Poincare(swigCPtr, this, Std_Vector_Double.getCPtr(x), x, Std_Vector_Double.getCPtr(y), y)); }
/**
 * max_samples is passed as a Java long alongside the output vector.
 */
public ME_ReturnCode get_best_ppg_data(Std_Vector_Double ppg, long max_samples) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_get_best_ppg_data(swigCPtr, this, Std_Vector_Double.getCPtr(ppg), ppg, max_samples)); }
/**
 * The report type goes down as its integer swigValue, and the text is delivered into the caller's
 * ME_String.
 */
public ME_ReturnCode get_csvreport_str(ME_ReporType type, ME_String report_str) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_get_csvreport_str(swigCPtr, this, type.swigValue(), ME_String.getCPtr(report_str), report_str)); }
public String get_engine_version() { return MobileEngineWrapperJNI.IMobileEngine_get_engine_version(swigCPtr, this); }
public ME_ReturnCode get_final_class(ME_ClassificationResults classification_result) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_get_final_class(swigCPtr, this, ME_ClassificationResults.getCPtr(classification_result), classification_result)); }
public ME_ReturnCode get_full_ppg_data(Std_Vector_Double rppg) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_get_full_ppg_data(swigCPtr, this, Std_Vector_Double.getCPtr(rppg), rppg)); }
public ME_ReturnCode get_last_error() { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_get_last_error(swigCPtr, this)); }
public String get_last_error_description() { return MobileEngineWrapperJNI.IMobileEngine_get_last_error_description(swigCPtr, this); }
/**
 * Returns a new ME_MeasurementParams wrapper created with ownership true over the native result.
 */
public ME_MeasurementParams get_measurement_params() { return new ME_MeasurementParams(MobileEngineWrapperJNI.IMobileEngine_get_measurement_params(swigCPtr, this), true); }
public int get_measurement_time_seconds() { return MobileEngineWrapperJNI.IMobileEngine_get_measurement_time_seconds(swigCPtr, this); }
public int get_ppg_graph_window_size_points() { return MobileEngineWrapperJNI.IMobileEngine_get_ppg_graph_window_size_points(swigCPtr, this); }
public boolean is_measuring() { return MobileEngineWrapperJNI.IMobileEngine_is_measuring(swigCPtr, this); }
/**
 * Frames are handed to the engine one per call. Both the ME_Frame's native pointer and the object
 * itself are passed.
 */
public ME_ReturnCode on_frame(ME_Frame frame) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_on_frame(swigCPtr, this, ME_Frame.getCPtr(frame), frame)); }
/**
 * provide_user_info, reset and stop_measuring return void, so no status comes back from these
 * calls directly.
 */
public void provide_user_info(ME_UserInfo user_info) { MobileEngineWrapperJNI.IMobileEngine_provide_user_info(swigCPtr, this, ME_UserInfo.getCPtr(user_info), user_info); }
public void reset() { MobileEngineWrapperJNI.IMobileEngine_reset(swigCPtr, this); }
public ME_ReturnCode set_algorithm_settings(ME_AlgorithmSettings algorithm_settings) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_set_algorithm_settings(swigCPtr, this, ME_AlgorithmSettings.getCPtr(algorithm_settings), algorithm_settings)); }
/**
 * set_camera and the two listener setters below pass both the native pointer and the Java object.
 * A null argument is sent as pointer zero by getCPtr.
 */
public ME_ReturnCode set_camera(ICameraAndroid camera) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_set_camera(swigCPtr, this, ICameraAndroid.getCPtr(camera), camera)); }
public ME_ReturnCode set_engine_heart_listener(IMobileEngineHeartListener delegate) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_set_engine_heart_listener(swigCPtr, this, IMobileEngineHeartListener.getCPtr(delegate), delegate)); }
public ME_ReturnCode set_engine_to_mobile_communication_callback(IEngineToMobileCommunication engine_to_mobile_communication) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_set_engine_to_mobile_communication_callback(swigCPtr, this, IEngineToMobileCommunication.getCPtr(engine_to_mobile_communication), engine_to_mobile_communication)); }
public ME_ReturnCode set_measurement_params(ME_MeasurementParams params) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_set_measurement_params(swigCPtr, this, ME_MeasurementParams.getCPtr(params), params)); }
/**
 * Values are passed on unchanged with no check on the Java side, so the returned code is where a
 * rejected value would show.
 */
public ME_ReturnCode set_measurement_time_seconds(int measurement_seconds) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_set_measurement_time_seconds(swigCPtr, this, measurement_seconds)); }
public ME_ReturnCode set_ppg_graph_window_size_points(int graph_samples_size) { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_set_ppg_graph_window_size_points(swigCPtr, this, graph_samples_size)); }
/**
 * start_measuring returns a code while stop_measuring returns none. is_measuring reports the
 * native measuring state.
 */
public ME_ReturnCode start_measuring() { return ME_ReturnCode.swigToEnum(MobileEngineWrapperJNI.IMobileEngine_start_measuring(swigCPtr, this)); }
public void stop_measuring() { MobileEngineWrapperJNI.IMobileEngine_stop_measuring(swigCPtr, this); }

}
