/*
 * Exposes the navigation actions available from the pairing dialog: an ID-only action that
 * completes pairing, and the devices graph's shared exit-confirmation action, reused by
 * delegation.
 */
package com.dalnolio.app.ui.devices.pair

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDevicesXmlDirections
import com.dalnolio.app.R

class PairDeviceDialogFragmentDirections private constructor() {
  companion object {
    fun actionCompleteParing(): NavDirections = ActionOnlyNavDirections(R.id.action_complete_paring)

    fun actionShowExitConfirmation(): NavDirections = NavigationDevicesXmlDirections.actionShowExitConfirmation()
  }
}
