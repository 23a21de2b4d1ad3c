/*
 * Carries the single required MeasurementType argument for the measurement camera screen in a
 * Bundle under the key "type". toBundle writes it, and fromBundle reads it back and throws when
 * the key is absent or holds null. The key must match the one MeasurementCameraFragmentDirections
 * writes.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class MeasurementCameraFragmentArgs(
    val type: MeasurementType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // MeasurementType implements Parcelable, so this first branch is the one taken.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MeasurementCameraFragmentArgs {
            // Sets the class loader so the Parcelable enum can be unpacked from the bundle.
            bundle.setClassLoader(MeasurementCameraFragmentArgs::class.java.classLoader)
            val type : MeasurementType?
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(MeasurementType::class.java) ||
                        Serializable::class.java.isAssignableFrom(MeasurementType::class.java)) {
                    type = bundle.get("type") as MeasurementType?
                } else {
                    throw UnsupportedOperationException(MeasurementType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // An explicit null under the key is rejected just like a missing key.
                if (type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return MeasurementCameraFragmentArgs(type)
        }
    }
}
