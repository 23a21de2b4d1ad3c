/*
 * Supplies the NavDirections the connect fragment can follow. actionSync packs the category into a
 * Bundle for R.id.action_sync, encoding it the same way as DeviceDataCaptureConnectFragmentArgs,
 * and actionShowExitConfirmation hands off to the graph-level directions. The private constructor
 * leaves the companion functions as the only entry points.
 */
package com.dalnolio.app.ui.devices.capture

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalnolio.app.NavigationDeviceDataCaptureXmlDirections
import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import java.io.Serializable

class DeviceDataCaptureConnectFragmentDirections private constructor() {
    /**
     * As a private data class, callers see only NavDirections, and two instances with the same
     * category compare equal.
     */
    private data class ActionSync(
        val category: DeviceCategory
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_sync

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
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

    companion object {
        fun actionSync(
            category: DeviceCategory
        ): NavDirections = ActionSync(category)

        fun actionShowExitConfirmation(
        ): NavDirections = NavigationDeviceDataCaptureXmlDirections.actionShowExitConfirmation()
    }
}
