package com.belleria.heartbeatandroid.wrapper;

import java.nio.ByteBuffer;

/**
 * Renaming any native method here, or changing its parameter list, without the matching native
 * change breaks its link to the native function, and the call then fails at run time instead of at
 * compile time.
 */
public class MobileEngineWrapperJNI
{
  // Registers the native side of the module before any binding is used
  static
  {
    // swig_module_init is itself native, so the library that defines it must already be loaded
    // when this class is first initialized. If it is not, initialization throws
    // UnsatisfiedLinkError, and every later use of the class fails with NoClassDefFoundError.
    swig_module_init();
  }

  /**
   * Three constructors for a native vector of doubles, each returning the new object's address.
   * _SWIG_0 makes an empty vector, _SWIG_1 copies the vector at the given address, and _SWIG_2
   * fills paramInt slots with paramDouble, so (3, 0.5) gives [0.5, 0.5, 0.5].
   */
  public static final native long new_Std_Vector_Double__SWIG_0();

  /**
   * Like most instance calls in this class, this one takes both the native address and its Java
   * wrapper. The native code works on the address; by SWIG's usual convention, passing the wrapper
   * keeps it reachable for the whole call, so it cannot be collected and free the native object
   * while the call is still running.
   */
  public static final native long new_Std_Vector_Double__SWIG_1(long paramLong, Std_Vector_Double paramStd_Vector_Double);

  public static final native long new_Std_Vector_Double__SWIG_2(int paramInt, double paramDouble);

  /**
   * Frees the native vector at this address. Call it at most once per address, and do not use the
   * address after it returns.
   */
  public static final native void delete_Std_Vector_Double(long paramLong);

  public static final native void Std_Vector_Double_clear(long paramLong, Std_Vector_Double paramStd_Vector_Double);

  /**
   * capacity and reserve count elements in long, but doSize and every index argument are int, so
   * Java cannot address elements beyond Integer.MAX_VALUE even when more are reserved.
   */
  public static final native long Std_Vector_Double_capacity(long paramLong, Std_Vector_Double paramStd_Vector_Double);

  public static final native void Std_Vector_Double_reserve(long paramLong1, Std_Vector_Double paramStd_Vector_Double, long paramLong2);

  public static final native boolean Std_Vector_Double_isEmpty(long paramLong, Std_Vector_Double paramStd_Vector_Double);

  /**
   * There are two add forms. _SWIG_0 appends paramDouble at the end. _SWIG_1 inserts it at index
   * paramInt and shifts later elements up, so inserting 9.0 at 1 into [1.0, 2.0] gives [1.0, 9.0,
   * 2.0].
   */
  public static final native void Std_Vector_Double_doAdd__SWIG_0(long paramLong, Std_Vector_Double paramStd_Vector_Double, double paramDouble);

  public static final native void Std_Vector_Double_doAdd__SWIG_1(long paramLong, Std_Vector_Double paramStd_Vector_Double, int paramInt, double paramDouble);

  public static final native double Std_Vector_Double_doGet(long paramLong, Std_Vector_Double paramStd_Vector_Double, int paramInt);

  /**
   * Replaces the element at paramInt and returns the value it held. For example, (0, 7.0) on [4.0]
   * returns 4.0 and leaves [7.0].
   */
  public static final native double Std_Vector_Double_doSet(long paramLong, Std_Vector_Double paramStd_Vector_Double, int paramInt, double paramDouble);

  /**
   * Removes the element at paramInt and returns its value; each later element moves down by one
   * index.
   */
  public static final native double Std_Vector_Double_doRemove(long paramLong, Std_Vector_Double paramStd_Vector_Double, int paramInt);

  /**
   * Removes a half-open range, from paramInt1 up to but not including paramInt2. For example, (1,
   * 3) on [a, b, c, d] leaves [a, d].
   */
  public static final native void Std_Vector_Double_doRemoveRange(long paramLong, Std_Vector_Double paramStd_Vector_Double, int paramInt1, int paramInt2);

  public static final native int Std_Vector_Double_doSize(long paramLong, Std_Vector_Double paramStd_Vector_Double);

  /**
   * The reader and writer below each have their own close and delete. These two act on the shared
   * stream type that the upcast calls convert to.
   */
  public static final native void FrameStream_close(long paramLong, FrameStream paramFrameStream);

  public static final native void delete_FrameStream(long paramLong);

  /**
   * Returns the address of the base-class part of the reader at paramLong. Under C++ multiple
   * inheritance that address can differ from the input, so calls typed on the base must use the
   * converted address, not the raw one.
   */
  public static final native long FrameStreamReader_SWIGUpcast(long paramLong);

  /**
   * A static opener that takes only a string and returns the address of a new reader; no wrapper
   * is passed because no object exists yet. A zero return is a null native pointer, not a usable
   * reader.
   */
  public static final native long FrameStreamReader_open(String paramString);

  public static final native void FrameStreamReader_close(long paramLong, FrameStreamReader paramFrameStreamReader);

  /**
   * Returns the address of a resolution object describing the stream's frames, not the width and
   * height values themselves.
   */
  public static final native long FrameStreamReader_getFrameResolution(long paramLong, FrameStreamReader paramFrameStreamReader);

  /**
   * Fills a frame that the caller allocated and passes by address and wrapper, rather than
   * returning a new one. The int result is a status code the caller must check.
   */
  public static final native int FrameStreamReader_readFrame(long paramLong1, FrameStreamReader paramFrameStreamReader, long paramLong2, ME_Frame paramME_Frame);

  public static final native void delete_FrameStreamReader(long paramLong);

  public static final native long FrameStreamWriter_SWIGUpcast(long paramLong);

  /**
   * Takes the resolution as an address/wrapper pair alongside the string. Create and fill the
   * ME_Resolution before opening.
   */
  public static final native long FrameStreamWriter_open(String paramString, long paramLong, ME_Resolution paramME_Resolution);

  public static final native void FrameStreamWriter_close(long paramLong, FrameStreamWriter paramFrameStreamWriter);

  /**
   * Writes the frame at the given address. The int result is a status code.
   */
  public static final native int FrameStreamWriter_writeFrame(long paramLong1, FrameStreamWriter paramFrameStreamWriter, long paramLong2, ME_Frame paramME_Frame);

  public static final native void delete_FrameStreamWriter(long paramLong);

  /**
   * The test factory and the regular factory further down follow the same pattern. new_ gives a
   * factory address, create asks that factory for an engine and returns the engine's address, and
   * SWIGUpcast converts the factory address to its base-type address.
   */
  public static final native long new_MobileEngineTestFactory();

  public static final native long MobileEngineTestFactory_SWIGUpcast(long paramLong);

