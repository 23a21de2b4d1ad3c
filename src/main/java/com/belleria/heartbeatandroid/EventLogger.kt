/*
 * Builds a text log of timestamped entries, and renders heart-rate, HRV, classification, status
 * and camera wrapper values as one-line strings of space-separated key:value pairs. The companion
 * object holds stateless formatting helpers. Each instance holds a timestamp and a StringBuilder.
 * The timestamp is set by setTimestamp and returned to -1.0 by reset. logText appends to the
 * StringBuilder and stamps each entry with the timestamp most recently set, so callers set the
 * timestamp before logging. Before any set, or after reset, the stamp reads -1.000000000.
 */
package com.belleria.heartbeatandroid

import com.belleria.heartbeatandroid.wrapper.ME_CameraAndroidReturnCode
import com.belleria.heartbeatandroid.wrapper.ME_CameraCapabilitiesAndroid
import com.belleria.heartbeatandroid.wrapper.ME_CameraControlParamsAndroid
import com.belleria.heartbeatandroid.wrapper.ME_CameraEvRangeAndroid
import com.belleria.heartbeatandroid.wrapper.ME_CameraFocusRangeAndroid
import com.belleria.heartbeatandroid.wrapper.ME_ClassificationResults
import com.belleria.heartbeatandroid.wrapper.ME_Error
import com.belleria.heartbeatandroid.wrapper.ME_FrequencyHRV
import com.belleria.heartbeatandroid.wrapper.ME_HeartRate
import com.belleria.heartbeatandroid.wrapper.ME_Status
import com.belleria.heartbeatandroid.wrapper.ME_TimeHRV
import com.belleria.heartbeatandroid.wrapper.ME_Warning
import com.belleria.heartbeatandroid.wrapper.Std_Set_ME_WhiteBalanceAndroid

internal class EventLogger {

