/*
 * Carries the one required DeviceCategory argument for the permission-check screen and moves it to
 * and from a Bundle under the key "category". toBundle chooses putParcelable or putSerializable by
 * checking at run time which interface DeviceCategory implements. fromBundle reads the same key
 * back, so both methods must use the same key string.
 */
package com.dalnolio.app.ui.devices.permission

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

data class DevicePermissionCheckFragmentArgs(

  val category: DeviceCategory

) : NavArgs {

  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as a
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
    fun fromBundle(bundle: Bundle): DevicePermissionCheckFragmentArgs {
      // The class loader is set before any read so that a Parcelable value can be rebuilt from
      // this app's classes.
      bundle.classLoader = DevicePermissionCheckFragmentArgs::class.java.classLoader
      val __category : DeviceCategory?
      if (bundle.containsKey("category")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
          __category = bundle.get("category") as DeviceCategory?
        } else {
          throw UnsupportedOperationException(DeviceCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A missing key and a key that maps to null both end in IllegalArgumentException, so a
        // built instance always holds a category.
        if (__category == null) {
          throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      return DevicePermissionCheckFragmentArgs(__category)
    }
  }
}
