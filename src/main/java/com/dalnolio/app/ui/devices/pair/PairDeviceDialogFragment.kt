/*
 * Shows a bottom-sheet progress dialog titled with the device name from the navigation arguments,
 * and asks the activity-shared PairDeviceViewModel to pair that device. The fragment acts only on
 * the view model's final states. On success it either finishes the hosting activity with
 * RESULT_OK, when that activity was launched with a pairing category extra, or navigates on to the
 * device screen. On error it just dismisses the dialog. Cancelling the sheet cancels the pairing
 * job in the view model.
 */
package com.dalnolio.app.ui.devices.pair

import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalnolio.app.R
import com.dalnolio.app.ui.devices.pair.PairDeviceViewModel.State
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_kit.basiccomponent.base.StyledAnimatedBottomSheetDialogFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class PairDeviceDialogFragment : StyledAnimatedBottomSheetDialogFragment() {

    private val viewModel: PairDeviceViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel()
    }

    private val args: PairDeviceDialogFragmentArgs by navArgs()
    private val device by lazy { args.device }

    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { getKoin().get() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(
        R.layout.devices_fragment_dialog_pair_device, container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyle()
        updateTitle()
        // Pairing starts on a fresh creation, or after recreation only when the view model holds
        // no state yet, so a rotation does not restart a pairing that is already under way or
        // finished.
        if (savedInstanceState == null || viewModel.pairDeviceLiveData.value == null) pairDevice()
        // The observer is added after pair() has set Pairing, and LiveData replays its latest
        // value, so a recreated view whose state is already PairSuccess or PairError acts on it
        // straight away.
        initialiseViewModelObserver()
    }

    private fun updateStyle() {
        requireView().findViewById<TextView>(R.id.textParingDevice).setTypeStyle(styler.typeStyler.title2)
        requireView().findViewById<TextView>(R.id.textParingDevice).setTextColor(styler.colorStyler.greyTextColor)
        requireView().findViewById<ProgressBar>(R.id.progressParingDevice).indeterminateTintList =
            ColorStateList.valueOf(styler.colorStyler.darkTextColor)
    }

    private fun updateTitle() {
        val title = requireView().findViewById<TextView>(R.id.textParingDevice)
        title.text = getString(R.string.scan_device_adding, device.name)
    }

    private fun pairDevice() = viewModel.pair(device)

    private fun initialiseViewModelObserver() {
        viewModel.pairDeviceLiveData.observe(viewLifecycleOwner, Observer { onPairDeviceStateUpdate(it) })
    }

    /**
     * Pairing and PairingCanceled need no action, so the progress indicator stays on screen until
     * a success or error state arrives.
     */
    private fun onPairDeviceStateUpdate(state: PairDeviceViewModel.State) {
        when (state) {
            State.PairSuccess -> onPairSuccess()
            is State.PairError -> onPairError()
            else -> {}
        }
    }

    private fun onPairSuccess() {
        // A caller expecting a result gets RESULT_OK and the activity closes; otherwise the user
        // continues within the devices navigation graph.
        if (isRequestingDevicePairingFlow()) {
            finishParingRequest()
        } else {
            navigateToMyDevice()
        }
    }

    // The hosting activity was started with a pairing category when another screen requested the pairing
    private fun isRequestingDevicePairingFlow() = requireActivity().intent.getSerializableExtra(
        "com.dalnolio.app.ui.devices.DevicesActivity.EXTRA_PARING_CATEGORY"
    ) != null

    private fun finishParingRequest() {
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    private fun navigateToMyDevice() {
        findNavController().navigate(PairDeviceDialogFragmentDirections.actionCompleteParing())
    }

    private fun onPairError() {
        dismiss()
    }

    /**
     * Only a user cancellation, such as a back press or an outside touch, reaches here; the
     * dismiss() used on error does not call onCancel, so a failed pairing does not also post
     * PairingCanceled.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.cancel()
    }
}
