/*
 * Translates between the native wrapper types (prefixed ME_ and Std_) and the app's own Kotlin
 * types. Errors, statuses, warnings, heart rate, HRV, camera control parameters and double vectors
 * come out as Kotlin values. Camera ranges, measurement parameters, export type, resolution and
 * white balance sets go the other way as new wrapper objects. copyBatteryState alone fills an
 * existing wrapper in place. Focus distances are inverted in both directions, and white balance
 * crosses as plain integers through swigValue and swigToEnum.
 */
package com.belleria.heartbeatandroid.util

import android.util.Size
import com.belleria.heartbeatandroid.Error
import com.belleria.heartbeatandroid.ExportType
import com.belleria.heartbeatandroid.FrequencyHRV
import com.belleria.heartbeatandroid.HeartMonitor
import com.belleria.heartbeatandroid.HeartRate
import com.belleria.heartbeatandroid.Status
import com.belleria.heartbeatandroid.TimeHRV
import com.belleria.heartbeatandroid.Warning
import com.belleria.heartbeatandroid.camera.ControlParams
import com.belleria.heartbeatandroid.camera.FocusRange
import com.belleria.heartbeatandroid.camera.CameraEvRange
import com.belleria.heartbeatandroid.graph.BatteryReader
import com.belleria.heartbeatandroid.wrapper.ME_BatteryState
import com.belleria.heartbeatandroid.wrapper.ME_CameraControlParamsAndroid
import com.belleria.heartbeatandroid.wrapper.ME_CameraEvRangeAndroid
import com.belleria.heartbeatandroid.wrapper.ME_CameraFocusRangeAndroid
import com.belleria.heartbeatandroid.wrapper.ME_Error
import com.belleria.heartbeatandroid.wrapper.ME_FrequencyHRV
import com.belleria.heartbeatandroid.wrapper.ME_HeartRate
import com.belleria.heartbeatandroid.wrapper.ME_MeasurementParams
import com.belleria.heartbeatandroid.wrapper.ME_ReporType
import com.belleria.heartbeatandroid.wrapper.ME_Resolution
import com.belleria.heartbeatandroid.wrapper.ME_Status
import com.belleria.heartbeatandroid.wrapper.ME_TimeHRV
import com.belleria.heartbeatandroid.wrapper.ME_Warning
import com.belleria.heartbeatandroid.wrapper.ME_WhiteBalanceAndroid
import com.belleria.heartbeatandroid.wrapper.Std_Set_ME_WhiteBalanceAndroid
import com.belleria.heartbeatandroid.wrapper.Std_Vector_Double
import kotlin.math.roundToInt

object CapabilityConverter {
    /**
     * Each enum mapping is a when expression over all constants, so a new constant on the source
     * side needs a branch here before the code compiles. ME_Error_SHORT_DURATION has no Error
     * value of its own and is reported as Error.BadQuality.
     */
    fun convertError(error: ME_Error): Error = when (error) {
        ME_Error.ME_Error_NO_ERROR -> Error.NoError
        ME_Error.ME_Error_NO_FINGER_DETECTED -> Error.NoFingerDetected
        ME_Error.ME_Error_TOO_MUCH_MOVEMENT -> Error.TooMuchMovement
        ME_Error.ME_Error_BAD_QUALITY -> Error.BadQuality
        ME_Error.ME_Error_SHORT_DURATION -> Error.BadQuality
    }

    /**
     * Arguments are passed by position, so their order must match the FrequencyHRV constructor.
     */
    fun convertFrequencyHrv(hrv: ME_FrequencyHRV): FrequencyHRV = FrequencyHRV(
        hrv.low_frequency_percent,
        hrv.confidence_percent
    )

    fun convertHeartRate(hr: ME_HeartRate): HeartRate = HeartRate(
        hr.pulse_bpm,
        hr.confidence_percent
    )

    fun convertStatus(status: ME_Status): Status = when (status) {
        ME_Status.ME_Status_STARTED -> Status.Started
        ME_Status.ME_Status_FINGER_DETECTED -> Status.FingerDetected
        ME_Status.ME_Status_CALIBRATING -> Status.Calibrating
        ME_Status.ME_Status_MEASURING -> Status.Measuring
        ME_Status.ME_Status_COMPLETED -> Status.Completed
        ME_Status.ME_Status_ERROR -> Status.Error
        ME_Status.ME_Status_BAD_FINGER_POSITION -> Status.BadFingerPosition
        ME_Status.ME_Status_NO_FINGER -> Status.NoFinger
    }

