/*
 * Builds the navigation actions that leave the scan screen, either pairing a found device or
 * showing the exit confirmation.
 */
package com.dalnolio.app.ui.devices.scan

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDevicesXmlDirections
import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import java.io.Serializable

class ScanDeviceFragmentDirections private constructor() {
  /**
   * Pairs R.id.action_pair_device with the selected device, which getArguments packs under the key
   * "device", trying Parcelable before Serializable.
   */
  private data class ActionPairDevice(
    val device: Device
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_pair_device

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Device::class.java)) {
          result.putParcelable("device", this.device as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Device::class.java)) {
          result.putSerializable("device", this.device as Serializable)
        } else {
          throw UnsupportedOperationException(Device::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionPairDevice(device: Device): NavDirections = ActionPairDevice(device)

    /**
     * Reuses the action from NavigationDevicesXmlDirections instead of declaring one here.
     */
    fun actionShowExitConfirmation(): NavDirections =
        NavigationDevicesXmlDirections.actionShowExitConfirmation()
  }
}
