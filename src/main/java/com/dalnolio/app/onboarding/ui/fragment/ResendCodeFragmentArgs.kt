/*
 * Carries one integer type argument for navigation. It is written to and read back from a Bundle
 * under the key "type", and 0 is used when the key is absent.
 */
package com.dalnolio.app.onboarding.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class ResendCodeFragmentArgs(
    val type: Int = 0
) : NavArgs {
    fun toBundle() = Bundle().also {
        it.putInt("type", type)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResendCodeFragmentArgs {
            bundle.classLoader = ResendCodeFragmentArgs::class.java.classLoader
            val type: Int = if (bundle.containsKey("type")) {
                bundle.getInt("type")
            } else {
                0
            }
            return ResendCodeFragmentArgs(
                type
            )
        }
    }
}
