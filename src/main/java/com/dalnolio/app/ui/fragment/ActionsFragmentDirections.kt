/*
 * Supplies the navigation action that takes the actions screen to the learn screen, as an
 * argument-free NavDirections.
 */
package com.dalnolio.app.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ActionsFragmentDirections private constructor() {
    companion object {
        fun actionActionsFragmentToLearnFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_actionsFragment_to_learnFragment)
    }
}
