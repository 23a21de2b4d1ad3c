/*
 * Builds the single navigation action out of the side-photo screen, which carries one
 * MeasurementType to the measurement camera under the "type" Bundle key. The companion factory is
 * the only way to get it, and it returns the plain NavDirections interface.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.takeside

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementType
import java.io.Serializable

class TakeSidePhotoFragmentDirections private constructor() {
  private data class ActionTakeSidePhotoFragmentToMeasurementCameraFragment(
    val type: MeasurementType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_takeSidePhotoFragment_to_measurementCameraFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, then Serializable, both against the class rather than the
        // value. A type meeting neither check makes getArguments throw at navigation time.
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
    fun actionTakeSidePhotoFragmentToMeasurementCameraFragment(type: MeasurementType):
        NavDirections = ActionTakeSidePhotoFragmentToMeasurementCameraFragment(type)
  }
}
