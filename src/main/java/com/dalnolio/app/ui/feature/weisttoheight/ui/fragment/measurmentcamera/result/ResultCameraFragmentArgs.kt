/*
 * Holds the result screen's single required type argument and moves it to and from a Bundle under
 * the key "type". Writing chooses putParcelable or putSerializable depending on which interface
 * MeasurementType implements. Reading accepts either form and casts the value back. fromBundle
 * throws IllegalArgumentException when the key is absent or its value is null. Both directions
 * throw UnsupportedOperationException if the type implements neither interface.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.result

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementType
import java.io.Serializable

data class ResultCameraFragmentArgs(
  val type: MeasurementType
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as a
    // Parcelable.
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

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ResultCameraFragmentArgs {
      // Setting the class loader lets bundle.get unmarshal app classes from a parceled bundle.
      bundle.classLoader = ResultCameraFragmentArgs::class.java.classLoader
      val __type : MeasurementType?
      if (bundle.containsKey("type")) {
        if (Parcelable::class.java.isAssignableFrom(MeasurementType::class.java) ||
            Serializable::class.java.isAssignableFrom(MeasurementType::class.java)) {
          // bundle.get returns whatever either put stored, cast as nullable so the null check
          // below can reject it.
          __type = bundle.get("type") as MeasurementType?
        } else {
          throw UnsupportedOperationException(MeasurementType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      return ResultCameraFragmentArgs(__type)
    }
  }
}
