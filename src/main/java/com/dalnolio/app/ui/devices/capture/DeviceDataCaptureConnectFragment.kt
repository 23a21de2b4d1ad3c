/*
 * Decides, for the category in its navigation args, whether capture can go straight to sync. The
 * check runs once. If the view model finds a paired device of that category, it navigates to sync.
 * Otherwise it launches DevicesActivity in pair-request mode for a result, then moves on to sync
 * on RESULT_OK and finishes the host activity on anything else.
 */
package com.dalnolio.app.ui.devices.capture

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalnolio.app.ui.devices.DevicesActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceDataCaptureConnectFragment : Fragment() {

    companion object {
        /**
         * Identifies the pair request when its result comes back to onActivityResult.
         */
        private const val REQUEST_CODE_PAIR_DEVICE = 10001
    }

    private val navigationArgs: DeviceDataCaptureConnectFragmentArgs by navArgs()

    private val deviceDataCaptureViewModel: DeviceDataCaptureConnectViewModel by viewModel()

    /**
     * Kept on the instance, so it survives a view rebuilt from the back stack but not recreation;
     * the savedInstanceState check covers the latter.
     */
    private var pairingCheckStarted = false

    /**
     * Runs on every activity creation, but the pairing check is started only once per fragment,
     * not after recreation or on return from the back stack.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState == null && !pairingCheckStarted) {
            pairingCheckStarted = true
            checkPairingStateAndProceed()
        }
    }

    private fun checkPairingStateAndProceed() {
        val isPaired = deviceDataCaptureViewModel.isDevicePaired(navigationArgs.category)
        if (isPaired) {
            navigateToSyncScreen()
        } else {
            pairDevice()
        }
    }

    private fun pairDevice() {
        val intent = DevicesActivity.getDevicePairRequestIntent(requireContext(), navigationArgs.category)
        startActivityForResult(intent, REQUEST_CODE_PAIR_DEVICE)
    }

    private fun navigateToSyncScreen() {
        val syncFragmentDirections = DeviceDataCaptureConnectFragmentDirections.actionSync(navigationArgs.category)
        findNavController().navigate(syncFragmentDirections)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
           REQUEST_CODE_PAIR_DEVICE -> {
               onDevicePairResult(resultCode)
           }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onDevicePairResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            navigateToSyncScreen()
        } else {
            // Any result other than RESULT_OK, including a cancelled pairing, closes the whole
            // host activity rather than popping this fragment.
            requireActivity().finish()
        }
    }
}