  public static final native void delete_MobileEngineTestFactory(long paramLong);

  /**
   * Returns the address of an engine made by this factory. Every IMobileEngine_* call below
   * operates on an address of that kind.
   */
  public static final native long MobileEngineTestFactory_create(long paramLong, MobileEngineTestFactory paramMobileEngineTestFactory);

  public static final native long new_HeartBeatHelper();

  public static final native void delete_HeartBeatHelper(long paramLong);

  /**
   * Both helper checks are static and take no object address, so they work without constructing a
   * HeartBeatHelper.
   */
  public static final native boolean HeartBeatHelper_verifyLicense();

  /**
   * paramInt is a raw mode number passed through unchanged; the native side decides whether it is
   * supported.
   */
  public static final native boolean HeartBeatHelper_isModeSupported(int paramInt);

  /**
   * Starts a measurement on the engine at paramLong and returns an int result code. stop_measuring
   * and is_measuring use the same address.
   */
  public static final native int IMobileEngine_start_measuring(long paramLong, IMobileEngine paramIMobileEngine);

  public static final native void IMobileEngine_stop_measuring(long paramLong, IMobileEngine paramIMobileEngine);

  public static final native boolean IMobileEngine_is_measuring(long paramLong, IMobileEngine paramIMobileEngine);

  /**
   * User info is passed by address and wrapper, so the ME_UserInfo must be fully set before the
   * call.
   */
  public static final native void IMobileEngine_provide_user_info(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, ME_UserInfo paramME_UserInfo);

  /**
   * The camera argument can be a Java subclass connected as a director, so native engine calls on
   * it can come back into Java through the ICameraAndroid upcalls at the end of this class.
   */
  public static final native int IMobileEngine_set_camera(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, ICameraAndroid paramICameraAndroid);

  public static final native void IMobileEngine_reset(long paramLong, IMobileEngine paramIMobileEngine);

  /**
   * Hands one frame to the engine by address. The returned int is a result code, not a frame
   * count.
   */
  public static final native int IMobileEngine_on_frame(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, ME_Frame paramME_Frame);

  /**
   * Registers the listener whose native callbacks reach Java through the
   * SwigDirector_IMobileEngineHeartListener_* methods below.
   */
  public static final native int IMobileEngine_set_engine_heart_listener(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, IMobileEngineHeartListener paramIMobileEngineHeartListener);

  public static final native int IMobileEngine_set_engine_to_mobile_communication_callback(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, IEngineToMobileCommunication paramIEngineToMobileCommunication);

  /**
   * Both vectors are outputs passed by address and wrapper; the caller creates them before the
   * call and reads them afterwards.
   */
  public static final native int IMobileEngine_get_IBI(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, Std_Vector_Double paramStd_Vector_Double1, long paramLong3, Std_Vector_Double paramStd_Vector_Double2);

  public static final native int IMobileEngine_get_final_class(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, ME_ClassificationResults paramME_ClassificationResults);

  public static final native int IMobileEngine_get_Poincare(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, Std_Vector_Double paramStd_Vector_Double1, long paramLong3, Std_Vector_Double paramStd_Vector_Double2);

  /**
   * Besides the engine, this takes an int option and an ME_String that receives the report text.
   * The int result is a status code.
   */
  public static final native int IMobileEngine_get_csvreport_str(long paramLong1, IMobileEngine paramIMobileEngine, int paramInt, long paramLong2, ME_String paramME_String);

  public static final native int IMobileEngine_get_full_ppg_data(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, Std_Vector_Double paramStd_Vector_Double);

  /**
   * Besides the output vector, this takes a plain long value that is passed through unchanged.
   */
  public static final native int IMobileEngine_get_best_ppg_data(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, Std_Vector_Double paramStd_Vector_Double, long paramLong3);

  /**
   * This one is static and maps any error number to text. get_last_error_description, below, needs
   * an engine address and describes that engine's last error.
   */
  public static final native String IMobileEngine_get_error_description(int paramInt);

  public static final native int IMobileEngine_set_algorithm_settings(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, ME_AlgorithmSettings paramME_AlgorithmSettings);

  public static final native String IMobileEngine_get_engine_version(long paramLong, IMobileEngine paramIMobileEngine);

  public static final native String IMobileEngine_get_last_error_description(long paramLong, IMobileEngine paramIMobileEngine);

  /**
   * Returns the last error as a raw int; get_last_error_description gives the matching text for
   * the same engine.
   */
  public static final native int IMobileEngine_get_last_error(long paramLong, IMobileEngine paramIMobileEngine);

  /**
   * Returns an address rather than a struct value; the parameters are read through the
   * ME_MeasurementParams accessors further down.
   */
  public static final native long IMobileEngine_get_measurement_params(long paramLong, IMobileEngine paramIMobileEngine);

  public static final native int IMobileEngine_set_measurement_params(long paramLong1, IMobileEngine paramIMobileEngine, long paramLong2, ME_MeasurementParams paramME_MeasurementParams);

  public static final native int IMobileEngine_get_measurement_time_seconds(long paramLong, IMobileEngine paramIMobileEngine);

  /**
   * The getter/setter pairs for time and window size pass plain ints, and each setter returns an
   * int result code.
   */
  public static final native int IMobileEngine_set_measurement_time_seconds(long paramLong, IMobileEngine paramIMobileEngine, int paramInt);

  public static final native int IMobileEngine_get_ppg_graph_window_size_points(long paramLong, IMobileEngine paramIMobileEngine);

  public static final native int IMobileEngine_set_ppg_graph_window_size_points(long paramLong, IMobileEngine paramIMobileEngine, int paramInt);

  /**
   * Frees the engine at this address. Do not call IMobileEngine_* with that address afterwards.
   */
  public static final native void delete_IMobileEngine(long paramLong);

  /**
   * Dispatches create through the factory's base type, so any concrete factory address converted
   * by its SWIGUpcast works here.
   */
  public static final native long IMobileEngineFactory_create(long paramLong, IMobileEngineFactory paramIMobileEngineFactory);

  public static final native void delete_IMobileEngineFactory(long paramLong);

  /**
   * Creates the native half of a communication object that Java code can subclass. The director
   * calls below tie it to its Java instance.
   */
  public static final native long new_IEngineToMobileCommunication();

  public static final native void delete_IEngineToMobileCommunication(long paramLong);

