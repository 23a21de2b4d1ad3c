/*
 * Converts the single required welcomeBundle argument between an Android Bundle and a typed
 * object. toBundle writes it under the key welcomeBundle and fromBundle reads that same key, so
 * the two must stay in agreement.
 */
package com.dalnolio.app.ui.activity.questionnaire.welcome

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class WelcomeFragmentArgs(
    val welcomeBundle: WelcomeBundle
) : NavArgs {
    fun toBundle(): Bundle {
        val __result = Bundle()
        // Parcelable is tried before Serializable, and a type that is neither cannot be stored, so
        // the call throws.
        if (Parcelable::class.java.isAssignableFrom(WelcomeBundle::class.java)) {
            __result.putParcelable("welcomeBundle", this.welcomeBundle as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WelcomeBundle::class.java)) {
            __result.putSerializable("welcomeBundle", this.welcomeBundle as Serializable)
        } else {
            throw UnsupportedOperationException(WelcomeBundle::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WelcomeFragmentArgs {
            // Sets the class loader so that the stored WelcomeBundle can be rebuilt from the
            // bundle's data.
            bundle.classLoader = WelcomeFragmentArgs::class.java.classLoader
            val __welcomeBundle : WelcomeBundle?
            if (bundle.containsKey("welcomeBundle")) {
                if (Parcelable::class.java.isAssignableFrom(WelcomeBundle::class.java) ||
                        Serializable::class.java.isAssignableFrom(WelcomeBundle::class.java)) {
                    __welcomeBundle = bundle.get("welcomeBundle") as WelcomeBundle?
                } else {
                    throw UnsupportedOperationException(WelcomeBundle::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__welcomeBundle == null) {
                    throw IllegalArgumentException("Argument \"welcomeBundle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"welcomeBundle\" is missing and does not have an android:defaultValue")
            }
            return WelcomeFragmentArgs(__welcomeBundle)
        }
    }
}
