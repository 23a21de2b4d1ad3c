/*
 * Carries the device category argument for the scan screen and converts it to and from a Bundle
 * under the key "category". Both directions check at runtime whether DeviceCategory is Parcelable
 * or Serializable, so toBundle and fromBundle must agree on the key and storage type.
 */
package com.dalnolio.app.ui.devices.scan

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

data class ScanDeviceFragmentArgs(
  val category: DeviceCategory
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a type that implements both is stored as
    // Parcelable.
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
    fun fromBundle(bundle: Bundle): ScanDeviceFragmentArgs {
      // The class loader is set before reading so that the stored category's class can be resolved
      // when it is unmarshalled.
      bundle.classLoader = ScanDeviceFragmentArgs::class.java.classLoader
      val __category : DeviceCategory?
      if (bundle.containsKey("category")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
          // A stored null is rejected because the argument is non-null, while a missing key fails
          // further down with a different message.
          __category = bundle.get("category") as DeviceCategory?
          if (__category == null) {
            throw IllegalArgumentException(
                "Argument \"category\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(DeviceCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      return ScanDeviceFragmentArgs(__category)
    }
  }
}