  /**
   * Binds the Java instance to the native object at paramLong, so native calls on it reach the
   * Java overrides. The first flag tells whether Java owns the native object; the second tells
   * whether the native side should hold the Java object only weakly.
   */
  public static final native void IEngineToMobileCommunication_director_connect(IEngineToMobileCommunication paramIEngineToMobileCommunication, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

  /**
   * Hands ownership of the native object across the language boundary in the direction set by
   * paramBoolean, which changes how strongly the native side holds the Java object.
   */
  public static final native void IEngineToMobileCommunication_change_ownership(IEngineToMobileCommunication paramIEngineToMobileCommunication, long paramLong, boolean paramBoolean);

  /**
   * The battery state is an output struct passed by address. The int result is a status code.
   */
  public static final native int IEngineToMobileCommunication_get_battery_state(long paramLong1, IEngineToMobileCommunication paramIEngineToMobileCommunication, long paramLong2, ME_BatteryState paramME_BatteryState);

  public static final native String IEngineToMobileCommunication_get_SDK_version(long paramLong, IEngineToMobileCommunication paramIEngineToMobileCommunication);

  public static final native String IEngineToMobileCommunication_get_phoneID(long paramLong, IEngineToMobileCommunication paramIEngineToMobileCommunication);

  /**
   * Creates the native listener that Java code subclasses. Connect it as a director before passing
   * it to set_engine_heart_listener, so callbacks reach the Java overrides.
   */
  public static final native long new_IMobileEngineHeartListener();

  public static final native void delete_IMobileEngineHeartListener(long paramLong);

  public static final native void IMobileEngineHeartListener_director_connect(IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

  public static final native void IMobileEngineHeartListener_change_ownership(IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong, boolean paramBoolean);

  /**
   * These on_* calls invoke the native listener's own handlers from Java, running the native
   * behaviour instead of a Java override.
   */
  public static final native void IMobileEngineHeartListener_on_warning(long paramLong, IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt);

  public static final native void IMobileEngineHeartListener_on_error(long paramLong, IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt);

  public static final native void IMobileEngineHeartListener_on_status_shanged(long paramLong, IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt);

  /**
   * Progress is carried as three plain ints, passed in the same order to the Java upcall below.
   */
  public static final native void IMobileEngineHeartListener_on_progress_updated(long paramLong, IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt1, int paramInt2, int paramInt3);

  public static final native void IMobileEngineHeartListener_on_graph_data_updated(long paramLong1, IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong2, Std_Vector_Double paramStd_Vector_Double);

  public static final native void IMobileEngineHeartListener_on_heart_rate_updated(long paramLong1, IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong2, ME_HeartRate paramME_HeartRate);

  public static final native void IMobileEngineHeartListener_on_time_hrv_updated(long paramLong1, IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong2, ME_TimeHRV paramME_TimeHRV);

  public static final native void IMobileEngineHeartListener_on_frequency_hrv_updated(long paramLong1, IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong2, ME_FrequencyHRV paramME_FrequencyHRV);

  /**
   * The four result structs arrive as address/wrapper pairs in a fixed order: heart rate, time
   * HRV, frequency HRV, then classification results.
   */
  public static final native void IMobileEngineHeartListener_on_measurement_completed(long paramLong1, IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong2, ME_HeartRate paramME_HeartRate, long paramLong3, ME_TimeHRV paramME_TimeHRV, long paramLong4, ME_FrequencyHRV paramME_FrequencyHRV, long paramLong5, ME_ClassificationResults paramME_ClassificationResults);

  public static final native void IMobileEngineHeartListener_on_fps_changed(long paramLong, IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt);

  public static final native long new_MobileEngineFactory();

  public static final native long MobileEngineFactory_SWIGUpcast(long paramLong);

  public static final native void delete_MobileEngineFactory(long paramLong);

  public static final native long MobileEngineFactory_create(long paramLong, MobileEngineFactory paramMobileEngineFactory);

  /**
   * Two constructors: _SWIG_0 makes an empty string holder and _SWIG_1 starts from paramString.
   * value_set and value_get replace and read the text.
   */
  public static final native long new_ME_String__SWIG_0();

  public static final native long new_ME_String__SWIG_1(String paramString);

  public static final native void delete_ME_String(long paramLong);

  public static final native void ME_String_value_set(long paramLong, ME_String paramME_String, String paramString);

  public static final native String ME_String_value_get(long paramLong, ME_String paramME_String);

  /**
   * _SWIG_0 takes width then height; _SWIG_1 makes a default-initialized resolution. Both
   * dimensions travel as long values.
   */
  public static final native long new_ME_Resolution__SWIG_0(long paramLong1, long paramLong2);

  public static final native long new_ME_Resolution__SWIG_1();

  public static final native void delete_ME_Resolution(long paramLong);

  public static final native void ME_Resolution_width_set(long paramLong1, ME_Resolution paramME_Resolution, long paramLong2);

  public static final native long ME_Resolution_width_get(long paramLong, ME_Resolution paramME_Resolution);

  public static final native void ME_Resolution_height_set(long paramLong1, ME_Resolution paramME_Resolution, long paramLong2);

  public static final native long ME_Resolution_height_get(long paramLong, ME_Resolution paramME_Resolution);

  /**
   * _SWIG_0 takes min, max and step in that order, matching the three field pairs below.
   */
  public static final native long new_ME_CameraEvRangeAndroid__SWIG_0(double paramDouble1, double paramDouble2, double paramDouble3);

  public static final native long new_ME_CameraEvRangeAndroid__SWIG_1();

  public static final native void delete_ME_CameraEvRangeAndroid(long paramLong);

  public static final native void ME_CameraEvRangeAndroid_min_set(long paramLong, ME_CameraEvRangeAndroid paramME_CameraEvRangeAndroid, double paramDouble);

  public static final native double ME_CameraEvRangeAndroid_min_get(long paramLong, ME_CameraEvRangeAndroid paramME_CameraEvRangeAndroid);

  public static final native void ME_CameraEvRangeAndroid_max_set(long paramLong, ME_CameraEvRangeAndroid paramME_CameraEvRangeAndroid, double paramDouble);

  public static final native double ME_CameraEvRangeAndroid_max_get(long paramLong, ME_CameraEvRangeAndroid paramME_CameraEvRangeAndroid);

  public static final native void ME_CameraEvRangeAndroid_step_set(long paramLong, ME_CameraEvRangeAndroid paramME_CameraEvRangeAndroid, double paramDouble);

  public static final native double ME_CameraEvRangeAndroid_step_get(long paramLong, ME_CameraEvRangeAndroid paramME_CameraEvRangeAndroid);

  /**
   * _SWIG_0 takes the focus-control flag, then the minimum and maximum focus distance, matching
   * the field pairs below.
   */
  public static final native long new_ME_CameraFocusRangeAndroid__SWIG_0(boolean paramBoolean, float paramFloat1, float paramFloat2);

  public static final native long new_ME_CameraFocusRangeAndroid__SWIG_1();

  public static final native void delete_ME_CameraFocusRangeAndroid(long paramLong);

  public static final native void ME_CameraFocusRangeAndroid_is_focus_control_supported_set(long paramLong, ME_CameraFocusRangeAndroid paramME_CameraFocusRangeAndroid, boolean paramBoolean);

  public static final native boolean ME_CameraFocusRangeAndroid_is_focus_control_supported_get(long paramLong, ME_CameraFocusRangeAndroid paramME_CameraFocusRangeAndroid);

  public static final native void ME_CameraFocusRangeAndroid_focus_distance_m_min_set(long paramLong, ME_CameraFocusRangeAndroid paramME_CameraFocusRangeAndroid, float paramFloat);

  public static final native float ME_CameraFocusRangeAndroid_focus_distance_m_min_get(long paramLong, ME_CameraFocusRangeAndroid paramME_CameraFocusRangeAndroid);

  public static final native void ME_CameraFocusRangeAndroid_focus_distance_m_max_set(long paramLong, ME_CameraFocusRangeAndroid paramME_CameraFocusRangeAndroid, float paramFloat);

  public static final native float ME_CameraFocusRangeAndroid_focus_distance_m_max_get(long paramLong, ME_CameraFocusRangeAndroid paramME_CameraFocusRangeAndroid);

  /**
   * Each getter returns the native value of one white-balance constant. The Java side reads the
   * numbers at run time instead of hard-coding them, so it stays in step with the native enum.
   */
  public static final native int ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_OFF_get();

  public static final native int ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_AUTO_get();

  public static final native int ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_INCANDESCENT_get();

  public static final native int ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_FLUORESCENT_get();

  public static final native int ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_WARM_FLUORESCENT_get();

  public static final native int ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_DAYLIGHT_get();

  public static final native int ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_CLOUDY_DAYLIGHT_get();

  public static final native int ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_TWILIGHT_get();

  public static final native int ME_WhiteBalanceAndroid_CONTROL_AWB_MODE_SHADE_get();

  /**
   * _SWIG_0 makes an empty set of white-balance modes; _SWIG_1 copies the set at the given
   * address. Modes are stored as their int values.
   */
  public static final native long new_Std_Set_ME_WhiteBalanceAndroid__SWIG_0();

  public static final native long new_Std_Set_ME_WhiteBalanceAndroid__SWIG_1(long paramLong, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid);

  public static final native void delete_Std_Set_ME_WhiteBalanceAndroid(long paramLong);

  /**
   * Iteration runs in native steps. Get begin and end, compare the current iterator with end using
   * isNot or ask hasNextImpl, read the value with derefUnchecked, then advance with
   * incrementUnchecked. The unchecked steps do no bound check of their own, so each one must
   * follow a test that the iterator is not at end.
   */
  public static final native long Std_Set_ME_WhiteBalanceAndroid_begin(long paramLong, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid);

  public static final native long Std_Set_ME_WhiteBalanceAndroid_end(long paramLong, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid);

  public static final native void Std_Set_ME_WhiteBalanceAndroid_clear(long paramLong, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid);

  public static final native boolean Std_Set_ME_WhiteBalanceAndroid_isEmpty(long paramLong, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid);

  /**
   * Inserts paramInt and reports whether the set changed, so adding a mode that is already present
   * returns false and leaves the size unchanged.
   */
  public static final native boolean Std_Set_ME_WhiteBalanceAndroid_addImpl(long paramLong, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid, int paramInt);

  /**
   * Returns whether paramInt was present and so removed; removing an absent mode returns false.
   */
  public static final native boolean Std_Set_ME_WhiteBalanceAndroid_removeImpl(long paramLong, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid, int paramInt);

  public static final native boolean Std_Set_ME_WhiteBalanceAndroid_containsImpl(long paramLong, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid, int paramInt);

  public static final native int Std_Set_ME_WhiteBalanceAndroid_sizeImpl(long paramLong, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid);

  /**
   * Returns true while the two iterators point at different positions; comparing against end stops
   * the loop.
   */
  public static final native boolean Std_Set_ME_WhiteBalanceAndroid_Iterator_isNot(long paramLong1, Std_Set_ME_WhiteBalanceAndroid.Iterator paramIterator, long paramLong2, Std_Set_ME_WhiteBalanceAndroid.Iterator paramIterator1);

  public static final native void Std_Set_ME_WhiteBalanceAndroid_Iterator_incrementUnchecked(long paramLong, Std_Set_ME_WhiteBalanceAndroid.Iterator paramIterator);

  public static final native int Std_Set_ME_WhiteBalanceAndroid_Iterator_derefUnchecked(long paramLong, Std_Set_ME_WhiteBalanceAndroid.Iterator paramIterator);

  /**
   * Returns whether the iterator at paramLong2 still has an element in the given set, which is the
   * test to make before each unchecked dereference.
   */
  public static final native boolean Std_Set_ME_WhiteBalanceAndroid_hasNextImpl(long paramLong1, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid, long paramLong2, Std_Set_ME_WhiteBalanceAndroid.Iterator paramIterator);

  /**
   * Frees one iterator object at the given address.
   */
  public static final native void delete_Std_Set_ME_WhiteBalanceAndroid_Iterator(long paramLong);

  /**
   * Struct arguments come as address/wrapper pairs and scalars as plain values. The two longs and
   * the two ints line up with the long exposure-time fields and the int ISO fields further down.
   */
  public static final native long new_ME_CameraCapabilitiesAndroid__SWIG_0(long paramLong1, ME_Resolution paramME_Resolution, long paramLong2, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid, long paramLong3, ME_CameraFocusRangeAndroid paramME_CameraFocusRangeAndroid, boolean paramBoolean1, long paramLong4, ME_CameraEvRangeAndroid paramME_CameraEvRangeAndroid, boolean paramBoolean2, long paramLong5, long paramLong6, int paramInt1, int paramInt2);

  public static final native long new_ME_CameraCapabilitiesAndroid__SWIG_1();

  public static final native void delete_ME_CameraCapabilitiesAndroid(long paramLong);

  public static final native void ME_CameraCapabilitiesAndroid_resolution_set(long paramLong1, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, long paramLong2, ME_Resolution paramME_Resolution);

  /**
   * Returns the address of the resolution stored inside the capabilities object. That address is
   * only valid while the capabilities object exists.
   */
  public static final native long ME_CameraCapabilitiesAndroid_resolution_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native void ME_CameraCapabilitiesAndroid_available_white_balance_modes_set(long paramLong1, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, long paramLong2, Std_Set_ME_WhiteBalanceAndroid paramStd_Set_ME_WhiteBalanceAndroid);

  /**
   * Returns the address of the mode set held inside the capabilities, which can be walked with the
   * set iterator calls above.
   */
  public static final native long ME_CameraCapabilitiesAndroid_available_white_balance_modes_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native void ME_CameraCapabilitiesAndroid_focus_range_set(long paramLong1, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, long paramLong2, ME_CameraFocusRangeAndroid paramME_CameraFocusRangeAndroid);

  public static final native long ME_CameraCapabilitiesAndroid_focus_range_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native void ME_CameraCapabilitiesAndroid_is_flash_available_set(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, boolean paramBoolean);

  public static final native boolean ME_CameraCapabilitiesAndroid_is_flash_available_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native void ME_CameraCapabilitiesAndroid_exposure_compensation_range_ev_set(long paramLong1, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, long paramLong2, ME_CameraEvRangeAndroid paramME_CameraEvRangeAndroid);

  public static final native long ME_CameraCapabilitiesAndroid_exposure_compensation_range_ev_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native void ME_CameraCapabilitiesAndroid_is_manual_sensor_control_supported_set(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, boolean paramBoolean);

  public static final native boolean ME_CameraCapabilitiesAndroid_is_manual_sensor_control_supported_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native void ME_CameraCapabilitiesAndroid_exposure_time_range_ns_max_set(long paramLong1, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, long paramLong2);

  /**
   * Exposure-time bounds are carried as long nanosecond values; the ISO bounds below are ints.
   */
  public static final native long ME_CameraCapabilitiesAndroid_exposure_time_range_ns_max_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native void ME_CameraCapabilitiesAndroid_exposure_time_range_ns_min_set(long paramLong1, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, long paramLong2);

  public static final native long ME_CameraCapabilitiesAndroid_exposure_time_range_ns_min_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native void ME_CameraCapabilitiesAndroid_sensor_sensitivity_range_iso_max_set(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, int paramInt);

  public static final native int ME_CameraCapabilitiesAndroid_sensor_sensitivity_range_iso_max_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native void ME_CameraCapabilitiesAndroid_sensor_sensitivity_range_iso_min_set(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid, int paramInt);

  public static final native int ME_CameraCapabilitiesAndroid_sensor_sensitivity_range_iso_min_get(long paramLong, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  /**
   * The argument types line up in order with the field pairs below: focus distance, ISO, flash,
   * exposure lock, exposure compensation, manual-exposure flag, exposure time and white balance.
   */
  public static final native long new_ME_CameraControlParamsAndroid__SWIG_0(float paramFloat, int paramInt1, boolean paramBoolean1, boolean paramBoolean2, double paramDouble, boolean paramBoolean3, long paramLong, int paramInt2);

  public static final native long new_ME_CameraControlParamsAndroid__SWIG_1();

  public static final native void delete_ME_CameraControlParamsAndroid(long paramLong);

  public static final native void ME_CameraControlParamsAndroid_focus_distance_set(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid, float paramFloat);

  public static final native float ME_CameraControlParamsAndroid_focus_distance_get(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid);

  public static final native void ME_CameraControlParamsAndroid_sensor_sensitivity_iso_set(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid, int paramInt);

  public static final native int ME_CameraControlParamsAndroid_sensor_sensitivity_iso_get(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid);

  public static final native void ME_CameraControlParamsAndroid_enable_flash_set(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid, boolean paramBoolean);

  public static final native boolean ME_CameraControlParamsAndroid_enable_flash_get(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid);

  public static final native void ME_CameraControlParamsAndroid_lock_exposure_set(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid, boolean paramBoolean);

  public static final native boolean ME_CameraControlParamsAndroid_lock_exposure_get(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid);

  public static final native void ME_CameraControlParamsAndroid_exposure_compensation_ev_set(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid, double paramDouble);

  public static final native double ME_CameraControlParamsAndroid_exposure_compensation_ev_get(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid);

  public static final native void ME_CameraControlParamsAndroid_use_manual_exposure_params_set(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid, boolean paramBoolean);

  public static final native boolean ME_CameraControlParamsAndroid_use_manual_exposure_params_get(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid);

  public static final native void ME_CameraControlParamsAndroid_exposure_time_ns_set(long paramLong1, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid, long paramLong2);

  public static final native long ME_CameraControlParamsAndroid_exposure_time_ns_get(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid);

  /**
   * White balance is stored as a raw int, one of the values returned by the
   * ME_WhiteBalanceAndroid_* getters.
   */
  public static final native void ME_CameraControlParamsAndroid_white_balance_set(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid, int paramInt);

  public static final native int ME_CameraControlParamsAndroid_white_balance_get(long paramLong, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid);

  /**
   * Only the OK value of each return-code enum is exposed. Compare returned codes with these
   * values instead of a hard-coded number.
   */
  public static final native int ME_ReturnCode_ME_ReturnCode_OK_get();

  public static final native int ME_CameraAndroidReturnCode_ME_CameraAndroidReturnCode_OK_get();

  /**
   * Both calls return an int status. Capabilities are written into the caller's struct; control
   * parameters are read from it.
   */
  public static final native int ICameraAndroid_get_capabilities(long paramLong1, ICameraAndroid paramICameraAndroid, long paramLong2, ME_CameraCapabilitiesAndroid paramME_CameraCapabilitiesAndroid);

  public static final native int ICameraAndroid_set_params(long paramLong1, ICameraAndroid paramICameraAndroid, long paramLong2, ME_CameraControlParamsAndroid paramME_CameraControlParamsAndroid);

  /**
   * Converts a camera address to the address of its base part, so the ICamera_* calls can be used
   * on an ICameraAndroid object.
   */
  public static final native long ICameraAndroid_SWIGUpcast(long paramLong);

  public static final native void delete_ICameraAndroid(long paramLong);

  public static final native long new_ICameraAndroid();

  /**
   * Binds a Java camera subclass to its native object, with the same two flags as the other
   * director_connect calls, so that ISO, exposure-time, capability and parameter requests reach
   * the Java overrides.
   */
  public static final native void ICameraAndroid_director_connect(ICameraAndroid paramICameraAndroid, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

  public static final native void ICameraAndroid_change_ownership(ICameraAndroid paramICameraAndroid, long paramLong, boolean paramBoolean);

  /**
   * Both getters call the native camera's own implementation. A Java override is reached only
   * through the upcalls at the end of this class.
   */
  public static final native int ICamera_get_ISO(long paramLong, ICamera paramICamera);

  public static final native long ICamera_get_exposure_time_ns(long paramLong, ICamera paramICamera);

  public static final native void delete_ICamera(long paramLong);

  public static final native long new_ICamera();

  public static final native void ICamera_director_connect(ICamera paramICamera, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

  public static final native void ICamera_change_ownership(ICamera paramICamera, long paramLong, boolean paramBoolean);

  /**
   * Each of these returns only the first or default value of its mode enum, read at run time.
   */
  public static final native int ME_CalibrationMode_MODE_0_get();

  public static final native int ME_FrameMode_MODE_DEFAULT_get();

  public static final native int ME_FingerDetectionMode_MODE_0_get();

  /**
   * The three modes are stored and read as raw ints.
   */
  public static final native void ME_AlgorithmSettings_calibrationMode_set(long paramLong, ME_AlgorithmSettings paramME_AlgorithmSettings, int paramInt);

  public static final native int ME_AlgorithmSettings_calibrationMode_get(long paramLong, ME_AlgorithmSettings paramME_AlgorithmSettings);

  public static final native void ME_AlgorithmSettings_frameMode_set(long paramLong, ME_AlgorithmSettings paramME_AlgorithmSettings, int paramInt);

  public static final native int ME_AlgorithmSettings_frameMode_get(long paramLong, ME_AlgorithmSettings paramME_AlgorithmSettings);

  public static final native void ME_AlgorithmSettings_fingerDetectionMode_set(long paramLong, ME_AlgorithmSettings paramME_AlgorithmSettings, int paramInt);

  public static final native int ME_AlgorithmSettings_fingerDetectionMode_get(long paramLong, ME_AlgorithmSettings paramME_AlgorithmSettings);

  public static final native long new_ME_AlgorithmSettings();

  public static final native void delete_ME_AlgorithmSettings(long paramLong);

  /**
   * _SWIG_0 takes x, y and z in that order; _SWIG_1 makes a default-initialized sample.
   */
  public static final native long new_ME_AccelerometerData__SWIG_0(double paramDouble1, double paramDouble2, double paramDouble3);

  public static final native long new_ME_AccelerometerData__SWIG_1();

  public static final native void delete_ME_AccelerometerData(long paramLong);

  public static final native void ME_AccelerometerData_x_set(long paramLong, ME_AccelerometerData paramME_AccelerometerData, double paramDouble);

  public static final native double ME_AccelerometerData_x_get(long paramLong, ME_AccelerometerData paramME_AccelerometerData);

  public static final native void ME_AccelerometerData_y_set(long paramLong, ME_AccelerometerData paramME_AccelerometerData, double paramDouble);

  public static final native double ME_AccelerometerData_y_get(long paramLong, ME_AccelerometerData paramME_AccelerometerData);

  public static final native void ME_AccelerometerData_z_set(long paramLong, ME_AccelerometerData paramME_AccelerometerData, double paramDouble);

  public static final native double ME_AccelerometerData_z_get(long paramLong, ME_AccelerometerData paramME_AccelerometerData);

  /**
   * _SWIG_0 takes the battery percentage and then the charging flag, matching the field pairs
   * below.
   */
  public static final native long new_ME_BatteryState__SWIG_0(int paramInt, boolean paramBoolean);

  public static final native long new_ME_BatteryState__SWIG_1();

  public static final native void delete_ME_BatteryState(long paramLong);

  public static final native void ME_BatteryState_battery_level_percent_set(long paramLong, ME_BatteryState paramME_BatteryState, int paramInt);

  public static final native int ME_BatteryState_battery_level_percent_get(long paramLong, ME_BatteryState paramME_BatteryState);

  public static final native void ME_BatteryState_is_charging_set(long paramLong, ME_BatteryState paramME_BatteryState, boolean paramBoolean);

  public static final native boolean ME_BatteryState_is_charging_get(long paramLong, ME_BatteryState paramME_BatteryState);

  /**
   * The argument types line up with the fields below: timestamp, exposure time, ISO, light level,
   * then the red, green and blue channel buffers, and the accelerometer data as an address/wrapper
   * pair.
   */
  public static final native long new_ME_Frame__SWIG_0(double paramDouble1, int paramInt1, int paramInt2, double paramDouble2, ByteBuffer paramByteBuffer1, ByteBuffer paramByteBuffer2, ByteBuffer paramByteBuffer3, long paramLong, ME_AccelerometerData paramME_AccelerometerData);

  public static final native long new_ME_Frame__SWIG_1();

  public static final native void delete_ME_Frame(long paramLong);

  public static final native void ME_Frame_timestamp_s_set(long paramLong, ME_Frame paramME_Frame, double paramDouble);

  public static final native double ME_Frame_timestamp_s_get(long paramLong, ME_Frame paramME_Frame);

  public static final native void ME_Frame_exposureTime_mcs_set(long paramLong, ME_Frame paramME_Frame, int paramInt);

  public static final native int ME_Frame_exposureTime_mcs_get(long paramLong, ME_Frame paramME_Frame);

  public static final native void ME_Frame_ISO_set(long paramLong, ME_Frame paramME_Frame, int paramInt);

  public static final native int ME_Frame_ISO_get(long paramLong, ME_Frame paramME_Frame);

  public static final native void ME_Frame_lightLevel_set(long paramLong, ME_Frame paramME_Frame, double paramDouble);

  public static final native double ME_Frame_lightLevel_get(long paramLong, ME_Frame paramME_Frame);

  /**
   * The red, green and blue channels each move as a ByteBuffer in both directions, not as Java
   * arrays.
   */
  public static final native void ME_Frame_channel_red_set(long paramLong, ME_Frame paramME_Frame, ByteBuffer paramByteBuffer);

  public static final native ByteBuffer ME_Frame_channel_red_get(long paramLong, ME_Frame paramME_Frame);

  public static final native void ME_Frame_channel_green_set(long paramLong, ME_Frame paramME_Frame, ByteBuffer paramByteBuffer);

  public static final native ByteBuffer ME_Frame_channel_green_get(long paramLong, ME_Frame paramME_Frame);

  public static final native void ME_Frame_channel_blue_set(long paramLong, ME_Frame paramME_Frame, ByteBuffer paramByteBuffer);

  public static final native ByteBuffer ME_Frame_channel_blue_get(long paramLong, ME_Frame paramME_Frame);

  public static final native void ME_Frame_accelerometer_data_set(long paramLong1, ME_Frame paramME_Frame, long paramLong2, ME_AccelerometerData paramME_AccelerometerData);

  /**
   * Returns the address of the accelerometer struct held inside the frame, which is only valid
   * while the frame lives.
   */
  public static final native long ME_Frame_accelerometer_data_get(long paramLong, ME_Frame paramME_Frame);

  /**
   * Complaints are stored as a raw int; the undefined value is read by the getter two calls below.
   */
  public static final native long new_ME_UserInfo();

  public static final native void delete_ME_UserInfo(long paramLong);

  public static final native void ME_UserInfo_complaints_set(long paramLong, ME_UserInfo paramME_UserInfo, int paramInt);

  public static final native int ME_UserInfo_complaints_get(long paramLong, ME_UserInfo paramME_UserInfo);

  public static final native int ME_USERINFO_Complaints_COMPLAINTS_UNDEFINED_get();

  /**
   * Heart rate, time HRV, frequency HRV and classification results each have only a default
   * constructor; their fields are filled through the setters or by the engine.
   */
  public static final native long new_ME_HeartRate();

  public static final native void delete_ME_HeartRate(long paramLong);

  public static final native void ME_HeartRate_pulse_bpm_set(long paramLong, ME_HeartRate paramME_HeartRate, double paramDouble);

  public static final native double ME_HeartRate_pulse_bpm_get(long paramLong, ME_HeartRate paramME_HeartRate);

  public static final native void ME_HeartRate_confidence_percent_set(long paramLong, ME_HeartRate paramME_HeartRate, int paramInt);

  public static final native int ME_HeartRate_confidence_percent_get(long paramLong, ME_HeartRate paramME_HeartRate);

  public static final native void ME_HeartRate_confidence_level_set(long paramLong, ME_HeartRate paramME_HeartRate, int paramInt);

  public static final native int ME_HeartRate_confidence_level_get(long paramLong, ME_HeartRate paramME_HeartRate);

  public static final native void ME_HeartRate_number_of_good_IBI_set(long paramLong, ME_HeartRate paramME_HeartRate, int paramInt);

  public static final native int ME_HeartRate_number_of_good_IBI_get(long paramLong, ME_HeartRate paramME_HeartRate);

  public static final native long new_ME_TimeHRV();

  public static final native void delete_ME_TimeHRV(long paramLong);

  public static final native void ME_TimeHRV_pnn50_ms_set(long paramLong, ME_TimeHRV paramME_TimeHRV, int paramInt);

  public static final native int ME_TimeHRV_pnn50_ms_get(long paramLong, ME_TimeHRV paramME_TimeHRV);

  public static final native void ME_TimeHRV_sdnn_ms_set(long paramLong, ME_TimeHRV paramME_TimeHRV, int paramInt);

  public static final native int ME_TimeHRV_sdnn_ms_get(long paramLong, ME_TimeHRV paramME_TimeHRV);

  public static final native void ME_TimeHRV_rmssd_ms_set(long paramLong, ME_TimeHRV paramME_TimeHRV, int paramInt);

  public static final native int ME_TimeHRV_rmssd_ms_get(long paramLong, ME_TimeHRV paramME_TimeHRV);

  public static final native void ME_TimeHRV_avnn_ms_set(long paramLong, ME_TimeHRV paramME_TimeHRV, int paramInt);

  public static final native int ME_TimeHRV_avnn_ms_get(long paramLong, ME_TimeHRV paramME_TimeHRV);

  public static final native void ME_TimeHRV_confidence_percent_set(long paramLong, ME_TimeHRV paramME_TimeHRV, int paramInt);

  public static final native int ME_TimeHRV_confidence_percent_get(long paramLong, ME_TimeHRV paramME_TimeHRV);

  public static final native long new_ME_FrequencyHRV();

  public static final native void delete_ME_FrequencyHRV(long paramLong);

  public static final native void ME_FrequencyHRV_max_peak_power_percent_set(long paramLong, ME_FrequencyHRV paramME_FrequencyHRV, int paramInt);

  public static final native int ME_FrequencyHRV_max_peak_power_percent_get(long paramLong, ME_FrequencyHRV paramME_FrequencyHRV);

  public static final native void ME_FrequencyHRV_confidence_percent_set(long paramLong, ME_FrequencyHRV paramME_FrequencyHRV, int paramInt);

  public static final native int ME_FrequencyHRV_confidence_percent_get(long paramLong, ME_FrequencyHRV paramME_FrequencyHRV);

  public static final native void ME_FrequencyHRV_low_frequency_percent_set(long paramLong, ME_FrequencyHRV paramME_FrequencyHRV, int paramInt);

  public static final native int ME_FrequencyHRV_low_frequency_percent_get(long paramLong, ME_FrequencyHRV paramME_FrequencyHRV);

  /**
   * Each getter returns the native value of one classification outcome, which is what final_class
   * holds as an int.
   */
  public static final native int ME_ClassType_CLASS_NSR_get();

  public static final native int ME_ClassType_CLASS_AFB_get();

  public static final native int ME_ClassType_CLASS_BADQ_get();

  public static final native int ME_ClassType_CLASS_UND_get();

  public static final native int ME_ClassType_NOT_ENOUGH_DATA_get();

  public static final native long new_ME_ClassificationResults();

  public static final native void delete_ME_ClassificationResults(long paramLong);

  /**
   * final_class is a raw int to compare with the ME_ClassType_* values; the four probabilities are
   * doubles.
   */
  public static final native void ME_ClassificationResults_final_class_set(long paramLong, ME_ClassificationResults paramME_ClassificationResults, int paramInt);

  public static final native int ME_ClassificationResults_final_class_get(long paramLong, ME_ClassificationResults paramME_ClassificationResults);

  public static final native void ME_ClassificationResults_qual_prob_set(long paramLong, ME_ClassificationResults paramME_ClassificationResults, double paramDouble);

  public static final native double ME_ClassificationResults_qual_prob_get(long paramLong, ME_ClassificationResults paramME_ClassificationResults);

  public static final native void ME_ClassificationResults_nsr_prob_set(long paramLong, ME_ClassificationResults paramME_ClassificationResults, double paramDouble);

  public static final native double ME_ClassificationResults_nsr_prob_get(long paramLong, ME_ClassificationResults paramME_ClassificationResults);

  public static final native void ME_ClassificationResults_afb_prob_set(long paramLong, ME_ClassificationResults paramME_ClassificationResults, double paramDouble);

  public static final native double ME_ClassificationResults_afb_prob_get(long paramLong, ME_ClassificationResults paramME_ClassificationResults);

  public static final native void ME_ClassificationResults_final_prob_set(long paramLong, ME_ClassificationResults paramME_ClassificationResults, double paramDouble);

  public static final native double ME_ClassificationResults_final_prob_get(long paramLong, ME_ClassificationResults paramME_ClassificationResults);

  /**
   * _SWIG_0 takes the finger-on-camera check first, then the fps check, matching the field pairs
   * below.
   */
  public static final native long new_ME_MeasurementParams__SWIG_0(boolean paramBoolean1, boolean paramBoolean2);

  public static final native long new_ME_MeasurementParams__SWIG_1();

  public static final native void delete_ME_MeasurementParams(long paramLong);

  public static final native void ME_MeasurementParams_finger_on_camera_check_set(long paramLong, ME_MeasurementParams paramME_MeasurementParams, boolean paramBoolean);

  public static final native boolean ME_MeasurementParams_finger_on_camera_check_get(long paramLong, ME_MeasurementParams paramME_MeasurementParams);

  public static final native void ME_MeasurementParams_fps_check_set(long paramLong, ME_MeasurementParams paramME_MeasurementParams, boolean paramBoolean);

  public static final native boolean ME_MeasurementParams_fps_check_get(long paramLong, ME_MeasurementParams paramME_MeasurementParams);

  /**
   * This is static and takes no object address. All six buffers and five ints pass through
   * unchanged, and the int result is a status code.
   */
  public static final native int ImageUtils_convertYUV420spToRGB(ByteBuffer paramByteBuffer1, ByteBuffer paramByteBuffer2, ByteBuffer paramByteBuffer3, ByteBuffer paramByteBuffer4, ByteBuffer paramByteBuffer5, ByteBuffer paramByteBuffer6, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5);

  /**
   * The upcalls that follow receive a Java implementation and plain values or addresses, forward
   * to the matching Java method, and convert the result back into something native code can take.
   */
  public static int SwigDirector_ICameraAndroid_get_ISO(ICameraAndroid paramICameraAndroid)
  {
    return paramICameraAndroid.get_ISO();
  }

  public static int SwigDirector_ICameraAndroid_get_capabilities(ICameraAndroid paramICameraAndroid, long paramLong)
  {
    // Wraps the native capabilities struct without owning it (false). The Java implementation
    // fills the struct in place, and the returned enum goes back as its int via swigValue. Do not
    // keep the wrapper after returning, because the native side controls its life.
    return paramICameraAndroid.get_capabilities(new ME_CameraCapabilitiesAndroid(paramLong, false)).swigValue();
  }

  public static long SwigDirector_ICameraAndroid_get_exposure_time_ns(ICameraAndroid paramICameraAndroid)
  {
    return paramICameraAndroid.get_exposure_time_ns();
  }

  public static int SwigDirector_ICameraAndroid_set_params(ICameraAndroid paramICameraAndroid, long paramLong)
  {
    // Wraps the parameters struct without owning it, hands it to the Java camera, and returns the
    // enum result as an int.
    return paramICameraAndroid.set_params(new ME_CameraControlParamsAndroid(paramLong, false)).swigValue();
  }

  /**
   * The base camera type has its own upcalls, so a plain ICamera implementation also answers
   * native ISO and exposure-time requests.
   */
  public static int SwigDirector_ICamera_get_ISO(ICamera paramICamera)
  {
    return paramICamera.get_ISO();
  }

  public static long SwigDirector_ICamera_get_exposure_time_ns(ICamera paramICamera)
  {
    return paramICamera.get_exposure_time_ns();
  }

  /**
   * The returned Java string goes straight back to the native side; both identity upcalls take no
   * arguments besides the implementation.
   */
  public static String SwigDirector_IEngineToMobileCommunication_get_SDK_version(IEngineToMobileCommunication paramIEngineToMobileCommunication)
  {
    return paramIEngineToMobileCommunication.get_SDK_version();
  }

  public static int SwigDirector_IEngineToMobileCommunication_get_battery_state(IEngineToMobileCommunication paramIEngineToMobileCommunication, long paramLong)
  {
    // Wraps the native battery struct without owning it so the Java code can fill it, then returns
    // the enum result as an int.
    return paramIEngineToMobileCommunication.get_battery_state(new ME_BatteryState(paramLong, false)).swigValue();
  }

  public static String SwigDirector_IEngineToMobileCommunication_get_phoneID(IEngineToMobileCommunication paramIEngineToMobileCommunication)
  {
    return paramIEngineToMobileCommunication.get_phoneID();
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_error(IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt)
  {
    // Turns the native error number into an ME_Error constant before calling the listener;
    // warnings and status changes below follow the same pattern.
    paramIMobileEngineHeartListener.on_error(ME_Error.swigToEnum(paramInt));
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_fps_changed(IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt)
  {
    // The frame rate is passed as a plain int, with no conversion.
    paramIMobileEngineHeartListener.on_fps_changed(paramInt);
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_frequency_hrv_updated(IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong)
  {
    // Wraps the native struct without owning it. A listener that needs these values after
    // returning should copy them, because the native side owns the struct.
    paramIMobileEngineHeartListener.on_frequency_hrv_updated(new ME_FrequencyHRV(paramLong, false));
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_graph_data_updated(IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong) throws CloneNotSupportedException
  {
    // The vector is wrapped in place without ownership, so the graph points are read from native
    // memory. A listener that keeps them beyond this call should copy them.
    paramIMobileEngineHeartListener.on_graph_data_updated(new Std_Vector_Double(paramLong, false));
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_heart_rate_updated(IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong)
  {
    paramIMobileEngineHeartListener.on_heart_rate_updated(new ME_HeartRate(paramLong, false));
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_measurement_completed(IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong1, long paramLong2, long paramLong3, long paramLong4)
  {
    // The four addresses become non-owning wrappers, in the same fixed order as the native call:
    // heart rate, time HRV, frequency HRV, then classification results.
    paramIMobileEngineHeartListener.on_measurement_completed(new ME_HeartRate(paramLong1, false), new ME_TimeHRV(paramLong2, false), new ME_FrequencyHRV(paramLong3, false), new ME_ClassificationResults(paramLong4, false));
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_progress_updated(IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt1, int paramInt2, int paramInt3)
  {
    // The three progress ints reach the listener unchanged and in the same order.
    paramIMobileEngineHeartListener.on_progress_updated(paramInt1, paramInt2, paramInt3);
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_status_shanged(IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt)
  {
    // Converts the native status number into an ME_Status constant before calling the listener.
    paramIMobileEngineHeartListener.on_status_shanged(ME_Status.swigToEnum(paramInt));
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_time_hrv_updated(IMobileEngineHeartListener paramIMobileEngineHeartListener, long paramLong)
  {
    // Wraps the time HRV struct without owning it, so it is only valid for the duration of the
    // callback.
    paramIMobileEngineHeartListener.on_time_hrv_updated(new ME_TimeHRV(paramLong, false));
  }

  public static void SwigDirector_IMobileEngineHeartListener_on_warning(IMobileEngineHeartListener paramIMobileEngineHeartListener, int paramInt)
  {
    // Converts the native warning number into an ME_Warning constant before calling the listener.
    paramIMobileEngineHeartListener.on_warning(ME_Warning.swigToEnum(paramInt));
  }

  /**
   * It is private, so the static initializer is its only caller, and it runs once when this class
   * is initialized.
   */
  private static final native void swig_module_init();
}
