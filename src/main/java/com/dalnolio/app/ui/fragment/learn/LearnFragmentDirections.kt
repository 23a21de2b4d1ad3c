/*
 * Builds the navigation action from the learn screen to the profile screen; the private
 * constructor leaves only the companion factory.
 */
package com.dalnolio.app.ui.fragment.learn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class LearnFragmentDirections private constructor() {
    companion object {
        fun actionLearnFragmentToProfileFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_learnFragment_to_profileFragment
            )
    }
}
