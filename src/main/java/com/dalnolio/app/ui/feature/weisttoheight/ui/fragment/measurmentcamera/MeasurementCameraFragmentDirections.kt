/*
 * Builds the navigation step from the measurement camera screen to the result camera screen. It
 * pairs the action id with a Bundle that holds the MeasurementType under "type", the key
 * MeasurementCameraFragmentArgs reads.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.R
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class MeasurementCameraFragmentDirections private constructor() {
    /**
     * Kept private and handed out only as NavDirections, so callers see just the action id and the
     * arguments.
     */
    private data class ActionMeasurementCameraFragmentToResultCameraFragment(
        val type: MeasurementType
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_measurementCameraFragment_to_resultCameraFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Always takes the Parcelable branch, since MeasurementType implements Parcelable.
            if (Parcelable::class.java.isAssignableFrom(MeasurementType::class.java)) {
                result.putParcelable("type", this.type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MeasurementType::class.java)) {
                result.putSerializable("type", this.type as Serializable)
            } else {
                throw UnsupportedOperationException(MeasurementType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionMeasurementCameraFragmentToResultCameraFragment(type: MeasurementType):
                NavDirections = ActionMeasurementCameraFragmentToResultCameraFragment(type)
    }
}
