/*
 * Holds the single required category argument of the sync fragment and converts it to and from a
 * Bundle under the key "category". toBundle chooses putParcelable or putSerializable by checking
 * DeviceCategory's class at run time. fromBundle reads the same key back and rejects a missing key
 * or a null value with IllegalArgumentException. Both directions throw
 * UnsupportedOperationException if the type is neither Parcelable nor Serializable.
 */
package com.dalnolio.app.ui.devices.capture

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class DeviceDataCaptureSyncFragmentArgs(
    val category: DeviceCategory
) : NavArgs {
    @Suppress("CHECKED_CAST")
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        // Parcelable is checked first, so a type that implements both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
            __outBundle.putParcelable("category", this.category as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
            __outBundle.putSerializable("category", this.category as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceCategory::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __outBundle
    }

    companion object {
        @JvmStatic
        @Suppress("MissingJvmstatic")
        fun fromBundle(bundle: Bundle): DeviceDataCaptureSyncFragmentArgs {
            // Setting the class loader lets the bundle unmarshal the category class when the value
            // is read.
            bundle.classLoader = DeviceDataCaptureSyncFragmentArgs::class.java.classLoader
            val __category : DeviceCategory?
            if (bundle.containsKey("category")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
                    // bundle.get returns the value in whichever form toBundle stored it, so this
                    // one cast covers both branches.
                    __category = bundle.get("category") as DeviceCategory?
                } else {
                    throw UnsupportedOperationException(DeviceCategory::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key with a null value still fails, because the argument is declared
                // non-null.
                if (__category == null) {
                    throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
            }
            return DeviceDataCaptureSyncFragmentArgs(__category)
        }
    }
}
