/*
 * Provides NavDirections for the sign-in variant's two destinations, phone entry and email entry,
 * each a bare action ID with no arguments. The private constructor leaves the companion factories
 * as the only entry points.
 */
package com.dalnolio.app.onboarding.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class OnBoardingSplashFragmentDirections private constructor() {
    companion object {
        fun actionSignInFragmentEnterMobileFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_sign_in_fragment_enter_mobile_fragment)

        fun actionSignInFragmentToEnterEmailFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_sign_in_fragment_to_enter_email_fragment)
    }
}
