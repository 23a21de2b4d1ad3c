/*
 * Builds the navigation actions that leave the permission-check screen. actionScanDevice wraps a
 * DeviceCategory in ActionScanDevice, which reports R.id.action_scan_device and packs the category
 * into a Bundle under "category". actionShowExitConfirmation delegates to the shared directions
 * class.
 */
package com.dalnolio.app.ui.devices.permission

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDevicesXmlDirections
import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

class DevicePermissionCheckFragmentDirections private constructor() {

  companion object {

    fun actionScanDevice(
      category: DeviceCategory
    ): NavDirections = ActionScanDevice(
      category
    )

    /**
     * Forwards to NavigationDevicesXmlDirections, so this screen uses the exit-confirmation action
     * defined there.
     */
    fun actionShowExitConfirmation(): NavDirections =
        NavigationDevicesXmlDirections.actionShowExitConfirmation()

  }

  private data class ActionScanDevice(

    val category: DeviceCategory

  ) : NavDirections {

    override fun getActionId(): Int = R.id.action_scan_device

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Uses the same order as DevicePermissionCheckFragmentArgs.toBundle: Parcelable first, then
      // Serializable, and otherwise an exception once the arguments are requested.
      if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
        result.putParcelable("category", this.category as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
        result.putSerializable("category", this.category as Serializable)
      } else {
        throw UnsupportedOperationException(DeviceCategory::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }
}
