/*
 * Carries the required Bpm argument of the result screen into and out of a Bundle under the key
 * "bpm". toBundle and fromBundle mirror each other and the result action in the capture
 * directions. Parcelable wins over Serializable, and a Bpm type that is neither throws
 * UnsupportedOperationException.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.model.Bpm
import java.io.Serializable

data class RestingHeartRateCaptureResultFragmentArgs(
    val bpm: Bpm,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Bpm::class.java)) {
            result.putParcelable("bpm", this.bpm as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Bpm::class.java)) {
            result.putSerializable("bpm", this.bpm as Serializable)
        } else {
            throw UnsupportedOperationException(Bpm::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): RestingHeartRateCaptureResultFragmentArgs {
            // Sets the class loader so the bundle can rebuild a Bpm class from this module when it
            // is unmarshalled.
            bundle.setClassLoader(RestingHeartRateCaptureResultFragmentArgs::class.java.classLoader)
            val bpm : Bpm?
            if (bundle.containsKey("bpm")) {
                if (Parcelable::class.java.isAssignableFrom(Bpm::class.java) ||
                        Serializable::class.java.isAssignableFrom(Bpm::class.java)) {
                    // Bundle.get is deprecated, hence the suppression. The cast to a nullable Bpm
                    // lets a stored null reach the check below instead of failing in the cast.
                    bpm = bundle.get("bpm") as Bpm?
                } else {
                    throw UnsupportedOperationException(Bpm::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The argument is non-null, so an explicit null under the key is rejected here,
                // and a missing key is rejected in the else branch.
                if (bpm == null) {
                    throw IllegalArgumentException("Argument \"bpm\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bpm\" is missing and does not have an android:defaultValue")
            }
            return RestingHeartRateCaptureResultFragmentArgs(bpm)
        }
    }
}
