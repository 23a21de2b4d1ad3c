/*
 * Carries the single required category argument for the connect fragment and converts it to and
 * from a Bundle under the key "category". Encoding prefers Parcelable, falls back to Serializable,
 * and throws UnsupportedOperationException if DeviceCategory is neither.
 */
package com.dalnolio.app.ui.devices.capture

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

data class DeviceDataCaptureConnectFragmentArgs(
  val category: DeviceCategory
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
      result.putParcelable("category", this.category as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
      result.putSerializable("category", this.category as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceCategory::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeviceDataCaptureConnectFragmentArgs {
      // Points the bundle at the app class loader so an app-defined DeviceCategory can be
      // unmarshalled.
      bundle.classLoader = DeviceDataCaptureConnectFragmentArgs::class.java.classLoader
      val category : DeviceCategory?
      if (bundle.containsKey("category")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java) || Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
          // bundle.get returns whichever form toBundle stored; the cast accepts it as long as the
          // object is a DeviceCategory.
          category = bundle.get("category") as DeviceCategory?
        } else {
          throw UnsupportedOperationException(DeviceCategory::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected just like a missing key, so the result always
        // holds a non-null category.
        if (category == null) {
          throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      return DeviceDataCaptureConnectFragmentArgs(category)
    }
  }
}
