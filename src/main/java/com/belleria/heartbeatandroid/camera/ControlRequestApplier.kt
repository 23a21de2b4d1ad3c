/*
 * Writes the requested ControlParams into a CaptureRequest.Builder, clamping each value to what
 * CameraProperties reports. Each private setter returns true when the value could be used as
 * given, or when the camera reports nothing to check it against. It returns false when the value
 * had to be clamped or replaced. applyControls runs the setters in a fixed order: white balance,
 * focus, flash, the manual-sensor check, then exposure. In strict mode the first false returns a
 * specific error code, and settings already written stay in the builder; otherwise every mismatch
 * is ignored and OK is returned.
 */
package com.belleria.heartbeatandroid.camera

import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Range
import com.belleria.heartbeatandroid.util.RenderUtils
import com.belleria.heartbeatandroid.wrapper.ME_CameraAndroidReturnCode
import kotlin.math.roundToInt

object ControlRequestApplier {

    private const val TAG = "PreviewRequestParamsSet"

    /**
     * Converts the EV value to the nearest whole step count and clamps it into the supported step
     * range. It returns true without writing anything if any compensation data is missing.
     */
    private fun setExposureCompensation(
            requestParams: CaptureRequest.Builder,
            cameraProperties: CameraProperties,
            value: Double
    ): Boolean {
        val range = cameraProperties.exposureCompensationRangeSteps
        val step = cameraProperties.exposureCompensationStepEv
        val list = cameraProperties.exposureCompensationListEv

        return if (range == null || step == null || list == null) {
            Log.i(TAG, "setExposureCompensation() not applicable")
            true
        } else {
            // For example, 0.7 EV with a step of 1/3 gives 2.1, which rounds to 2 steps (about
            // 0.667 EV). 5.0 EV with steps -12..12 gives 15, which is clamped to 12.
            val steps = (value / step.toDouble()).roundToInt().let {
                Log.d(TAG, "setExposureCompensation() range: $range, step: $step, value: $it")
                range.clamp(it)
            }

            requestParams.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, steps)

            // The value is valid only if it matches one of the supported EV values
            list.any { RenderUtils.almostEquals(value, it) }
        }
    }

    /**
     * The clamped distance is always written. The result says whether the requested value lay
     * inside the lens range.
     */
    private fun setFocusDistance(requestParams: CaptureRequest.Builder, cameraProperties: CameraProperties, value: Float): Boolean {
        // With no focus data, LENS_FOCUS_DISTANCE is left unset and success is reported.
        val capabilities = cameraProperties.focusCapabilities ?: return true

        // The hyperfocal distance is the lower bound because diopters grow as focus comes closer.
        // Range requires lower <= upper, so this relies on the hyperfocal value not exceeding the
        // minimum focus distance.
        val range = Range(capabilities.hyperfocalDistance, capabilities.minDistance)
        if (!range.contains(value)) {
            Log.d(TAG, "setFocusDistance() desired value '$value' is clamped into $range")
        }
        requestParams.set(CaptureRequest.LENS_FOCUS_DISTANCE, range.clamp(value))
        return range.contains(value)
    }

    /**
     * Writes the ISO clamped into the sensor range and reports whether the request was already
     * inside it. Returns true when the range is unknown.
     */
    private fun setIsoValue(requestParams: CaptureRequest.Builder, cameraProperties: CameraProperties, value: Int) =
            cameraProperties.isoRange
                    ?.let {
                        requestParams.set(CaptureRequest.SENSOR_SENSITIVITY, it.clamp(value))
                        it.contains(value)
                    }
                    ?: true

    /**
     * Works the same way for exposure time in nanoseconds. For example, a range of
     * 100000..1000000000 turns a request of 50 into 100000 and returns false.
     */
    private fun setExposureTime(requestParams: CaptureRequest.Builder, cameraProperties: CameraProperties, value: Long) =
            cameraProperties.exposureTimeRange
                    ?.let {
                        requestParams.set(CaptureRequest.SENSOR_EXPOSURE_TIME, it.clamp(value))
                        it.contains(value)
                    }
                    ?: true

    /**
     * The torch is switched on only when it is requested and a flash exists; OFF is written in
     * every other case. The result is false only when the torch was requested on a camera without
     * a flash.
     */
    private fun setFlashMode(requestParams: CaptureRequest.Builder, cameraProperties: CameraProperties, enable: Boolean) =
            requestParams.set(
                    CaptureRequest.FLASH_MODE,
                    if (enable && cameraProperties.isFlashAvailable) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF
            ).let { cameraProperties.isFlashAvailable || !enable }

    /**
     * Uses the requested AWB mode if the device lists it. Otherwise it falls back to AWB off and
     * reports failure. If neither is listed, the mode is left unset. A missing mode list counts as
     * success.
     */
    private fun setWhiteBalance(requestParams: CaptureRequest.Builder, cameraProperties: CameraProperties, wbValue: Int) =
            cameraProperties.availableWhiteBalanceModes
                    ?.let { availableWbModes ->
                        when {
                            availableWbModes.contains(wbValue) -> {
                                requestParams.set(CaptureRequest.CONTROL_AWB_MODE, wbValue)
                                true
                            }

                            availableWbModes.contains(CaptureRequest.CONTROL_AWB_MODE_OFF) -> {
                                requestParams.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF)
                                false
                            }

                            else -> {
                                Log.i(TAG, "setWhiteBalance() can't turn off AWB")
                                false
                            }
                        }
                    }
                    ?: true.also { Log.i(TAG, "setWhiteBalance() not possible") }

    /**
     * Because strict mode returns at the first failure, later controls are never written into the
     * builder on an early return.
     */
    fun applyControls(
            requestParams: CaptureRequest.Builder,
            cameraProperties: CameraProperties,
            controlParams: ControlParams,
            strict: Boolean
    ): ME_CameraAndroidReturnCode {
        if (!setWhiteBalance(requestParams, cameraProperties, controlParams.wb) && strict) {
            return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_INVALID_WHITE_BALANCE_VALUE
        }

        if (!setFocusDistance(requestParams, cameraProperties, controlParams.focus) && strict) {
            return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_INVALID_FOCUS_DISTANCE
        }

        if (!setFlashMode(requestParams, cameraProperties, controlParams.isFlash) && strict) {
            return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_FLASH_IS_NOT_SUPPORTED
        }

        // Checked before the exposure branch, so strict mode reports the missing capability
        // instead of quietly falling back to auto exposure.
        if (strict && (controlParams.isPreferManualExposure && !cameraProperties.isManualSensorControlSupported)) {
            return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_MANUAL_SENSOR_CONTROL_IS_NOT_SUPPORTED
        }

        // AE is turned off here so that the manual exposure time and sensitivity take effect.
        if (cameraProperties.supportsControlParams(controlParams)) {
            requestParams.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)

            if (!setExposureTime(requestParams, cameraProperties, controlParams.exposureNs) && strict) {
                return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_INVALID_EXPOSURE_TIME
            }

            if (!setIsoValue(requestParams, cameraProperties, controlParams.iso) && strict) {
                return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_INVALID_ISO_VALUE
            }
        } else {
            // Auto path: compensation and the AE lock act on top of AE_MODE_ON.
            if (!setExposureCompensation(requestParams, cameraProperties, controlParams.ev) && strict) {
                return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_INVALID_EXPOSURE_COMPENSATION_VALUE
            }

            requestParams.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            requestParams.set(CaptureRequest.CONTROL_AE_LOCK, controlParams.isLockExposure)
        }

        // Also reached in non-strict mode, whatever the setters reported.
        return ME_CameraAndroidReturnCode.ME_CameraAndroidReturnCode_OK
    }
}