    fun convertTimeHrv(hrv: ME_TimeHRV): TimeHRV = TimeHRV(
        hrv.avnn_ms,
        hrv.sdnn_ms,
        hrv.rmssd_ms,
        hrv.pnn50_ms,
        hrv.confidence_percent
    )

    fun convertWarning(warning: ME_Warning): Warning = when (warning) {
        ME_Warning.ME_Warning_NO_WARNING -> Warning.NoWarning
        ME_Warning.ME_Warning_MOVEMENT_DETECTED -> Warning.MovementDetected
        ME_Warning.ME_Warning_LOW_QUALITY -> Warning.LowQuality
        ME_Warning.ME_Warning_LOW_FPS -> Warning.LowFps
    }

    // Focus distances are exchanged as reciprocals of each other.
    fun convertCameraControlParams(params: ME_CameraControlParamsAndroid): ControlParams =
        ControlParams(
            1f / params.focus_distance,
            params.white_balance.swigValue(),
            params.enable_flash,
            params.exposure_compensation_ev,
            params.lock_exposure,
            params.use_manual_exposure_params,
            params.exposure_time_ns,
            params.sensor_sensitivity_iso
        )

    /**
     * A null range yields a default-constructed ME_CameraEvRangeAndroid; otherwise step, min and
     * max are copied in that order.
     */
    fun convertCameraEvRange(evRange: CameraEvRange?): ME_CameraEvRangeAndroid = if (evRange != null) {
        ME_CameraEvRangeAndroid(
            evRange.step,
            evRange.min,
            evRange.max
        )
    } else {
        ME_CameraEvRangeAndroid()
    }

    /**
     * Distances are inverted on the way in: a minDistance of 0.1 becomes 10, and a
     * hyperfocalDistance of 2 becomes 0.5. A zero distance gives Float infinity rather than an
     * error. The explicit true first argument is passed only for a non-null range, while null uses
     * the default constructor.
     */
    fun convertCameraFocusRange(fr: FocusRange?): ME_CameraFocusRangeAndroid = if (fr != null) {
        ME_CameraFocusRangeAndroid(
            true,
            1f / fr.minDistance,
            1f / fr.hyperfocalDistance
        )
    } else {
        ME_CameraFocusRangeAndroid()
    }

    fun convertMeasurementParams(params: HeartMonitor.MeasurementParams): ME_MeasurementParams =
        ME_MeasurementParams(
            params.fingerOnCameraCheck,
            params.fpsCheck
        )

    /**
     * Beats maps to PEAK and Results to RESULT, while Raw and All keep their names.
     */
    fun convertExportType(value: ExportType): ME_ReporType = when (value) {
        ExportType.Raw -> ME_ReporType.RAW
        ExportType.Beats -> ME_ReporType.PEAK
        ExportType.Results -> ME_ReporType.RESULT
        ExportType.All -> ME_ReporType.ALL
    }

    /**
     * Width and height widen from Int to Long with no change in value, so 1920 by 1080 becomes
     * ME_Resolution(1920, 1080).
     */
    fun convertResolution(resolution: Size): ME_Resolution = ME_Resolution(
        resolution.width.toLong(),
        resolution.height.toLong()
    )

    /**
     * Inverse of the swigValue call in convertCameraControlParams: raw integers become
     * ME_WhiteBalanceAndroid constants through swigToEnum. A null array yields an empty set.
     */
    fun convertWhiteBalanceSet(values: IntArray?): Std_Set_ME_WhiteBalanceAndroid {
        val set = Std_Set_ME_WhiteBalanceAndroid()
        values?.forEach {
            set.add(ME_WhiteBalanceAndroid.swigToEnum(it))
        }
        return set
    }

    /**
     * Writes into the given wrapper instead of returning a new one, so the caller keeps ownership
     * of to.
     */
    fun copyBatteryState(from: BatteryReader.BatteryState, to: ME_BatteryState) {
        // roundToInt rounds halves up, so 57.5 percent becomes 58, and it throws on NaN.
        to.battery_level_percent = from.batteryLevelPercent.roundToInt()
        to.is_charging = from.isCharging
    }

    fun convertDoubleVector(vector: Std_Vector_Double): DoubleArray {
        // Copies element by element into a new Kotlin array; an empty vector gives an empty array.
        return DoubleArray(vector.size) { vector[it] }
    }
}
