/*
 * Hosts the device navigation graph and keeps its app bar and progress bar in step with the
 * current destination. onCreate sets the layout, tints the bar, picks the start point, wires the
 * app bar icons, then registers a listener that passes each destination change to four update
 * methods. A category extra from getDevicePairRequestIntent starts the flow at that category's
 * permission check. Without it, the graph's own start destination is used.
 */
package com.dalnolio.app.ui.devices

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.ProgressBar
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.dalnolio.app.NavigationDevicesXmlDirections
import com.dalnolio.app.R
import com.dalnolio.app.ui.devices.permission.DevicePermissionCheckFragmentArgs
import com.dalnolio.ext.gone
import com.dalnolio.ext.setProgressAnimated
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import com.dalnolio.mp_ui_kit.basiccomponent.base.appbar.AppBar
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity
import java.io.Serializable

class DevicesActivity : AbsBaseActivity() {
    companion object {
        /**
         * Written by getDevicePairRequestIntent and read back in setNavGraph.
         */
        const val EXTRA_PARING_CATEGORY = "com.dalnolio.app.ui.devices.DevicesActivity.EXTRA_PARING_CATEGORY"
        private const val DEVICE_CATEGORY_PROGRESS = 33
        private const val SELECT_DEVICE_PROGRESS = 66

        fun getIntent(context: Context): Intent {
            return Intent(context, DevicesActivity::class.java)
        }

        fun getDevicePairRequestIntent(context: Context, category: DeviceCategory): Intent {
            return getIntent(context).apply {
                // The cast fails at runtime unless DeviceCategory is Serializable, which
                // setNavGraph's getSerializableExtra read also relies on.
                putExtra(EXTRA_PARING_CATEGORY, category as Serializable)
            }
        }
    }

    /**
     * Resolved on first use in setNavGraph, after setContentView, so the fragmentNav host already
     * exists.
     */
    private val navController: NavController by lazy { findNavController(R.id.fragmentNav) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_devices)

        updateStyle()
        setNavGraph()
        setUpAppBar()
        initialiseNavigationListeners()
    }

    private fun updateStyle() {
        findViewById<ProgressBar>(R.id.progressDevices).progressTintList = ColorStateList.valueOf(
            styler.colorStyler.primaryColor
        )
    }

    private fun setUpAppBar() {
        findViewById<AppBar>(R.id.appBar).onNavigationIconClickedListener = {
            onBackPressed()
        }
        findViewById<AppBar>(R.id.appBar).onCloseIconClickedListener = {
            onCloseButtonClicked()
        }
    }

    private fun setNavGraph() {
        val navGraph = navController.navInflater.inflate(R.navigation.navigation_devices)
        // as? turns a missing extra, or one of another type, into null, which keeps the default
        // start destination.
        val pairingCategory = intent.getSerializableExtra(EXTRA_PARING_CATEGORY) as? DeviceCategory
        if (pairingCategory == null) {
            navController.graph = navGraph
        } else {
            // The start destination is changed before the graph is set, so the category reaches
            // the permission check as its start arguments.
            navGraph.startDestination = R.id.devicePermissionCheckFragment
            val args = DevicePermissionCheckFragmentArgs(pairingCategory)
            navController.setGraph(navGraph, args.toBundle())
        }
    }

    private fun initialiseNavigationListeners() {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            updateAppBar(destination.id)
        }
    }

    private fun updateAppBar(destinationId: Int) {
        updateIcons(destinationId)
        updateCloseButton(destinationId)
        updateTitle(destinationId)
        updateProgressBar(destinationId)
    }

    private fun updateIcons(destinationId: Int) {
        // Only the device list shows a back arrow; every other destination clears the nav icon and
        // gets the close button instead.
        if (destinationId != R.id.myDevicesFragment) {
            findViewById<AppBar>(R.id.appBar).navIcon = null
        } else {
            findViewById<AppBar>(R.id.appBar).navIcon = R.drawable.ic_left_arrow_new
        }
    }

    private fun updateCloseButton(destinationId: Int) {
        findViewById<AppBar>(R.id.appBar).isCloseButtonEnabled = destinationId != R.id.myDevicesFragment
    }

    private fun updateTitle(destinationId: Int) {
        findViewById<AppBar>(R.id.appBar).title = (
            when (destinationId) {
                // Every add-flow destination shares one title; anything else, such as
                // myDevicesFragment, gets an empty one.
                R.id.deviceCategoryFragment,
                R.id.scanDeviceFragment,
                R.id.pairDeviceDialogFragment,
                R.id.devicePermissionCheckFragment,
                R.id.devicesExitConfirmationDialogFragment -> getString(R.string.device_add_title)
                else -> ""
            }
        )
    }

    private fun updateProgressBar(destinationId: Int) {
        // Unlisted destinations, like devicesExitConfirmationDialogFragment, leave the bar as it
        // was, so it keeps the progress of the step the dialog opened over.
        when (destinationId) {
            R.id.deviceCategoryFragment,
            R.id.devicePermissionCheckFragment -> updateProgress(DEVICE_CATEGORY_PROGRESS)
            R.id.scanDeviceFragment,
            R.id.pairDeviceDialogFragment -> updateProgress(SELECT_DEVICE_PROGRESS)
            // Hidden on the device list; updateProgress shows it again when the add flow resumes.
            R.id.myDevicesFragment -> findViewById<ProgressBar>(R.id.progressDevices).gone()
        }
    }

    private fun updateProgress(progressUpdated: Int) {
        findViewById<ProgressBar>(R.id.progressDevices).apply {
            visible()
            setProgressAnimated(progressUpdated)
        }
    }

    private fun onCloseButtonClicked() {
        showExitConfirmationDialog()
    }

    private fun showExitConfirmationDialog() {
        // Uses a graph-level action, so it does not depend on the current destination.
        navController.navigate(NavigationDevicesXmlDirections.actionShowExitConfirmation())
    }
}
