/*
 * Wraps a native heart-measurement engine for an Android app. Camera RGB frames are combined with
 * exposure, ISO, light level and an acceleration snapshot into engine frames. The engine reports
 * progress, results, warnings and errors back through callback objects that HeartMonitor registers
 * with it at construction. Those callbacks post to a main-looper Handler to reach the public
 * HeartListener, and can also feed graph samples to a renderer that produces bitmaps. Starting
 * checks device features, camera permission, license and battery, then configures and starts the
 * engine, then the camera and sensors. Stopping, errors and completion all release the camera and
 * sensors.
 */
package com.belleria.heartbeatandroid

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import androidx.core.content.ContextCompat
import com.belleria.heartbeatandroid.camera.CameraController
import com.belleria.heartbeatandroid.camera.FrameCallback
import com.belleria.heartbeatandroid.camera.RecordingParams
import com.belleria.heartbeatandroid.camera.RgbImage
import com.belleria.heartbeatandroid.settings.GraphSettingsDefaults
import com.belleria.heartbeatandroid.graph.BatteryReader
import com.belleria.heartbeatandroid.graph.GraphRenderer
import com.belleria.heartbeatandroid.sensors.LightController
import com.belleria.heartbeatandroid.sensors.SensorController
import com.belleria.heartbeatandroid.util.CapabilityConverter
import com.belleria.heartbeatandroid.wrapper.HeartBeatHelper
import com.belleria.heartbeatandroid.wrapper.ICameraAndroid
import com.belleria.heartbeatandroid.wrapper.IEngineToMobileCommunication
import com.belleria.heartbeatandroid.wrapper.IMobileEngine
import com.belleria.heartbeatandroid.wrapper.IMobileEngineHeartListener
import com.belleria.heartbeatandroid.wrapper.ME_BatteryState
import com.belleria.heartbeatandroid.wrapper.ME_CameraAndroidReturnCode
import com.belleria.heartbeatandroid.wrapper.ME_CameraCapabilitiesAndroid
import com.belleria.heartbeatandroid.wrapper.ME_CameraControlParamsAndroid
import com.belleria.heartbeatandroid.wrapper.ME_ClassificationResults
import com.belleria.heartbeatandroid.wrapper.ME_Error
import com.belleria.heartbeatandroid.wrapper.ME_Frame
import com.belleria.heartbeatandroid.wrapper.ME_FrequencyHRV
import com.belleria.heartbeatandroid.wrapper.ME_HeartRate
import com.belleria.heartbeatandroid.wrapper.ME_ReturnCode
import com.belleria.heartbeatandroid.wrapper.ME_Status
import com.belleria.heartbeatandroid.wrapper.ME_String
import com.belleria.heartbeatandroid.wrapper.ME_TimeHRV
import com.belleria.heartbeatandroid.wrapper.ME_Warning
import com.belleria.heartbeatandroid.wrapper.MobileEngineFactory
import com.belleria.heartbeatandroid.wrapper.Mode
import com.belleria.heartbeatandroid.wrapper.Std_Vector_Double

/**
 * Only the secondary constructors are public. Each fills in default graph settings or a
 * measurement time, and says whether that time should be pushed to the engine.
 */
