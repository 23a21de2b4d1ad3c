/*
 * Carries the pairing dialog's single required Device argument and moves it to and from a Bundle
 * under the key "device", which the fragment's navArgs delegate reads. Whether it is stored as a
 * Parcelable or a Serializable is decided at runtime by checking which interface the Device class
 * implements.
 */
package com.dalnolio.app.ui.devices.pair

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class PairDeviceDialogFragmentArgs(
    val device: Device
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a Device implementing both interfaces is written as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Device::class.java)) {
            result.putParcelable("device", this.device as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Device::class.java)) {
            result.putSerializable("device", this.device as Serializable)
        } else {
            throw UnsupportedOperationException(Device::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PairDeviceDialogFragmentArgs {
            // Setting the class loader lets the bundle find the app's Device class when it
            // unmarshals the stored value.
            bundle.classLoader = PairDeviceDialogFragmentArgs::class.java.classLoader
            val __device : Device?
            if (bundle.containsKey("device")) {
                if (Parcelable::class.java.isAssignableFrom(Device::class.java) ||
                        Serializable::class.java.isAssignableFrom(Device::class.java)) {
                    // bundle.get returns whichever form toBundle stored, so one cast covers both
                    // cases; a stored null throws below rather than producing args with a null
                    // device.
                    __device = bundle.get("device") as Device?
                if (__device == null) {
                    throw IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value.")
                }
                } else {
                    throw UnsupportedOperationException(Device::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")
            }
            return PairDeviceDialogFragmentArgs(__device)
        }
    }
}
