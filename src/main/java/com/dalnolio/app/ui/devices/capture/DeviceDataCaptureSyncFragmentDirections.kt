/*
 * Builds the navigation actions the sync fragment can take. The private constructor means it is
 * used only through its companion. actionShowHelp wraps the category in a private NavDirections
 * that reports action_show_help and stores the category under "category".
 * actionShowExitConfirmation delegates to the graph-level directions.
 */
package com.dalnolio.app.ui.devices.capture

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDeviceDataCaptureXmlDirections
import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

class DeviceDataCaptureSyncFragmentDirections private constructor() {
    /**
     * As a data class, two help actions with equal categories compare equal.
     */
    private data class ActionShowHelp(
        val category: DeviceCategory
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_show_help

        @Suppress("CHECKED_CAST")
        override fun getArguments(): Bundle {
                val __outBundle = Bundle()
                // This mirrors DeviceDataCaptureSyncFragmentArgs.toBundle, with Parcelable checked
                // before Serializable and the same exception when neither applies.
                if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
                    __outBundle.putParcelable("category", this.category as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
                    __outBundle.putSerializable("category", this.category as Serializable)
                } else {
                    throw UnsupportedOperationException(DeviceCategory::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return __outBundle
            }
    }

    companion object {
        fun actionShowHelp(category: DeviceCategory): NavDirections = ActionShowHelp(category)

        /**
         * The exit confirmation comes from the enclosing graph's directions and takes no
         * arguments.
         */
        fun actionShowExitConfirmation(): NavDirections =
                NavigationDeviceDataCaptureXmlDirections.actionShowExitConfirmation()
    }
}
