/*
 * Gives a typed factory for the only action out of the welcome screen, which carries no arguments
 * and so uses ActionOnlyNavDirections.
 */
package com.dalnolio.app.alivecore.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class WelcomeAliveCoreFragmentDirections private constructor() {
  companion object {
    public fun welcomeAliveCoreFragmentToAliveCoreEmailDobFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.welcome_alive_core_fragment_to_alive_core_email_dob_fragment)
  }
}
