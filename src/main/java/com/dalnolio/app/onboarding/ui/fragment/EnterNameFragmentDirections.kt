/*
 * Supplies the NavDirections for the single action leading from the name screen to the
 * mobile-number screen, with no arguments.
 */
package com.dalnolio.app.onboarding.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

/**
 * The private constructor means callers use only the companion factory.
 */
class EnterNameFragmentDirections private constructor() {
  companion object {
    fun actionEnterNameFragmentToEnterMobileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_enter_name_fragment_to_enter_mobile_fragment)
  }
}
