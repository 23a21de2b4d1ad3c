/*
 * Builds the navigation actions leaving the capture-data permission screen. A private action
 * object carries the action id and bundles the category, and callers get directions only through
 * the companion factory methods, since the outer constructor is private.
 */
package com.dalnolio.app.ui.devices.permission

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDeviceDataCaptureXmlDirections
import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

class DeviceCaptureDataPermissionCheckFragmentDirections private constructor() {
    /**
     * As a data class, two actions with equal categories compare equal.
     */
    private data class ActionOpenConnectionScreen(
        val category: DeviceCategory
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_open_connection_screen

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Uses the same key and Parcelable-before-Serializable order as the args class, so the
            // destination's fromBundle can read it back.
            if (Parcelable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
                result.putParcelable("category", this.category as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DeviceCategory::class.java)) {
                result.putSerializable("category", this.category as Serializable)
            } else {
                throw UnsupportedOperationException(DeviceCategory::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionOpenConnectionScreen(category: DeviceCategory): NavDirections =
            ActionOpenConnectionScreen(category)

        /**
         * Delegates to the directions of the enclosing graph, so this screen reuses the shared
         * exit confirmation action, which takes no arguments.
         */
        fun actionShowExitConfirmation(): NavDirections =
            NavigationDeviceDataCaptureXmlDirections.actionShowExitConfirmation()
    }
}
