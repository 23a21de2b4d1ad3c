/*
 * Builds the navigation request from the weight and height screen to the measurement camera
 * screen, pairing the action id with a bundle that carries the measurement type.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.weightandheight

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementType

import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only way to get an instance.
 */
class WeightAndHeightFragmentDirections private constructor() {
  companion object {
    fun actionWeightAndHeightFragmentToMeasurementCameraFragment(type: MeasurementType): 
        NavDirections = ActionWeightAndHeightFragmentToMeasurementCameraFragment(type)
  }

  private data class ActionWeightAndHeightFragmentToMeasurementCameraFragment(
    val type: MeasurementType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_weightAndHeightFragment_to_measurementCameraFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked before Serializable; an enum implements Serializable, so it would
      // take the second branch. The key "type" is the name under which the destination receives
      // the value.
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
}
