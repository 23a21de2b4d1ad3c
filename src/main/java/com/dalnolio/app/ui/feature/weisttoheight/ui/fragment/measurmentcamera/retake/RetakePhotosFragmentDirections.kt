/*
 * Builds the NavDirections used to leave the retake screen. One action goes to the measurement
 * camera and carries a MeasurementType under the "type" key; the other goes to manual entry and
 * carries no arguments. Callers get only the NavDirections interface from the companion factories,
 * and the concrete camera action class stays private.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.retake

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementType
import java.io.Serializable

class RetakePhotosFragmentDirections private constructor() {
  /**
   * As a data class, two instances holding the same type compare equal and share a hashCode.
   */
  private data class ActionRetakePhotosFragmentToMeasurementCameraFragment(
    val type: MeasurementType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_retakePhotosFragment_to_measurementCameraFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable. The test is on the class, not the value, so
        // every call takes the same branch. Any enum passes the Serializable test because
        // java.lang.Enum implements Serializable.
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
    fun actionRetakePhotosFragmentToMeasurementCameraFragment(type: MeasurementType): NavDirections
        = ActionRetakePhotosFragmentToMeasurementCameraFragment(type)

    fun actionRetakePhotosFragmentToManualEntryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_retakePhotosFragment_to_manualEntryFragment)
  }
}
