/*
 * Navigation directions for the devices list. Exit confirmation is delegated to the devices
 * graph's directions, while the category screen is reached through a plain action ID with no
 * arguments.
 */
package com.dalnolio.app.ui.devices.mydevices

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDevicesXmlDirections
import com.dalnolio.app.R

class MyDevicesFragmentDirections private constructor() {
    companion object {
        fun actionShowExitConfirmation(): NavDirections {
            return NavigationDevicesXmlDirections.actionShowExitConfirmation()
        }

        fun actionLaunchCategoryScreen(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionLaunchCategoryScreen)
        }
    }
}