    /**
     * The helpers live in the companion so instance methods can call them without a qualifier.
     * None of them read or change instance state, so they can be called in any order.
     */
    companion object Formatter {
        /**
         * Returns a string representation of the given double throw by the format "%.9f"
         */
        private fun formatNineDecimals(d: Double): String {
            // String.format uses the default locale, so the decimal separator can be a comma. With
            // a period locale, 0.5 gives 0.500000000.
            return "%.9f".format(d)
        }

        /**
         * Returns a string representation of the given float throw by the format "%.2f"
         */
        private fun formatTwoDecimals(f: Float): String {
            // Rounds to two places, so 3.14159f gives 3.14. Like the other formatters, the output
            // depends on the default locale.
            return "%.2f".format(f)
        }

        /**
         * Returns a string representation of the given double throw by the format "%.2f"
         */
        private fun formatTwoDecimals(d: Double): String {
            return "%.2f".format(d)
        }

        /**
         * Colors and line width are appended with their default string form. Only the size is
         * broken into separate width and height keys.
         */
        private fun describeGraphSettings(settings: GraphSettings): String {
            return "graphColor:" + settings.graphColor +
                    " backgroundColor:" + settings.backgroundColor +
                    " graphLineWidth:" + settings.graphLineWidth +
                    " width:" + settings.graphSize.width +
                    " height:" + settings.graphSize.height
        }

        private fun describeReturnCode(code: ME_CameraAndroidReturnCode): String {
            // removePrefix returns the name unchanged when it does not start with the prefix, so
            // such a constant still prints in full.
            return code.name.removePrefix("ME_CameraAndroidReturnCode_")
        }

        private fun describeCameraCapabilities(value: ME_CameraCapabilitiesAndroid): String {
            // The white-balance, focus-range and EV-range parts are inserted without a key of
            // their own. Their keys, such as step, min and max, therefore appear inline among the
            // capability keys.
            return "width:" + value.resolution.width +
                    " height:" + value.resolution.height +
                    " available_white_balance_modes:" + describeWhiteBalanceModes(value.available_white_balance_modes) +
                    " " + describeFocusRange(value.focus_range) +
                    " is_flash_available:" + value.is_flash_available +
                    " " + describeEvRange(value.exposure_compensation_range_ev) +
                    " is_manual_sensor_control_supported:" + value.is_manual_sensor_control_supported +
                    " exposure_time_range_ns_min:" + value.exposure_time_range_ns_min +
                    " exposure_time_range_ns_max:" + value.exposure_time_range_ns_max +
                    " sensor_sensitivity_range_iso_min:" + value.sensor_sensitivity_range_iso_min +
                    " sensor_sensitivity_range_iso_max:" + value.sensor_sensitivity_range_iso_max
        }

        private fun describeCameraControlParams(value: ME_CameraControlParamsAndroid): String {
            // Only focus distance and exposure compensation are rounded to two decimals. Exposure
            // time and ISO print at full precision through default concatenation.
            return "focus_distance:" + formatTwoDecimals(value.focus_distance) +
                    " white_balance:" + value.white_balance.name +
                    " enable_flash:" + value.enable_flash +
                    " use_manual_exposure_params:" + value.use_manual_exposure_params +
                    " exposure_compensation_ev:" + formatTwoDecimals(value.exposure_compensation_ev) +
                    " lock_exposure:" + value.lock_exposure +
                    " exposure_time_ns:" + value.exposure_time_ns +
                    " sensor_sensitivity_iso:" + value.sensor_sensitivity_iso
        }

        private fun describeEvRange(value: ME_CameraEvRangeAndroid): String {
            return "step:" + formatTwoDecimals(value.step) +
                    " min:" + formatTwoDecimals(value.min) +
                    " max:" + formatTwoDecimals(value.max)
        }

        private fun describeFocusRange(value: ME_CameraFocusRangeAndroid): String {
            return "is_focus_control_supported:" + value.is_focus_control_supported +
                    " focus_distance_m_min:" + formatTwoDecimals(value.focus_distance_m_min) +
                    " focus_distance_m_max:" + formatTwoDecimals(value.focus_distance_m_max)
        }

        private fun describeClassificationResults(results: ME_ClassificationResults): String {
            // The probabilities are concatenated with their default string form and are not
            // rounded, so they can carry many digits.
            return "final_class:" + results.final_class.name +
                    " final_prob:" + results.final_prob +
                    " afb_prob:" + results.afb_prob +
                    " nsr_prob:" + results.nsr_prob +
                    " qual_prob:" + results.qual_prob
        }

        private fun describeError(value: ME_Error): String {
            // Uses the same prefix stripping as describeReturnCode. It prints the bare suffix, or
            // the full name when the prefix is absent.
            return value.name.removePrefix("ME_Error_")
        }

        private fun describeFrequencyHRV(value: ME_FrequencyHRV): String {
            return "low_frequency_percent:" + value.low_frequency_percent +
                    " max_peak_power_percent:" + value.max_peak_power_percent +
                    " confidence_percent:" + value.confidence_percent
        }

        private fun describeHeartRate(value: ME_HeartRate): String {
            // Only pulse_bpm is rounded to two decimals. Confidence and the count of good
            // intervals print as is.
            return "pulse_bpm:" + formatTwoDecimals(value.pulse_bpm) +
                    " confidence_percent:" + value.confidence_percent +
                    " number_of_good_IBI:" + value.number_of_good_IBI
        }

        private fun describeStatus(value: ME_Status): String {
            // Uses the same prefix stripping as describeError, here with the ME_Status_ prefix.
            return value.name.removePrefix("ME_Status_")
        }

        private fun describeTimeHRV(value: ME_TimeHRV): String {
            // All five HRV values use default concatenation. The pnn50_ms key is printed exactly
            // as the field is named.
            return "sdnn_ms:" + value.sdnn_ms +
                    " avnn_ms:" + value.avnn_ms +
                    " pnn50_ms:" + value.pnn50_ms +
                    " rmssd_ms:" + value.rmssd_ms +
                    " confidence_percent:" + value.confidence_percent
        }

        private fun describeWarning(value: ME_Warning): String {
            // Uses the same prefix stripping, here with the ME_Warning_ prefix.
            return value.name.removePrefix("ME_Warning_")
        }

        /**
         * Returns a string representation of the given set of ME_WhiteBalanceAndroid
         */
        private fun describeWhiteBalanceModes(value: Std_Set_ME_WhiteBalanceAndroid): String {
            // Each mode name is followed by a comma, so two modes A and B give "A,B," with a
            // trailing comma. An empty set gives an empty string, and the order follows the set's
            // iterator.
            val sb = StringBuilder()
            for (mode in value) {
                sb.append(mode.name)
                sb.append(",")
            }
            return sb.toString()
        }
    }

