/*
 * Builds argument-free directions for the two actions leaving the symptom screen, reachable only
 * through the companion because the constructor is private.
 */
package com.dalnolio.app.screening.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalnolio.app.R

class ExperiencingSymptomFragmentDirections private constructor() {
    companion object {
        fun actionExperiencingSymptomFragmentToScreeningSafetyNetFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_experiencingSymptomFragment_to_screening_safety_net_fragment)

        fun actionExperiencingSymptomFragmentToLocalGuidelinesFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_experiencingSymptomFragment_to_localGuidelinesFragment)
    }
}
