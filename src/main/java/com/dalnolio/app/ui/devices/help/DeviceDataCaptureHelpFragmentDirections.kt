/*
 * Builds the navigation directions used from the device data capture help screen. The exit
 * confirmation action is handed to the shared graph directions. The collect data action wraps a
 * DeviceCategory in an action whose arguments bundle stores it under the key "category".
 */
package com.dalnolio.app.ui.devices.help

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDeviceDataCaptureXmlDirections
import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

class DeviceDataCaptureHelpFragmentDirections private constructor() {
    companion object {
        fun actionShowExitConfirmation(): NavDirections =
            NavigationDeviceDataCaptureXmlDirections.actionShowExitConfirmation()

        fun actionCollectData(category: DeviceCategory): NavDirections =
            ActionCollectData(category)
    }

    private data class ActionCollectData(
        val category: DeviceCategory
    ) : NavDirections {
        override fun getActionId() = R.id.action_collect_data

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check runs on the DeviceCategory class, not on the value, so every call takes
            // the same branch. That class's type decides whether the value is put in the bundle as
            // Parcelable or as Serializable.
            if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
                result.putParcelable("category", this.category as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
                result.putSerializable("category", this.category as Serializable)
            } else {
                throw UnsupportedOperationException(
                    DeviceCategory::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }
    }
}
