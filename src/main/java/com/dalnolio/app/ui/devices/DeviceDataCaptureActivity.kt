package com.dalnolio.app.ui.devices

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.dalnolio.app.NavigationDeviceDataCaptureXmlDirections
import com.dalnolio.app.R
import com.dalnolio.app.ui.devices.permission.DeviceCaptureDataPermissionCheckFragmentArgs
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_kit.basiccomponent.base.appbar.AppBar
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity

class DeviceDataCaptureActivity : AbsBaseActivity() {
    private val navController by lazy { findNavController(R.id.fragmentNav) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_data_capture)
        setNavGraph()
        setUpAppBar()
    }

    private fun setNavGraph() {
        var navGraph = navController.navInflater.inflate(R.navigation.navigation_device_data_capture)

        // The cast throws if the activity is started without the category extra, so launch it
        // through getIntent().
        val category = intent.getSerializableExtra(EXTRA_CATEGORY) as DeviceCategory
        // The category is packed as arguments for the graph's start destination, the permission
        // check fragment.
        val bundle = DeviceCaptureDataPermissionCheckFragmentArgs(category).toBundle()

        // The graph must be set before any navigation or lookup of the current destination.
        navController.setGraph(navGraph, bundle)
    }

    private fun setUpAppBar() {
        findViewById<AppBar>(R.id.appBar).apply {
            isCloseButtonEnabled = true
            navIcon = null
            onCloseIconClickedListener = {
                onCloseClicked()
            }
        }
    }

    private fun onCloseClicked(){
        // Only the sync screen asks for exit confirmation; from any other destination the close
        // button ends the activity straight away.
        when (navController.currentDestination?.id) {
            R.id.deviceDataCaptureSyncFragment -> {
                navController.navigate(NavigationDeviceDataCaptureXmlDirections.actionShowExitConfirmation())
            }
            else -> finish()
        }
    }

    companion object {
        /**
         * Input value for [DeviceDataCaptureActivity]. A value of the [DeviceCategory] enum class
         * that essentially defines what kind of device data should be acquired by this screen.
         */
        private const val EXTRA_CATEGORY = "com.dalnolio.app.ui.devices.DeviceDataCaptureActivity.EXTRA_CATEGORY"

        /**
         * Result returned [DeviceDataCaptureActivity] activity if data capture was successful. Will
         * be inside the Intent data (Intent.getExtras()).
         */
        private const val EXTRA_RESULT_DEVICE_DATA = "com.dalnolio.app.ui.devices.DeviceDataCaptureActivity.EXTRA_RESULT_DEVICE_DATA"

        /**
         * Result returned when the device sync was terminated
         */
        const val RESULT_SYNC_TERMINATED = Activity.RESULT_FIRST_USER + 1

        /**
         * Result returned when device data capture timed out
         */
        const val RESULT_SYNC_TIMEOUT = Activity.RESULT_FIRST_USER + 2

        fun getIntent(context: Context, category: DeviceCategory): Intent {
            val intent = Intent(context, DeviceDataCaptureActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY, category)
            return intent
        }

        /**
         * The cast selects the Parcelable overload of putExtra, so the value is written as a
         * Parcelable and can be read back with getParcelableExtra.
         */
        fun createResultForDeviceData(deviceData: DeviceData) = Intent()
            .putExtra(EXTRA_RESULT_DEVICE_DATA, deviceData as Parcelable)

        /**
         * Will be called after receiving the [RESULT_OK] result to extract the DeviceData parcelable
         * object from the result intent
         */
        fun Intent.getDeviceDataFromResult() = this.getParcelableExtra<DeviceData>(EXTRA_RESULT_DEVICE_DATA)
    }
}
