/*
 * Supplies the one argument-free navigation action from local guidelines to the safety-net screen;
 * the private constructor leaves the companion factory as the only entry.
 */
package com.dalnolio.app.screening.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class LocalGuidelinesFragmentDirections private constructor() {
    companion object {
        fun actionLocalGuidelinesFragmentToScreeningSafetyNetFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_localGuidelinesFragment_to_screening_safety_net_fragment)
    }
}
