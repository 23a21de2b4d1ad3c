/*
 * Wraps the fragment's one optional "type" argument and converts it to and from a Bundle under the
 * same "type" key the fragment reads. A missing key gives "sign_in", while a key present with a
 * null value stays null.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.os.Bundle

import androidx.navigation.NavArgs

data class OnBoardingSplashFragmentArgs(
    val type: String? = "sign_in"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnBoardingSplashFragmentArgs {
            bundle.classLoader = OnBoardingSplashFragmentArgs::class.java.classLoader
            val type : String?
            type = if (bundle.containsKey("type")) {
                bundle.getString("type")
            } else {
                "sign_in"
            }
            return OnBoardingSplashFragmentArgs(type)
        }
    }
}
