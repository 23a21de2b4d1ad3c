/*
 * Builds the NavDirections objects that the category screen hands to its navigation controller,
 * each pairing an action ID with a Bundle of arguments. The two private data classes carry the
 * chosen DeviceCategory for the scan and permission-request actions and store it under the key
 * "category". Instances are created only through the companion functions, and the
 * exit-confirmation action is forwarded to NavigationDevicesXmlDirections.
 */
package com.dalnolio.app.ui.devices.category

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDevicesXmlDirections
import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

public class DeviceCategoryFragmentDirections private constructor() {
  /**
   * As a data class, two instances holding the same category compare equal.
   */
  private data class ActionRequestPermission(
    public val category: DeviceCategory
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_request_permission

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The category is stored as a Parcelable if DeviceCategory implements that interface, and
        // otherwise as a Serializable. Kotlin enums are Serializable, so an enum falls into the
        // second branch. If neither applies, building the Bundle throws
        // UnsupportedOperationException.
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

  private data class ActionScanDevice(
    public val category: DeviceCategory
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_scan_device

    public override fun getArguments(): Bundle {
        val result = Bundle()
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

  public companion object {
    public fun actionShowExitConfirmation(): NavDirections =
        NavigationDevicesXmlDirections.actionShowExitConfirmation()

    public fun actionRequestPermission(category: DeviceCategory): NavDirections =
        ActionRequestPermission(category)

    public fun actionScanDevice(category: DeviceCategory): NavDirections = ActionScanDevice(category)
  }
}
