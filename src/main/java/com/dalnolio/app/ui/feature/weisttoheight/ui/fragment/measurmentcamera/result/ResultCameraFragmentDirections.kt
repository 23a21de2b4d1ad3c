/*
 * Builds the navigation actions out of the result screen. The actions to the side-photo and
 * analyse screens are bare action ids. The action back to the camera screen carries the
 * measurement type in a Bundle. It uses the same "type" key and the same
 * Parcelable-then-Serializable choice as ResultCameraFragmentArgs.toBundle.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.result

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementType
import java.io.Serializable

class ResultCameraFragmentDirections private constructor() {
  /**
   * Private, so callers see only NavDirections. As a data class, two instances are equal when
   * their types match.
   */
  private data class ActionResultCameraFragmentToMeasurementCameraFragment(
    val type: MeasurementType
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_resultCameraFragment_to_measurementCameraFragment

    /**
     * Builds a new Bundle on every call from the stored type.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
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

  public companion object {
    public fun actionResultCameraFragmentToMeasurementCameraFragment(type: MeasurementType):
        NavDirections = ActionResultCameraFragmentToMeasurementCameraFragment(type)

    public fun actionResultCameraFragmentToTakeSidePhotoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_resultCameraFragment_to_takeSidePhotoFragment)

    public fun actionResultCameraFragmentToAnalyzeCaptureFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_resultCameraFragment_to_analyzeCaptureFragment)
  }
}
