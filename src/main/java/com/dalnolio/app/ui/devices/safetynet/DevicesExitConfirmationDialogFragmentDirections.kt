/*
 * Exposes a single action, actionShowExitConfirmation, which forwards to
 * NavigationDeviceDataCaptureXmlDirections instead of defining an action of its own.
 */
package com.dalnolio.app.ui.devices.safetynet

import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDeviceDataCaptureXmlDirections

class DevicesExitConfirmationDialogFragmentDirections private constructor() {

  companion object {

    fun actionShowExitConfirmation(): NavDirections =
        NavigationDeviceDataCaptureXmlDirections.actionShowExitConfirmation()

  }
}
