/*
 * Carries the single required category argument for the help screen. toBundle writes it under the
 * "category" key as a Parcelable or Serializable, and fromBundle reads it back. fromBundle throws
 * when the key is missing, when the value is null, or when the type supports neither form.
 */
package com.dalnolio.app.ui.devices.help

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

data class DeviceDataCaptureHelpFragmentArgs(
  val category: DeviceCategory
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The Parcelable check comes first, so a type that implements both interfaces is stored as a
    // Parcelable. The test looks at the class, not at the value.
    if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
      result.putParcelable("category", this.category as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
      result.putSerializable("category", this.category as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceCategory::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeviceDataCaptureHelpFragmentArgs {
      // Setting the class loader lets bundle.get unparcel the app's DeviceCategory class.
      bundle.setClassLoader(DeviceDataCaptureHelpFragmentArgs::class.java.classLoader)
      val __category : DeviceCategory?
      if (bundle.containsKey("category")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
          // The cast allows null, so the check below can report a null value with its own error
          // message.
          __category = bundle.get("category") as DeviceCategory?
        } else {
          throw UnsupportedOperationException(DeviceCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__category == null) {
          throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      return DeviceDataCaptureHelpFragmentArgs(__category)
    }
  }
}