class HeartMonitor private constructor (
    private val context: Context,
    listener: HeartListener?,
    measurementTimeSeconds: Int,
    isMeasurementTimeSet: Boolean,
    graphSettings: GraphSettings)
{

    companion object {
        init {
            // Runs once when the class is first used, so the native libraries are loaded before
            // any instance creates its engine.
            NativeLoader.loadLibraries()
        }
        fun isModeSupported(mode: Mode): Boolean = HeartBeatHelper.isModeSupported(mode)
    }

    /**
     * Passes false for isMeasurementTimeSet, so the engine keeps the measurement time it already
     * has.
     */
    constructor(context: Context, listener: HeartListener?): this(context, listener, 0, false, GraphSettingsDefaults.defaultSettings())

    constructor(context: Context, listener: HeartListener, measurementTimeSeconds: Int): this(context, listener, measurementTimeSeconds, GraphSettingsDefaults.defaultSettings())

    /**
     * Passes true, so the given seconds are sent to the engine during construction and a rejected
     * value throws from the constructor.
     */
    constructor(context: Context, listener: HeartListener?, measurementTimeSeconds: Int, graphSettings: GraphSettings): this(context, listener, measurementTimeSeconds, true, graphSettings)

    constructor(context: Context, listener: HeartListener, graphSettings: GraphSettings): this(context, listener, 0, false, graphSettings)

    /**
     * Read from the engine on every access rather than cached, so it reflects any later
     * setMeasurementTimeSeconds call.
     */
    private val measurementTimeSeconds_: Int
        get() = engine.get_measurement_time_seconds()

    val isMeasuring: Boolean
        get() = engine.is_measuring()

    // Wrapper engine object.
    private val engine: IMobileEngine = MobileEngineFactory().create()

    private val logger = EventLogger()

    /**
     * Replaced on every start. The frame listener reads the preview callback from here for each
     * frame.
     */
    private var measurementParams = MeasurementParams()
    /**
     * Every listener notification except the graph bitmap goes through this handler, so it runs on
     * the main thread whatever thread the engine calls back on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Listener to send information about measuring process (like a heart rate, errors, progress etc.).
    var heartListener: HeartListener? = null
        set(value) {
            logger.logText("setHeartListener", value.toString())
            field = value
        }

    private val frameListener_ = CameraFrameListener()
    private val cameraCallback_ = CameraCallback()
    private val engineCallback_ = EngineToMobileCallback()

    // Listener to deal with wrapper callbacks.
    private val engineHeartListener_ = HeartEngineListener()

    /**
     * Property initializers and init blocks run in declaration order. This block may therefore
     * only use the logger and engine declared above it; the graph renderer and controllers below
     * are not built yet.
     */
    init {
        this.heartListener = listener
        if (isMeasurementTimeSet) {
            setMeasurementTimeSeconds(measurementTimeSeconds)
        }
    }

    private val graphImageCallback_ = GraphImageCallback()
    /**
     * Starts with the engine's current window size, so renderer and engine agree on the sample
     * count until setPpgDataSize changes both.
     */
    private val graphController = GraphRenderer(
        graphSettings,
        engine.get_ppg_graph_window_size_points(),
        graphImageCallback_
    )

    private val cameraController = CameraController(context, frameListener_)
    private val sensorController = SensorController(context)
    private val lightController = LightController(context)

    private var graphEnabled = false

    /**
     * Registers the three callback objects with the engine. require throws
     * IllegalArgumentException, so a refused registration makes construction fail.
     */
    init {
        require(engine.set_camera(cameraCallback_) == ME_ReturnCode.ME_ReturnCode_OK)
        require(engine.set_engine_to_mobile_communication_callback(engineCallback_) == ME_ReturnCode.ME_ReturnCode_OK)
        require(engine.set_engine_heart_listener(engineHeartListener_) == ME_ReturnCode.ME_ReturnCode_OK)
    }

    val engineVersion: String
        get() = engine.get_engine_version()

    fun getVersion(): String = "3.1.10_" + engineVersion

    fun setMeasurementTimeSeconds(seconds: Int) {
        logger.logInt("set_measurement_time_seconds", seconds)
        val responseCode = engine.set_measurement_time_seconds(seconds)
        // The greater-than-zero code becomes IllegalArgumentException and any other non-OK code
        // becomes IllegalStateException. Both carry the engine's last error description.
        when (responseCode) {
            ME_ReturnCode.ME_ReturnCode_OK -> {
            }

            ME_ReturnCode.ME_ReturnCode_VALUE_EXPECTED_TO_BE_GREATER_THAN_ZERO -> throw IllegalArgumentException(
                engine.get_last_error_description()
            )

            else -> throw IllegalStateException(engine.get_last_error_description())
        }
    }

    fun getGraphSettings(): GraphSettings {
        return graphController.getGraphSettings()
    }

    fun setGraphSettings(graphSettings: GraphSettings) {
        logger.logGraphSettings("setGraphSettings", graphSettings)
        graphController.setGraphSettings(graphSettings)
    }

    /**
     * Sets the length of the graph stored in the engine.
     */
    fun setPpgDataSize(dataSizeInSamples: Int) {
        logger.logInt("set_ppg_graph_window_size_points", dataSizeInSamples)
        // The engine is updated first and the renderer only after the engine accepts the size, so
        // a rejected value leaves both at the previous size.
        if (engine.set_ppg_graph_window_size_points(dataSizeInSamples) != ME_ReturnCode.ME_ReturnCode_OK) {
            throw IllegalArgumentException(engine.get_last_error_description())
        }
        graphController.setSampleCount(dataSizeInSamples)
    }

    fun getPpgDataSize(): Int {
        return engine.get_ppg_graph_window_size_points()
    }

    var previewSurface: Surface?
        get() = cameraController.previewSurface
        set(value) {
            logger.logText("setPreviewSurface", value.toString())
            // The surface can only change between measurements; setting it during one throws.
            if (isMeasuring) {
                throw IllegalStateException("Not allowed to set during the measurement")
            }
            cameraController.previewSurface = value
        }

    var isGraphEnabled: Boolean
        get() = graphEnabled
        set(value) {
            logger.logText("setGraphEnabled", value.toString())
            graphEnabled = value
        }

    val measurementTimeSeconds: Int
        get() = measurementTimeSeconds_

    /**
     * Copies the engine's vector into a Kotlin array. The engine's return code does not change
     * what is returned.
     */
    fun getFullPpgData(): DoubleArray {
        logger.logAction("get_full_ppg_data")
        val data: Std_Vector_Double = Std_Vector_Double()
        val response = engine.get_full_ppg_data(data)
        if (response != ME_ReturnCode.ME_ReturnCode_OK) {
            response.name
        }
        return CapabilityConverter.convertDoubleVector(data)
    }

    fun getBestPpgData(limitOfSeconds: Long): DoubleArray {
        logger.logAction("get_full_ppg_data")
        val data: Std_Vector_Double = Std_Vector_Double()
        val response = engine.get_best_ppg_data(data, limitOfSeconds)
        if (response != ME_ReturnCode.ME_ReturnCode_OK) {
            response.name
        }
        return CapabilityConverter.convertDoubleVector(data)
    }

    /**
     * A non-OK engine code yields an empty string instead of an exception.
     */
    fun exportData(csvReportType: ExportType): String {
        logger.logText("get_csvreport_str", CapabilityConverter.convertExportType(csvReportType).name)
        val csvReport = ME_String()
        val responseCode =
            engine.get_csvreport_str(CapabilityConverter.convertExportType(csvReportType), csvReport)
        if (responseCode != ME_ReturnCode.ME_ReturnCode_OK) {
            engine.get_last_error_description()
            return ""
        }
        return csvReport.value
    }

    /**
     * Converted by CapabilityConverter for the engine in startMeasuring_. It is also kept in the
     * measurementParams field, where the frame listener reaches privateHeartListener.
     */
    data class MeasurementParams(
        val recordingParams: RecordingParams? = null,
        val fingerOnCameraCheck: Boolean = true,
        val fpsCheck: Boolean = true,
        val autoExposureStabilizationTimeSeconds: Double = -1.0,
        val privateHeartListener: PreviewCallback? = null
    )

    /**
     * Precondition failures are reported asynchronously: postError_ queues Status.Error and then
     * the error on the main thread, and the method returns without throwing. Engine refusals
     * further down instead throw IllegalStateException synchronously.
     */
    private fun startMeasuring_(measurementParams: MeasurementParams) {
        logger.logAction("start_measuring")
        val pm = context.packageManager
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            postError_(Error.CameraHasNoPermission)
            return
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            postError_(Error.FlashHasNoPermission)
            return
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            postError_(Error.AccelerometerHasNoPermission)
            return
        }
        if (ContextCompat.checkSelfPermission( context, Manifest.permission.CAMERA )
            != PackageManager.PERMISSION_GRANTED ) {
            postError_( Error.CameraHasNoPermission )
            return
        }
        if (!HeartBeatHelper.verifyLicense()) {
            postError_(Error.InvalidLicense)
            return
        }
        /**
         * For example, a reading of 9% refuses the start only while not charging. At 9% while
         * charging, or at 10% uncharged, the start continues.
         */
        val batteryStateMaybe = BatteryReader.readBatteryState(context, BatteryReader.BatteryState(50.0, false))
        val battery = batteryStateMaybe!!
        val batteryLevel = battery.batteryLevelPercent
        if (!battery.isCharging && batteryLevel < 10) {
            postError_(Error.LowBattery)
            return
        }
        /**
         * Stored before the engine is configured, so the frame listener sees the new preview
         * callback once frames arrive.
         */
        this.measurementParams = measurementParams
        val params = CapabilityConverter.convertMeasurementParams(measurementParams)
        val response = engine.set_measurement_params(params)
        if (response != ME_ReturnCode.ME_ReturnCode_OK) {
            val err = engine.get_last_error_description()
            throw IllegalStateException(err)
        }

        if (engine.start_measuring() != ME_ReturnCode.ME_ReturnCode_OK) {
            val err = engine.get_last_error_description()
            throw IllegalStateException(err)
        }
        /**
         * The camera and sensors start only after the engine has accepted the params and started,
         * so frames are only produced for a started engine.
         */
        cameraController.startCamera(measurementParams.recordingParams)
        sensorController.start()
        lightController.start()
    }

    fun startMeasuring() {
        // The public start uses default MeasurementParams with no recording params, so finger and
        // fps checks keep their true defaults.
        startWithRecordingParams(null)
    }

    private fun startWithRecordingParams(recordingParams: RecordingParams?) {
        val measurementParams = MeasurementParams(recordingParams = recordingParams)
        startMeasuring_(measurementParams)
    }

    /**
     * The hardware is stopped before the engine, so frames stop arriving before the engine is told
     * to stop.
     */
    fun stopMeasuring() {
        logger.logAction("stop_measuring");
        stopCameraAndSensors()
        engine.stop_measuring()
    }

    private inner class CameraFrameListener : FrameCallback {
        override fun onRgbImage(rgbImage: RgbImage) {
            // Each frame's timestamp is passed to the logger and to the optional
            // preview listener before the frame goes to the engine.
            logger.setTimestamp(rgbImage.timestampSeconds)
            // Read per frame from the field, so it follows the params of the current measurement.
            val privateListener =
                measurementParams.privateHeartListener
            privateListener?.onScale(rgbImage.timestampSeconds)
            // Exposure, ISO, light level and acceleration are sampled when the frame is handled
            // here, alongside the frame's own timestamp and colour planes.
            val meFrame = ME_Frame(
                rgbImage.timestampSeconds,
                cameraController.exposureMicros,
                cameraController.iso,
                lightController.getLightLevel(),
                rgbImage.redPlane,
                rgbImage.greenPlane,
                rgbImage.bluePlane,
                sensorController.getAccelerationSnapshot()
            )
            engine.on_frame(meFrame)
            // The image is closed only after on_frame returns, so its planes are not released
            // while the engine call is in progress.
            rgbImage.close()
        }
    }

    /**
     * Answers the engine's camera queries and control requests by delegating to cameraController.
     * Each capabilities fill and params change is logged with the code returned to the engine.
     */
    private inner class CameraCallback : ICameraAndroid() {
        override fun get_ISO(): Int {
            return cameraController.iso
        }

        override fun get_exposure_time_ns(): Long {
            return cameraController.exposureTime
        }

        override fun get_capabilities(meCameraCapabilities: ME_CameraCapabilitiesAndroid): ME_CameraAndroidReturnCode {
            val code = cameraController.fillCapabilities(meCameraCapabilities)
            logger.logCameraCapabilities("get_capabilities", meCameraCapabilities, code)
            return code
        }

        override fun set_params(meCameraControlParams: ME_CameraControlParamsAndroid): ME_CameraAndroidReturnCode {
            val code = cameraController.setControlParams(
                CapabilityConverter.convertCameraControlParams(meCameraControlParams),
                true
            )
            logger.logCameraControlParams("set_params", meCameraControlParams, code)
            return code
        }
    }

    private inner class EngineToMobileCallback : IEngineToMobileCommunication() {
        override fun get_SDK_version(): String {
            // Returns the same version string that getVersion uses as its prefix.
            return "3.1.10"
        }

        override fun get_phoneID(): String {
            // Produces three newline-separated lines in the form BRAND;value, DEVICE;value and
            // MODEL;value.
            val buildDetails = ("BRAND;" + Build.BRAND + "\n" +
                    "DEVICE;" + Build.DEVICE + "\n" +
                    "MODEL;" + Build.MODEL)
            logger.logText("get_phoneID", buildDetails)
            return buildDetails
        }

        override fun get_battery_state(meBatteryState: ME_BatteryState): ME_ReturnCode {
            // Passes null as the fallback, so an unreadable battery state reaches the engine as
            // ME_ReturnCode_ERROR rather than as a default value.
            val batteryState = BatteryReader.readBatteryState(context, null)
            val responseCode: ME_ReturnCode =
                if (batteryState != null) {
                    CapabilityConverter.copyBatteryState(batteryState, meBatteryState)
                    ME_ReturnCode.ME_ReturnCode_OK
                } else {
                    ME_ReturnCode.ME_ReturnCode_ERROR
                }
            return responseCode
        }
    }

    /**
     * Each engine event is logged on the calling thread and forwarded to heartListener via
     * mainHandler. The listener is read when the posted block runs, so one set in between receives
     * the event.
     */
    private inner class HeartEngineListener : IMobileEngineHeartListener() {
        override fun on_progress_updated(progressSec: Int, totalSec: Int, progressPercents: Int) {
            logger.logInts("on_progress_updated", progressSec, totalSec, progressPercents)
            mainHandler.post { heartListener?.onProgressUpdated(progressSec, totalSec, progressPercents) }
        }

        override fun on_error(meError: ME_Error) {
            logger.logError("on_error", meError)
            // An engine error resets the logger and stops the camera and sensors here, but this
            // handler does not call stop_measuring on the engine.
            logger.reset()
            stopCameraAndSensors()
            mainHandler.post { heartListener?.onError(CapabilityConverter.convertError(meError)) }
        }

        override fun on_status_shanged(meStatus: ME_Status) {
            logger.logStatus("on_status_shanged", meStatus)
            mainHandler.post { heartListener?.onStatusChanged(CapabilityConverter.convertStatus(meStatus)) }
        }

        override fun on_fps_changed(frameRate: Int) {
            logger.logInt("on_fps_changed", frameRate)
            mainHandler.post { heartListener?.onFPSChanged(frameRate) }
        }

        override fun on_heart_rate_updated(meHeartRate: ME_HeartRate) {
            logger.logHeartRate("on_heart_rate_updated", meHeartRate)
            mainHandler.post {
                heartListener?.onHeartrateUpdated(
                    CapabilityConverter.convertHeartRate(
                        meHeartRate
                    )
                )
            }
        }

        override fun on_graph_data_updated(graphData: Std_Vector_Double) {
            logger.logAction("on_graph_data_updated")
            // Unlike the other events, the listener is captured before posting. When it is null,
            // neither the listener nor the renderer receives the data.
            val listener = this@HeartMonitor.heartListener
            if (listener == null)
                return
            val graphDataDouble = CapabilityConverter.convertDoubleVector(graphData)
            // The listener gets its own copy because the original array is also handed to the
            // renderer on this thread.
            val clone = graphDataDouble.clone()
            mainHandler.post { listener.onGraphDataUpdated(clone) }
            if (isGraphEnabled) {
                graphController.render(graphDataDouble)
            }
        }

        override fun on_time_hrv_updated(meTimeHRV: ME_TimeHRV) {
            logger.logTimeHRV("on_time_hrv_updated", meTimeHRV)
            mainHandler.post {
                heartListener?.onTimeHRVUpdated(
                    CapabilityConverter.convertTimeHrv(
                        meTimeHRV
                    )
                )
            }
        }

        override fun on_frequency_hrv_updated(meFreqHRV: ME_FrequencyHRV) {
            logger.logFrequencyHRV("on_frequency_hrv_updated", meFreqHRV)
            mainHandler.post {
                heartListener?.onFrequencyHRVUpdated(
                    CapabilityConverter.convertFrequencyHrv(
                        meFreqHRV
                    )
                )
            }
        }

        override fun on_measurement_completed(
            meHeartRate: ME_HeartRate, meTimeHRV: ME_TimeHRV,
            meFreqHRV: ME_FrequencyHRV, meClassificationResults: ME_ClassificationResults
        ) {
            logger.logHeartRateResults(
                "on_measurement_completed", meHeartRate,
                meTimeHRV, meFreqHRV, meClassificationResults
            )
            // Completion releases the hardware the same way an error does, before the results are
            // posted.
            logger.reset()
            stopCameraAndSensors()
            // When the helper reports a mode as unsupported, the matching result reaches the
            // listener as null.
            mainHandler.post {
                // some wrappers are optional based on used mode
                val heartRate = if (isModeSupported(Mode.HeartRate)) CapabilityConverter.convertHeartRate(
                    meHeartRate
                ) else null
                val hrvTimeResult =
                    if (isModeSupported(Mode.HeartRateVariability)) CapabilityConverter.convertTimeHrv(
                        meTimeHRV
                    ) else null
                val hrvFreqResult =
                    if (isModeSupported(Mode.HeartRateVariability)) CapabilityConverter.convertFrequencyHrv(
                        meFreqHRV
                    ) else null
                heartListener?.onMeasurementCompleted(heartRate, hrvTimeResult, hrvFreqResult)
            }
        }

        override fun on_warning(meWarning: ME_Warning) {
            logger.logWarning("on_warning", meWarning)
            mainHandler.post { heartListener?.onWarning(CapabilityConverter.convertWarning(meWarning)) }
        }
    }

    private inner class GraphImageCallback : GraphRenderer.RenderListener {
        override fun onBitmapReady(bitmap: Bitmap) {
            // Bitmaps that arrive after the engine has stopped measuring are dropped.
            if (!engine.is_measuring()) {
                return
            }
            logger.logAction("onGraphImageUpdated")
            // Called directly, not through mainHandler, so it runs on whatever thread the renderer
            // invokes it from.
            heartListener?.onGraphImageUpdated(bitmap)
        }
    }

    /**
     * Status.Error is delivered before the error itself, both in one posted block, so listeners
     * see the status change first.
     */
    private fun postError_(error: Error) {
        val message = "setError() $error"
        mainHandler.post {
            heartListener?.onStatusChanged(Status.Error)
            heartListener?.onError(error)
        }
    }

    private fun stopCameraAndSensors() {
        // A RuntimeException from the camera is logged and swallowed, so the sensor and light
        // controllers are still stopped.
        try {
            cameraController.stopCamera()
        } catch (e: RuntimeException) {
            Log.e("HeartMonitor", "stopCameraAndSensors() exception while stopping camera: ", e)
        }
        sensorController.stop()
        lightController.stop()
    }
}
