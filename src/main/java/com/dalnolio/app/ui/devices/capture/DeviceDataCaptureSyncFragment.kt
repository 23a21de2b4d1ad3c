/*
 * Shows the device sync screen inside the data capture activity, starts a sync for the category
 * given in the navigation arguments, and ends the activity according to the outcome. onViewCreated
 * styles the title, fills the info view, sends both the cancel button and the back press to the
 * exit confirmation, subscribes to the view model's sync state, and only then asks the view model
 * to sync. A Synced state returns the device data with RESULT_OK and finishes, while SyncError
 * finishes with a separate result code. Following the help link cancels the sync before navigating
 * to help.
 */
package com.dalnolio.app.ui.devices.capture

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalnolio.app.R
import com.dalnolio.app.ui.devices.DeviceDataCaptureActivity
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_kit.basiccomponent.base.view.InfoView
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceDataCaptureSyncFragment : Fragment(R.layout.fragment_device_sync) {
    private val viewModel by viewModel<DeviceDataCaptureViewModel>()
    private val args: DeviceDataCaptureSyncFragmentArgs by navArgs()
    private val styler: Styler by inject()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyle()
        setInfoView()
        setOnClickListeners()
        initialiseViewModelObserver()
        // This runs on every view creation, so if the view is rebuilt after returning from another
        // destination, a new sync is requested again.
        syncData()
    }

    private fun updateStyle() {
        requireView().findViewById<TextView>(R.id.textTitleDeviceSync)
            .setTypeStyle(styler.typeStyler.largeTitle)
    }

    private fun setInfoView() {
        val infoView = requireView().findViewById<InfoView>(R.id.viewInfoConnect)
        val text = getString(R.string.devices_sync_data_from_device_text)
        val subtitle = getString(R.string.device_sync_subtitle)
        infoView.setInfo(text, subtitle)
        infoView.icon = R.drawable.ic_sync
        // The link is set apart from the info text, and tapping it goes through
        // navigateToHelperScreen, which cancels the running sync first.
        getString(R.string.device_sync_link).let { link ->
            infoView.setHyperLink(link) {
                navigateToHelperScreen()
            }
        }
    }

    private fun setOnClickListeners() {
        requireView().findViewById<Button>(R.id.buttonCancel).setOnClickListener {
            showSafetyExitConfirmationDialog()
        }

        // The callback is tied to viewLifecycleOwner, so it is removed with the view; while the
        // view exists it is enabled and catches every back press.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showSafetyExitConfirmationDialog()
                }
            }
        )
    }

    private fun showSafetyExitConfirmationDialog() {
        findNavController()
            .navigate(DeviceDataCaptureSyncFragmentDirections.actionShowExitConfirmation())
    }

    private fun initialiseViewModelObserver() {
        // Bound to the view lifecycle, so state changes reach only the current view and stop when
        // it is destroyed.
        viewModel.syncStateLiveData.observe(viewLifecycleOwner) { state ->
            onSyncStateUpdated(state)
        }
    }

    private fun onSyncStateUpdated(state: DeviceDataCaptureViewModel.State) {
        // Only Synced and SyncError act; any other state leaves the screen as it is.
        when (state) {
            is DeviceDataCaptureViewModel.State.Synced -> {
                onSyncFinished(state.deviceData)
            }
            DeviceDataCaptureViewModel.State.SyncError -> {
                navigateToDataCaptureScreen()
            }
            else -> Unit
        }
    }

    private fun onSyncFinished(deviceData: DeviceData) {
        // With inclusive false, destinations stacked above this fragment are removed, but the
        // fragment itself is kept before the activity finishes.
        findNavController().popBackStack(R.id.deviceDataCaptureSyncFragment, false)
        with(requireActivity()) {
            // The activity helper builds the result intent from the device data, so the caller
            // gets it together with RESULT_OK.
            setResult(
                Activity.RESULT_OK,
                DeviceDataCaptureActivity.createResultForDeviceData(deviceData)
            )
            finish()
        }
    }

    private fun navigateToHelperScreen() {
        // The sync is stopped before help opens, so no Synced or SyncError result can finish the
        // activity while help is shown.
        viewModel.cancelSync()
        findNavController()
            .navigate(DeviceDataCaptureSyncFragmentDirections.actionShowHelp(args.category))
    }

    private fun navigateToDataCaptureScreen() {
        with(requireActivity()) {
            // Result code 3 hands control back to the data capture screen after a sync error
            setResult(3)
            finish()
        }
    }

    private fun syncData() {
        viewModel.syncData(args.category)
    }
}
