/*
 * Subclass of the permission check screen that, once location and permissions are ready, opens the
 * connection screen instead of scanning, passing on the category from its own arguments.
 */
package com.dalnolio.app.ui.devices.permission

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

open class DeviceCaptureDataPermissionCheckFragment : DevicePermissionCheckFragment() {
    private val args: DeviceCaptureDataPermissionCheckFragmentArgs by navArgs()

    override fun navigateToNextScreen() {
        findNavController().navigate(
            DeviceCaptureDataPermissionCheckFragmentDirections.actionOpenConnectionScreen(
                category = args.category
            )
        )
    }
}