    /**
     * Accumulates every logText entry, one line per entry, for the life of the instance. reset
     * does not clear it.
     */
    private val log = StringBuilder()
    /**
     * -1.0 stands for an unset timestamp. It is formatted like any other value, so it shows up
     * literally in log lines.
     */
    private var timestamp: Double = -1.0

    /**
     * Returns the timestamp with formatting.
     */
    private fun formatTimestamp(): String {
        // Reads the current timestamp at call time, so entries logged between two setTimestamp
        // calls share the same stamp.
        return formatNineDecimals(timestamp)
    }

    /**
     * Resets the timestamp.
     */
    fun reset() {
        // Only the timestamp returns to -1.0. Text already appended to the log is kept.
        timestamp = -1.0
    }

    /**
     * Sets the timestamp to the given value.
     */
    fun setTimestamp(timestamp: Double) {
        // The value is stored without any ordering check, so stamps in the log need not increase.
        this.timestamp = timestamp
    }

    /**
     * Accepts the action without recording it.
     */
    fun logAction(action: String) {
    }

    /**
     * Converts the integer to text; nothing is recorded.
     */
    fun logInt(action: String, value: Int) {
        value.toString()
    }

    /**
     * Accepts the action and the three integers without recording them.
     */
    fun logInts(action: String, first: Int, second: Int, third: Int) {
    }

    /**
     * Describes the GraphSettings; the description is not recorded.
     */
    fun logGraphSettings(action: String, value: GraphSettings) {
        describeGraphSettings(value)
    }

    /**
     * Describes the ME_CameraCapabilitiesAndroid and the ME_CameraAndroidReturnCode;
     * the descriptions are not recorded.
     */
    fun logCameraCapabilities(action: String, value: ME_CameraCapabilitiesAndroid, returnCode: ME_CameraAndroidReturnCode) {
        describeCameraCapabilities(value)
        describeReturnCode(returnCode)
    }

    /**
     * Describes the ME_CameraControlParamsAndroid and the ME_CameraAndroidReturnCode;
     * the descriptions are not recorded.
     */
    fun logCameraControlParams(action: String, value: ME_CameraControlParamsAndroid, returnCode: ME_CameraAndroidReturnCode) {
        describeCameraControlParams(value)
        describeReturnCode(returnCode)
    }

    /**
     * Describes the ME_Error; the description is not recorded.
     */
    fun logError(action: String, value: ME_Error) {
        describeError(value)
    }

    /**
     * Describes the ME_FrequencyHRV; the description is not recorded.
     */
    fun logFrequencyHRV(action: String, value: ME_FrequencyHRV) {
        describeFrequencyHRV(value)
    }

    /**
     * Describes the ME_HeartRate; the description is not recorded.
     */
    fun logHeartRate(action: String, value: ME_HeartRate) {
        describeHeartRate(value)
    }

    /**
     * Describes the ME_HeartRate, the ME_TimeHRV, the ME_FrequencyHRV,
     * and the ME_ClassificationResults; the descriptions are not recorded.
     */
    fun logHeartRateResults(action: String,
                            heartRate: ME_HeartRate,
                            timeHRV: ME_TimeHRV,
                            frequencyHRV: ME_FrequencyHRV,
                            classificationResults: ME_ClassificationResults) {
        describeHeartRate(heartRate)
        describeTimeHRV(timeHRV)
        describeFrequencyHRV(frequencyHRV)
        describeClassificationResults(classificationResults)
    }

    /**
     * Describes the ME_Status; the description is not recorded.
     */
    fun logStatus(action: String, value: ME_Status) {
        describeStatus(value)
    }

    /**
     * Describes the ME_TimeHRV; the description is not recorded.
     */
    fun logTimeHRV(action: String, value: ME_TimeHRV) {
        describeTimeHRV(value)
    }

    /**
     * Describes the ME_Warning; the description is not recorded.
     */
    fun logWarning(action: String, value: ME_Warning) {
        describeWarning(value)
    }

    /**
     * Logs the action and the text.
     */
    fun logText(action: String, value: String) {
        // Each entry is timestamp, action and value, separated by "; " and ending with a trailing
        // separator. For example, timestamp 1.5, action "start" and value "ok" give "1.500000000;
        // start; ok; ". Action and value are inserted verbatim, so semicolons inside them are
        // indistinguishable from the separators.
        log.append(formatTimestamp() + "; " + action + "; " + value + "; ")
        // appendLine adds a newline, so the next entry starts on its own line.
        log.appendLine()
    }
}
