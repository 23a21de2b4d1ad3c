/*
 * Opens the first back-facing camera through Camera2 and runs one repeating capture session at the
 * smallest YUV size it offers. Each frame goes to an ImageReader, an optional preview surface and
 * an optional MediaRecorder. startCamera and stopCamera only set the opening and closePending
 * flags. The camera callbacks read those flags to finish opening, defer a stop, or tear everything
 * down through releaseCamera. Reader frames are converted to RGB on a worker thread and handed to
 * frameListener on the main thread. CaptureCallback keeps iso and exposureTime up to date from
 * capture results.
 */
package com.belleria.heartbeatandroid.camera

import android.content.Context
import android.content.Intent
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.Size
import android.view.Surface
import com.belleria.heartbeatandroid.config.CameraDefaults
import com.belleria.heartbeatandroid.util.CapabilityConverter
import com.belleria.heartbeatandroid.wrapper.ME_CameraAndroidReturnCode
import com.belleria.heartbeatandroid.wrapper.ME_CameraCapabilitiesAndroid
import java.io.IOException

class CameraController(
    private val context: Context,
    private val frameListener: FrameCallback
) {

    /**
     * Resolved once at construction and never refreshed. If it is null (no back camera, or no YUV
     * size), every public method returns early or reports not-initialized.
     */
    private val cameraInfo = chooseBackCamera(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)

    /**
     * Read only when a session is created, so changing it affects only the next startCamera. An
     * invalid surface is left out of the session instead of failing it.
     */
    var previewSurface: Surface? = null
    /**
     * -1 means no capture result has reported sensitivity yet. startCamera resets it on every
     * open.
     */
    var iso = -1
        private set

    /**
     * Nanoseconds, as reported by SENSOR_EXPOSURE_TIME. Integer division makes exposureMicros
     * truncate: 33,333,333 ns gives 33,333 µs, and the -1 sentinel gives 0.
     */
    var exposureTime = -1L
        private set

    /** Last known exposure time in microseconds */
    val exposureMicros
        get() = (exposureTime / 1000).toInt()

    /**
     * Replaced as a whole by setControlParams and applied again to every new session in
     * onConfigured.
     */
    private var controlParams = CameraDefaults.defaultControlParams()
    private var manualControl = false
    private var mediaRecorder: MediaRecorder? = null
    private var videoConfig: RecordingParams? = null
    private var cameraDevice: CameraDevice? = null
    private var imageReader: ImageReader? = null
    private var captureSession: CameraCaptureSession? = null
    private var requestBuilder: CaptureRequest.Builder? = null
    private var frameConverter: YuvImageConverter? = null
    private var frameHandler: FrameHandler? = null
    /**
     * opening covers openCamera up to the delayed session setup. closePending records a stopCamera
     * that arrived during that window. releaseCamera clears both.
     */
    private var opening = false
    private var closePending = false
    /**
     * One instance is shared by every session for the controller's lifetime, so its log-once flags
     * also persist across restarts.
     */
    private val captureCallback = CaptureCallback(this)

    init {
        if (cameraInfo != null) {
            cameraInfo.supportsControlParams(controlParams)
        } else {
            // Without a camera, later calls rely on the null checks of cameraInfo instead of
            // failing here.
            Log.e("Camera2", "init{} Can't find appropriate camera")
        }
    }

    /**
     * The params are stored before anything is applied, so a later session uses them even if
     * applying them now fails. Outside manual mode a non-OK code from applyControls is ignored:
     * the request is still resubmitted and OK is returned.
     */
    fun setControlParams(params: ControlParams, manualControl: Boolean): ME_CameraAndroidReturnCode {
        if (cameraInfo == null) {
            return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_CAMERA_IS_NOT_INITIALIZED
        }

        // Just overwrite the previous settings
        controlParams = params
        this.manualControl = manualControl

        val session = captureSession
        val builder = requestBuilder
        if (session == null || builder == null) {
            // No active capture session, nothing right now except saving the params.
            // The next session creation will apply them.
            return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_OK
        }

        // Update capture request
        val code = ControlRequestApplier.applyControls(builder, cameraInfo, controlParams, manualControl)
        // Only in manual mode does a failure return early, and then the repeating request is not
        // resubmitted.
        if (manualControl && code != ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_OK) {
            return code
        }
        // Re-submit the repeating request
        startRepeatingRequest(session, builder.build(), "setControlParams")

        return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_OK
    }

    /**
     * The exposure time and ISO ranges are written only when manual sensor control is supported
     * and the range exists. Otherwise those fields keep whatever the caller's object already held.
     */
    fun fillCapabilities(capabilities: ME_CameraCapabilitiesAndroid): ME_CameraAndroidReturnCode {
        if (cameraInfo == null) {
            return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_CAMERA_IS_NOT_INITIALIZED
        }
        capabilities.resolution = CapabilityConverter.convertResolution(cameraInfo.previewSize)
        capabilities.available_white_balance_modes = CapabilityConverter.convertWhiteBalanceSet(cameraInfo.availableWhiteBalanceModes)
        capabilities.focus_range = CapabilityConverter.convertCameraFocusRange(cameraInfo.focusCapabilities)
        capabilities.exposure_compensation_range_ev = CapabilityConverter.convertCameraEvRange(cameraInfo.exposureCompensation)
        capabilities.is_manual_sensor_control_supported = cameraInfo.isManualSensorControlSupported
        if (cameraInfo.isManualSensorControlSupported) {
            cameraInfo.exposureTimeRange?.also {
                capabilities.exposure_time_range_ns_min = it.lower
                capabilities.exposure_time_range_ns_max = it.upper
            }
            cameraInfo.isoRange?.also {
                capabilities.sensor_sensitivity_range_iso_min = it.lower
                capabilities.sensor_sensitivity_range_iso_max = it.upper
            }
        }
        return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_OK
    }

    /**
     * Returns without doing anything when already open, opening or closing. params is kept in
     * videoConfig for createSession; null means no recording.
     */
    fun startCamera(params: RecordingParams?) {
        if (cameraInfo == null) {
            Log.e("Camera2", "startCamera() initialization failed")
            return
        }
        if (cameraDevice != null) {
            return  // Already open
        }
        if (opening || closePending) {
            return  // Opening or closing is still in progress
        }
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        opening = true
        iso = -1
        exposureTime = -1
        videoConfig = params
        try {
            // With a null handler, Camera2 delivers these callbacks on the looper of the calling
            // thread, so startCamera must run on a thread that has a Looper.
            cameraManager.openCamera(
                cameraInfo.id,
                object : CameraDevice.StateCallback() {

                    // Bound to the looper of the thread that creates the callback, which is the
                    // startCamera caller. removeCallbacksAndMessages(null) cancels the pending
                    // delayed setup.
                    private val handler = Handler()

                    override fun onOpened(device: CameraDevice) {
                        // closePending was set by stopCamera while opening. The device was never
                        // stored in cameraDevice, so it has to be closed here directly.
                        if (closePending || !opening) {
                            // Stop was requested while the camera was opening
                            handler.removeCallbacksAndMessages(null)
                            device.close()
                            releaseCamera()
                            return
                        }
                        // Continue the setup shortly after this callback returns
                        handler.postDelayed({
                            // Checked again because stopCamera can arrive during the 50 ms delay.
                            // opening is still true then, so stopCamera only sets closePending.
                            if (closePending) {
                                device.close()
                                releaseCamera()
                            } else {
                                // Clearing opening and storing the device together makes later
                                // stopCamera calls release immediately.
                                opening = false
                                cameraDevice = device
                                createSession(device, cameraInfo)
                            }
                        }, 50L)
                    }

                    override fun onDisconnected(device: CameraDevice) {
                        Log.e("Camera2", "onDisconnected() camera disconnected unexpectedly")
                        handler.removeCallbacksAndMessages(null)
                        // Cancelling the delayed setup first keeps the posted block from storing a
                        // device that has already been disconnected.
                        closeWithReason("onDisconnected")
                    }

                    override fun onError(device: CameraDevice, error: Int) {
                        Log.e("Camera2", "onError() $error")
                        handler.removeCallbacksAndMessages(null)
                        closeWithReason("onError")
                    }

                    override fun onClosed(device: CameraDevice) {
                        handler.removeCallbacksAndMessages(null)
                        // releaseCamera nulls cameraDevice right after calling close, so this
                        // normally runs only for a device closed by some other path.
                        if (isCurrentDevice(device)) {
                            releaseCamera()
                        }
                    }
                },
                null
            )
        } catch (e: SecurityException) {
            Log.e("Camera2", "start() Can't open camera, no permission. Message: ${e.message}")
            // Reset so a later startCamera can try again, for example after the permission is
            // granted.
            opening = false
        }
    }

    fun stopCamera() {
        if (cameraInfo == null) {
            return
        }
        if (closePending) {
            return  // Already in progress
        }
        // The open is still in flight, so release is deferred to onOpened or to the delayed setup,
        // which check closePending.
        if (opening) {
            closePending = true
            return
        }
        releaseCamera()
    }

    /**
     * Builds all outputs before the session: the recorder (null without params or on failure), a
     * 4-image YUV reader and a converter of the same size.
     */
    private fun createSession(device: CameraDevice, cameraInfo: CameraProperties) {
        // Create session
        val mediaRecorder = createMediaRecorder(videoConfig, cameraInfo.previewSize)
        val imageReader = ImageReader.newInstance(
            cameraInfo.previewSize.width, cameraInfo.previewSize.height,
            ImageFormat.YUV_420_888,
            4 // Max images
        )
        this.mediaRecorder = mediaRecorder
        this.imageReader = imageReader
        this.frameConverter = YuvImageConverter(cameraInfo.previewSize.width, cameraInfo.previewSize.height)

        val surface = previewSurface
        val actualSurface = if (surface != null && !surface.isValid) {
            Log.w("Camera2", "Invalid preview surface - camera preview display is not available")
            null
        } else {
            surface
        }
        // Surfaces
        val targets = listOfNotNull(
            imageReader.surface,
            actualSurface,
            mediaRecorder?.surface
        )

        device.createCaptureSession(
            targets,
            object : CameraCaptureSession.StateCallback() {

                override fun onConfigured(session: CameraCaptureSession) {
                    // The camera may have been released while the session was configuring. In that
                    // case the session is closed and nothing is stored.
                    if (!isCurrentDevice(device)) {
                        session.close()
                        closeWithReason("onConfigured.isCameraOpened")
                        return
                    }
                    captureSession = session
                    try {
                        // Capture request
                        val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                        // Each target is added, so every repeating frame goes to the reader, the
                        // preview and the recorder alike.
                        targets.forEach { builder.addTarget(it) }
                        CaptureRequestConfigurator.applyRequest(builder, cameraInfo, controlParams, manualControl)

                        // Save builder for future controls update
                        requestBuilder = builder

                        // Frame listener
                        val frameHandler = FrameHandler(this@CameraController)
                        this@CameraController.frameHandler = frameHandler
                        // The worker handler makes onImageAvailable run on the FrameHandler's own
                        // thread, not the caller's.
                        imageReader.setOnImageAvailableListener(frameHandler, frameHandler.workerHandler)

                        // Video recorder
                        mediaRecorder?.start()

                        // A null handler sends captureCallback events to the calling thread's
                        // looper.
                        session.setRepeatingRequest(builder.build(), captureCallback, null)

                    } catch (e: CameraAccessException) {
                        Log.e("Camera2", "onConfigured() failed with exception", e)
                        closeWithReason("onConfigured.CameraAccessException")
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Log.e("Camera2", "onConfigureFailed() cannot configure camera")
                    // A failure from a stale device is ignored, so a newer session is left alone.
                    if (isCurrentDevice(device)) {
                        closeWithReason("onConfigureFailed")
                    }
                }
            },
            null
        )
    }

    // Callbacks of a device that has since been released must not touch the current state
    private fun isCurrentDevice(device: CameraDevice): Boolean {
        // Reference identity, since each openCamera produces a distinct CameraDevice object.
        return device === cameraDevice
    }

    private fun startRepeatingRequest(session: CameraCaptureSession, request: CaptureRequest, tag: String) {
        try {
            // Replaces any current repeating request. If it fails, the whole camera is torn down.
            session.setRepeatingRequest(request, captureCallback, null)
        } catch (e: CameraAccessException) {
            Log.e("Camera2", "startRepeatingRequest() failed with exception", e)
            closeWithReason(tag)
        }
    }

    private fun stopVideoRecording() {
        val config = videoConfig
        // Cleared first, so a second call does nothing more and the next startCamera supplies its
        // own config.
        videoConfig = null
        val mediaRecorder = mediaRecorder
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop()
            } catch (e: IllegalStateException) {
                // Happens when called without start()
            } catch (e: Exception) {
                Log.e("Camera2", "finalizeVideoRecording()", e)
            }

            // Released whether or not stop succeeded, and the broadcast for the file is sent
            // either way.
            mediaRecorder.release()
            if (config != null) {
                // Notify other applications
                context.sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(config.file))
                )
            }
            this.mediaRecorder = null
        }
    }

    private fun closeWithReason(reason: String) {
        releaseCamera()
    }

    /**
     * Every step is null-safe, so repeated calls or calls before anything was opened do no harm.
     * Clearing both flags at the end lets startCamera open again.
     */
    private fun releaseCamera() {
        // Nulled early so frames still reaching the worker find no converter and are skipped.
        frameConverter?.close()
        frameConverter = null
        cameraDevice?.close()
        cameraDevice = null
        stopVideoRecording()
        captureSession?.close()
        captureSession = null
        requestBuilder = null
        imageReader?.close()
        imageReader = null
        frameHandler?.shutdown()
        frameHandler = null
        opening = false
        closePending = false
    }

    /**
     * Two handlers split the work: workerHandler runs conversion on a dedicated thread, and
     * mainHandler, with this as its callback, delivers the results on the main looper.
     */
    private class FrameHandler(private val controller: CameraController) : Handler.Callback, ImageReader.OnImageAvailableListener {

        private val handlerThread = HandlerThread("Camera2.PreviewFrame.HandlerThread").also { it.start() }
        private val mainHandler = Handler(Looper.getMainLooper(), this)
        private val timeConverter = ElapsedTimer()
        val workerHandler = Handler(handlerThread.looper)
        /**
         * The only messages are those sent from onImageAvailable with what 0 and an RgbImage in
         * obj.
         */
        override fun handleMessage(msg: Message): Boolean {
            return if (msg != null) {
                controller.frameListener.onRgbImage(msg.obj as RgbImage)
                true
            } else false
        }

        /**
         * Quitting drops frames still queued for the worker, and removeMessages drops converted
         * frames not yet delivered to the listener.
         */
        fun shutdown() {
            handlerThread.quit()
            mainHandler.removeMessages(0)
        }

        /**
         * Images are always closed in finally, so the reader's 4-image limit is never used up by a
         * failed conversion.
         */
        override fun onImageAvailable(reader: ImageReader) {
            // Runs on the worker thread; converted frames are passed to the main thread
            var image: Image? = null
            try {
                image = reader.acquireNextImage()
                if (image != null) {
                    // The frame time is measured from the first frame this handler saw, so every
                    // session's timestamps start at 0.
                    val rgbImage = controller.frameConverter?.convert(image, timeConverter.elapsedSeconds(image.timestamp))
                    if (rgbImage != null) {
                        mainHandler.sendMessage(mainHandler.obtainMessage(0, rgbImage))
                    }
                }
            } catch (e: Exception) {
                Log.e("Camera2", "onImageAvailable()", e)
            } finally {
                image?.close()
            }
        }
    }

    /**
     * Only onCaptureCompleted does any work. It writes the controller's iso and exposureTime from
     * the callback thread.
     */
    private class CaptureCallback(private val parent: CameraController) : CameraCaptureSession.CaptureCallback() {

        private var exposureLogged = false
        private var sensitivityLogged = false

        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
        }

        override fun onCaptureSequenceAborted(session: CameraCaptureSession, sequenceId: Int) {
        }

        override fun onCaptureSequenceCompleted(session: CameraCaptureSession, sequenceId: Int, frameNumber: Long) {
        }

        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
        }

        override fun onCaptureBufferLost(session: CameraCaptureSession, request: CaptureRequest, target: Surface, frameNumber: Long) {
        }

        override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
        }

        /**
         * A missing key returns null and keeps the previous value, so a frame without metadata
         * does not reset to the sentinel.
         */
        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            try {
                // Reading a result key can throw IllegalArgumentException
                parent.exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME) ?: parent.exposureTime
            } catch (e: IllegalArgumentException) {
                // Logged once per flag for the controller's lifetime, since this callback is
                // shared by every session.
                if (!exposureLogged) {
                    exposureLogged = true
                    Log.i("Camera2", "Cannot get current SENSOR_EXPOSURE_TIME, exception: ${e.message}")
                }
            }
            try {
                parent.iso = result.get(CaptureResult.SENSOR_SENSITIVITY) ?: parent.iso
            } catch (e: IllegalArgumentException) {
                if (!sensitivityLogged) {
                    sensitivityLogged = true
                    Log.i("Camera2", "Cannot get current SENSOR_SENSITIVITY, exception: ${e.message}")
                }
            }
        }
    }

    companion object {

        // Picks the first back-facing camera
        private fun chooseBackCamera(manager: CameraManager): CameraProperties? {
            val cameraIds = manager.cameraIdList
            if (cameraIds.isEmpty()) {
                return null
            }
            // Only the first back-facing id counts: if it has no usable size, null is returned and
            // later back cameras are not tried.
            cameraIds.forEach { id ->
                val characteristics = manager.getCameraCharacteristics(id)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    val previewSize = getMinPreviewSize(characteristics)
                    if (previewSize == null) {
                        Log.e("Camera2", "chooseCamera() Cannot determine the preview size")
                        return null
                    }
                    return CameraProperties(id, previewSize, characteristics)
                }
            }
            return null
        }

        // Picks the supported YUV output size with the smallest area
        private fun getMinPreviewSize(characteristics: CameraCharacteristics): Size? {
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            if (map == null) {
                Log.e("Camera2", "getMinPreviewSize() Map is empty")
                return null
            }
            val previewSizes = map.getOutputSizes(ImageFormat.YUV_420_888) ?: return null
            if (previewSizes.isEmpty()) {
                return null
            }
            var outputSize: Size = previewSizes[0]
            var minProduct = outputSize.width * outputSize.height
            for (i in 1..previewSizes.lastIndex) {
                val size: Size = previewSizes[i]
                if (minProduct > size.width * size.height) {
                    outputSize = size
                    minProduct = size.width * size.height
                }
            }
            return outputSize
        }

        /**
         * Any failure returns null, and the session then runs without recording. The setters
         * follow MediaRecorder's required order: source, then format, then output, encoder and
         * size, with prepare last.
         */
        private fun createMediaRecorder(params: RecordingParams?, previewSize: Size): MediaRecorder? {
            if (params == null) {
                return null
            }
            return try {
                params.file.parentFile.mkdirs()
                MediaRecorder().apply {
                    setVideoSource(MediaRecorder.VideoSource.SURFACE)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setOutputFile(params.file.absolutePath)
                    setVideoEncodingBitRate(params.bitRate)
                    // The frame rate is fixed at 30 and the size matches the reader, so the
                    // recording has the same resolution as the analyzed frames.
                    setVideoFrameRate(30)
                    setVideoSize(previewSize.width, previewSize.height)
                    setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                    prepare()
                }
            } catch (e: IOException) {
                Log.e("Camera2", "createMediaRecorder() failed with IOException", e)
                null
            } catch (e: Exception) {
                Log.e("Camera2", "createMediaRecorder() failed with exception", e)
                null
            }
        }

        private fun toSeconds(nanoSeconds: Long): Double {
            // Example: 1,500,000,000 ns gives 1.5 s.
            return nanoSeconds / 1e+9
        }

        private class ElapsedTimer {

            /**
             * 0 means no frame seen yet. The first timestamp becomes the origin.
             */
            private var startTime = 0L

            /**
             * Example: a first timestamp of 5,000,000,000 gives 0.0, and 5,033,333,333 then gives
             * about 0.0333.
             */
            fun elapsedSeconds(time: Long): Double {
                if (startTime == 0L) {
                    startTime = time
                }
                return toSeconds(time - startTime)
            }
        }
    }
}
