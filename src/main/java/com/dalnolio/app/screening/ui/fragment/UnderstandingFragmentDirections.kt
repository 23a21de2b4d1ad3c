/*
 * Provides the two argument-free actions that leave the understanding screen: one goes to
 * experiencing symptom, used by the confirm button, and one goes to the safety net, whose id the
 * close icon uses directly.
 */
package com.dalnolio.app.screening.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class UnderstandingFragmentDirections private constructor() {
    companion object {
        fun actionUnderstandingFragmentToExperiencingSymptomFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_understandingFragment_to_experiencingSymptomFragment)

        fun actionUnderstandingFragmentToScreeningSafetyNetFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_understandingFragment_to_screening_safety_net_fragment)
    }
}
