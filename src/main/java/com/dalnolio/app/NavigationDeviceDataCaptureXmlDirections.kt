/*
 * Gives the navigation direction for the device data capture graph, whose only action opens the
 * exit confirmation without arguments.
 */
package com.dalnolio.app

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class NavigationDeviceDataCaptureXmlDirections private constructor() {
    public companion object {
        public fun actionShowExitConfirmation(): NavDirections =
            ActionOnlyNavDirections(R.id.action_show_exit_confirmation)
    }
}
