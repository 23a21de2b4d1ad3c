/*
 * Scans for devices of the category given in the navigation arguments, lists them, and opens a
 * pairing dialog destination for the device the user picks. onViewCreated styles the views, starts
 * the scan, resets the shared pairing view model, then wires the retry button, the recycler
 * adapter and two LiveData observers. Scan states set the adapter's loading flag, replace its
 * list, and switch between the device list, an info view and the retry buttons. A pairing error
 * from the shared view model swaps the list for an error message and a button that reopens the
 * dialog for the same device.
 */
package com.dalnolio.app.ui.devices.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.app.ui.devices.pair.PairDeviceViewModel
import com.dalnolio.app.ui.devices.scan.adapter.ScannedDevicesAdapter
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_kit.basiccomponent.base.view.InfoView
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import kotlinx.android.synthetic.main.fragment_scan_device.view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScanDeviceFragment : Fragment() {

  private val viewModel: ScanDevicesViewModel by viewModel()
  /**
   * Obtained through sharedViewModel rather than viewModel, so this fragment and the pairing
   * dialog destination read the same pairing state.
   */
  private val pairViewModel: PairDeviceViewModel by sharedViewModel()

  private val args: ScanDeviceFragmentArgs by navArgs()

  private val styler: Styler by inject()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_scan_device, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    updateStyle()
    startScanning()
    initialiseListeners()
    initialiseRecyclerView()
    // Observers are attached last because every state handler casts the recycler's adapter to
    // ScannedDevicesAdapter, which is only set by initialiseRecyclerView.
    initialiseViewModelObserver()
  }

  private fun updateStyle() {
    view!!.textSelectDevice.setTypeStyle(styler.typeStyler.headline)

    view!!.buttonRetryScan.style = 1
    view!!.buttonRetryPair.style = 1
  }

  private fun startScanning() {
    viewModel.scan(args.category)
    // Reset runs before the pairing observer is attached, so the error screen is driven by pairing
    // attempts made from this screen.
    pairViewModel.reset()
  }

  private fun initialiseListeners() {
    view!!.buttonRetryScan.setOnClickListener { retryScan() }
  }

  private fun retryScan() {
    (view!!.recyclerScannedDevices.adapter as ScannedDevicesAdapter).setScannedDevices(listOf())
    viewModel.scan(args.category)
  }

  private fun initialiseRecyclerView() {
    view!!.recyclerScannedDevices.layoutManager =
      LinearLayoutManager(view!!.recyclerScannedDevices.context)
    // Row taps go to onDeviceSelected, which navigates to the pairing dialog with the tapped
    // device as its argument.
    view!!.recyclerScannedDevices.adapter = ScannedDevicesAdapter(::onDeviceSelected)
  }

  private fun onDeviceSelected(device: Device) {
    navigateToPairDeviceDialog(device)
  }

  private fun navigateToPairDeviceDialog(device: Device) {
    findNavController().navigate(ScanDeviceFragmentDirections.actionPairDevice(device))
  }

  private fun initialiseViewModelObserver() {
    viewModel.getDevicesLiveData().observe(viewLifecycleOwner) { state ->
      onDeviceStateUpdate(state)
    }

    pairViewModel.pairDeviceLiveData.observe(viewLifecycleOwner) {
      onPairStateUpdate(it)
    }
  }

  /**
   * DeviceFound may arrive more than once during a scan, and each time its list replaces the
   * adapter's contents. Any other state leaves the screen unchanged.
   */
  private fun onDeviceStateUpdate(state: ScanDevicesViewModel.State) {
    when (state) {
      ScanDevicesViewModel.State.Scanning -> onScanning()
      is ScanDevicesViewModel.State.DeviceFound -> onScanSuccess(state.devices)
      ScanDevicesViewModel.State.ScanComplete -> onScanCompleted()
      else -> { }
    }
  }

  private fun onPairStateUpdate(state: PairDeviceViewModel.State) {
    when (state) {
      is PairDeviceViewModel.State.PairError -> onPairError(state.device)
      else -> { }
    }
  }

  /**
   * Showing the list group and hiding the info view and both retry buttons also clears a previous
   * no-devices or pairing-error screen.
   */
  private fun onScanning() {
    (view!!.recyclerScannedDevices.adapter as ScannedDevicesAdapter).isLoading = true

    view!!.groupScannedDevices.visible()
    view!!.buttonRetryScan.gone()
    view!!.buttonRetryPair.gone()
    view!!.viewScanInfo.gone()
  }

  private fun onScanSuccess(devices: List<Device>) {
    (view!!.recyclerScannedDevices.adapter as ScannedDevicesAdapter).setScannedDevices(devices)
  }

  /**
   * With zero devices in the adapter the info view shows the not-found text and the button reads
   * retry. With, say, three devices the list stays visible and the same button reads refresh.
   */
  private fun onScanCompleted() {
    (view!!.recyclerScannedDevices.adapter as ScannedDevicesAdapter).isLoading = false

    view!!.buttonRetryScan.visible()
    view!!.buttonRetryPair.gone()

    if (noDevicesFound()) showNoDevicesFound()
    else setRefreshText()
  }

  private fun setRetryText() {
    view!!.buttonRetryScan.text = getString(R.string.common_action_retry)
  }

  private fun setRefreshText() {
    view!!.buttonRetryScan.text = getString(R.string.device_scan_refresh)
  }

  private fun showNoDevicesFound() {
    view!!.viewScanInfo.visible()
    view!!.buttonRetryPair.gone()
    view!!.buttonRetryScan.visible()
    view!!.groupScannedDevices.gone()
    setNoDeviceFoundText()
    setRetryText()
  }

  /**
   * Any earlier click listener on the retry-pair button is replaced, so the button always reopens
   * the dialog for the device from the most recent pairing error.
   */
  private fun onPairError(device: Device) {
    setPairDeviceErrorText()
    view!!.viewScanInfo.visible()
    view!!.groupScannedDevices.gone()
    view!!.buttonRetryScan.gone()
    view!!.buttonRetryPair.visible()
    view!!.buttonRetryPair.setOnClickListener {
      retryParing(device)
    }
  }

  private fun retryParing(device: Device) {
    navigateToPairDeviceDialog(device)
  }

  /**
   * The count comes from the adapter, which holds the last DeviceFound list, or an empty list
   * after a retry.
   */
  private fun noDevicesFound() =
    (view!!.recyclerScannedDevices.adapter as ScannedDevicesAdapter).getDevicesCount() == 0

  private fun setPairDeviceErrorText() {
    view!!.viewScanInfo.setInfo(
      title = getString(R.string.devices_pair_error_title),
      description = getString(R.string.devices_pair_error_subtitle)
    )
  }

  private fun setNoDeviceFoundText() {
    view!!.viewScanInfo.setInfo(
      title = getString(R.string.scan_device_not_found_title),
      description = getString(R.string.devices_no_devices_found_subtitle)
    )
  }
}
