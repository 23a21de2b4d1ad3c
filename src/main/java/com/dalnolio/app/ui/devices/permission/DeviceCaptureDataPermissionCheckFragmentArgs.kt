/*
 * Packs and unpacks the one required category argument of the capture-data permission screen. It
 * chooses Parcelable or Serializable storage by checking the category type at run time, and fails
 * loudly when the value is missing, null or of an unsupported kind.
 */
package com.dalnolio.app.ui.devices.permission

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

data class DeviceCaptureDataPermissionCheckFragmentArgs(
    val category: DeviceCategory
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both is stored as a parcelable
        // under the same key fromBundle reads.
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
        fun fromBundle(bundle: Bundle): DeviceCaptureDataPermissionCheckFragmentArgs {
            // The class loader is set so that bundle.get can rebuild the stored category object.
            bundle.setClassLoader(DeviceCaptureDataPermissionCheckFragmentArgs::class.java.classLoader)
            val category : DeviceCategory?
            if (bundle.containsKey("category")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
                    // Both storage kinds are read through the untyped get and a cast, so one
                    // branch covers either.
                    category = bundle.get("category") as DeviceCategory?
                } else {
                    throw UnsupportedOperationException(DeviceCategory::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (category == null) {
                    throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a null value both end in IllegalArgumentException, because
                // this argument has no default.
                throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
            }
            return DeviceCaptureDataPermissionCheckFragmentArgs(category)
        }
    }
}
