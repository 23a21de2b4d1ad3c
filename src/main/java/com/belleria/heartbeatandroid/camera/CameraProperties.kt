/*
 * Wraps a camera's id, preview size and CameraCharacteristics, and works out the capability values
 * that request building needs. Each value is read lazily, once per instance. Exposure compensation
 * is read as an integer step range and a Rational step size, then turned into an EV range, a list
 * of EV values and a CameraEvRange. A missing characteristic gives null, or false for the boolean
 * flags. supportsControlParams joins the caller's wish for manual exposure with the device's
 * manual sensor capability.
 */
package com.belleria.heartbeatandroid.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.util.Log
import android.util.Range
import android.util.Rational
import android.util.Size

data class CameraProperties(
        val id: String,
        val previewSize: Size,
        val characteristics: CameraCharacteristics
) {
    /**
     * Null when the key is absent, in which case isManualSensorControlSupported falls back to
     * false.
     */
    private val capabilities: IntArray? by lazy {
        characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
    }

    val isManualSensorControlSupported: Boolean by lazy {
        capabilities?.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR) ?: false
    }

    /**
     * Counted in integer compensation steps, not EV; multiply by exposureCompensationStepEv to get
     * EV.
     */
    val exposureCompensationRangeSteps: Range<Int>? by lazy {
        characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)
    }

    val exposureCompensationStepEv: Rational? by lazy {
        characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP)
    }

    /**
     * Scales both ends by the step size. For example, steps -12..12 with a step of 1/3 give
     * -4.0..4.0 EV. It is null if either key is missing.
     */
    val exposureCompensationRangeEv: Range<Double>? by lazy {
        val range = exposureCompensationRangeSteps
        val step = exposureCompensationStepEv

        if (step == null || range == null) {
            Log.i(TAG, "exposureCompensationRangeEv not applicable")
            null
        } else {
            Range(range.lower * step.toDouble(), range.upper * step.toDouble())
        }
    }

    /**
     * Holds one EV value per integer step, both ends included. For example, steps -2..2 with a
     * step of 1/2 give [-1.0, -0.5, 0.0, 0.5, 1.0]. ControlRequestApplier matches a requested EV
     * against this list.
     */
    val exposureCompensationListEv: DoubleArray? by lazy {
        val range = exposureCompensationRangeSteps
        val step = exposureCompensationStepEv

        if (step == null || range == null) {
            Log.i(TAG, "exposureCompensationListEv not applicable")
            null
        } else {
            val result = mutableListOf<Double>()
            for (i in range.lower..range.upper) {
                result.add(step.toDouble() * i)
            }

            result.toDoubleArray()
        }
    }

    val isFlashAvailable: Boolean by lazy {
        characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
    }

    /**
     * Built from the derived EV range, so it is null whenever exposureCompensationRangeEv is null.
     */
    val exposureCompensation: CameraEvRange? by lazy {
        val step = exposureCompensationStepEv
        val range = exposureCompensationRangeEv
        if (step != null && range != null) {
            CameraEvRange(
                    step.toDouble(),
                    range.lower,
                    range.upper
            )
        } else {
            null
        }
    }

    val availableWhiteBalanceModes: IntArray? by lazy {
        characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)
    }

    /**
     * Both values are in diopters, where the minimum focus distance is the larger number. Both
     * keys are needed; ControlRequestApplier builds its clamp range from this object.
     */
    val focusCapabilities: FocusRange? by lazy {
        val minFocus = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
        val hyperFocus = characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE)

        if (minFocus != null && hyperFocus != null) {
            FocusRange(minFocus, hyperFocus).also {
                Log.d(TAG, "focusCapabilities: $it")
            }
        } else {
            null
        }
    }

    /**
     * Exposure times are in nanoseconds, as Camera2 reports them.
     */
    val exposureTimeRange: Range<Long>? by lazy {
        characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)
    }

    val isoRange: Range<Int>? by lazy {
        characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)
    }

    /**
     * True only when the caller prefers manual exposure and the device reports MANUAL_SENSOR.
     * ControlRequestApplier uses this to choose between setting exposure time and ISO directly, or
     * running AE with compensation.
     */
    fun supportsControlParams(controlParams: ControlParams)
            = controlParams.isPreferManualExposure && isManualSensorControlSupported

    companion object {
        private const val TAG = "CameraProperties"
    }
}
