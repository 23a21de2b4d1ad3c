/*
 * Supplies the navigation action that takes the home screen to the actions screen, as an
 * argument-free NavDirections.
 */
package com.dalnolio.app.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class HomeFragmentDirections private constructor() {
    companion object {
        fun actionHomeFragmentToActionsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_actionsFragment)
    }
}
