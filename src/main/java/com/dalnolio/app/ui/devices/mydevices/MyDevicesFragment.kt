/*
 * Shows the account's devices and lets the user add devices or select and delete them. Edit and
 * Done buttons are built before the layout inflates. They are put into the activity's app bar when
 * the view is created and taken out again in onDestroyView. The view model's device state decides
 * which of the loading, list and empty views are visible. Unpair events and a pending pair event
 * from a view model shared with the pairing screens each show a snackbar. Edit mode turns the
 * list's selection mode on and swaps Edit/Done and Add/Delete.
 */
package com.dalnolio.app.ui.devices.mydevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.ui.devices.pair.PairDeviceViewModel
import com.dalnolio.ext.gone
import com.dalnolio.ext.showWithBottomMarginDp
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_kit.basiccomponent.base.appbar.AppBar
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.SmallButton
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderType
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.fragment_my_devices.*
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MyDevicesFragment : Fragment() {

    /**
     * NONE skips locking, which fits because the lifecycle callbacks touch this on the main thread
     * only.
     */
    private val myDevicesViewModel: MyDevicesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MyDevicesViewModel>()
    }
    /**
     * Unlike getViewModel above, this asks Koin for a shared view model, which is how this screen
     * can read a pair event set by another screen.
     */
    private val pairViewModel: PairDeviceViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<PairDeviceViewModel>()
    }

    /**
     * These buttons live in the activity's app bar, not in this fragment's layout, so they are
     * kept here to let onDestroyView remove the same instances.
     */
    private var buttonEdit: SmallButton? = null
    private var buttonDone: SmallButton? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Built here because setUpAppBar, called from onViewCreated, requires both to be non-null.
        buttonEdit = SmallButton(requireContext()).apply {
            setText(R.string.common_action_edit)
        }

        buttonDone = SmallButton(requireContext()).apply {
            setText(R.string.common_action_done)
            // Done starts hidden, so only Edit shows until enterEditMode.
            gone()
        }

        return inflater.inflate(R.layout.fragment_my_devices, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAppBar()
        setUpHeaderView()
        setUpEmptyView()
        // The request starts before the observers are registered. LiveData hands a new observer
        // its latest value, so the current state still reaches the screen.
        getDevices()
        initialiseListeners()
        initialiseRecyclerView()
        initialiseViewModelObserver()
        showDevicePairedInfoIfNeeded()
    }

    private fun setUpAppBar() {
        // If the activity has no app bar, nothing is added, but the click listeners below are
        // still set.
        requireActivity().findViewById<AppBar>(R.id.appBar)?.apply {
            addMenuView(requireNotNull(buttonEdit))
            addMenuView(requireNotNull(buttonDone))
        }

        buttonEdit?.setOnClickListener { enterEditMode() }
        buttonDone?.setOnClickListener { exitEditMode() }
    }

    private fun enterEditMode() {
        recyclerDevices.isInSelectionMode = true

        buttonEdit?.gone()
        buttonDone?.visible()
        buttonAddDevice.gone()
        buttonDeleteDevice.visible()

    }

    private fun exitEditMode() {
        recyclerDevices.isInSelectionMode = false

        buttonEdit?.visible()
        buttonDone?.gone()
        buttonAddDevice.visible()
        buttonDeleteDevice.gone()

    }

    private fun setUpHeaderView() {
        viewHeader.viewModel.setData(
            HeaderState(
                title = getString(R.string.device_title),
                subtitle = getString(R.string.devices_devices_connected_to_your_account),
                headerType = HeaderType.LargeSerif
            )
        )
    }

    private fun setUpEmptyDevicesListHeaderView() {
        viewHeader.viewModel.setData(
            HeaderState(
                title = getString(R.string.device_title),
                headerType = HeaderType.LargeSerif
            )
        )
    }

    private fun setUpEmptyView() {
        viewNoDevicesPaired.setInfo(
            title = getString(R.string.devices_no_devices_connected_title),
            description = getString(R.string.device_list_placeholder_subtitle)
        )
    }

    private fun getDevices() {
        myDevicesViewModel.getDevices()
    }

    private fun initialiseListeners() {
        buttonAddDevice.setOnClickListener { onAddDeviceClicked() }
        buttonDeleteDevice.setOnClickListener { deleteDevices() }
    }

    private fun onAddDeviceClicked() {
        navigateToDeviceCategoryScreen()
    }

    /**
     * Edit mode is left whether or not anything was selected, so pressing Delete with an empty
     * selection just ends editing.
     */
    private fun deleteDevices() {
        val selectedDevices = recyclerDevices.selectedDevices
        if (selectedDevices.isNotEmpty()) {
            myDevicesViewModel.deleteDevices(selectedDevices)
        }
        exitEditMode()
    }

    private fun navigateToDeviceCategoryScreen() {
        findNavController().navigate(MyDevicesFragmentDirections.actionLaunchCategoryScreen())
    }

    private fun initialiseRecyclerView() {
        // With this listener, Delete is enabled only while at least one device is selected.
        recyclerDevices.onSelectedStateChangedListener = { onDevicesSelectionChanged() }
    }

    private fun onDevicesSelectionChanged() {
        buttonDeleteDevice.isEnabled = recyclerDevices.selectedDevices.isNotEmpty()
    }

    private fun initialiseViewModelObserver() {
        myDevicesViewModel.pairedDevicesLiveData.observe(
            viewLifecycleOwner,
            { onGetDevicesStateUpdate(it) }
        )
        myDevicesViewModel.unpairedEventLiveData.observe(
            viewLifecycleOwner,
            { onDeviceUnpaired(it) }
        )
    }

    /**
     * Example: Loading followed by Success with an empty list first shows the loading group, then
     * the empty view with Add visible and no Edit button.
     */
    private fun onGetDevicesStateUpdate(state: State<List<Device>>) {
        // Any other state ends loading and restores the content and Add button.
        when (state) {
            is State.Success -> showContent(state.data)
            is State.Loading -> showLoading()
            else -> showLoadingEnded()
        }
    }

    private fun onDeviceUnpaired(event: Event<Unit>) {
        event.getContentIfNotHandled()?.let { showSnackbar(R.string.device_removed) }
    }

    private fun showDevicePairedInfoIfNeeded() {
        // This reads the shared value once instead of observing it, so a pair event set before
        // this view existed produces one "device added" snackbar when the view is created.
        pairViewModel.pairedEventLiveData.value?.getContentIfNotHandled()?.let {
            showSnackbar(R.string.device_added)
        }
    }

    private fun showSnackbar(messageResId: Int) {
        // Anchoring the snackbar to the Add button places it above that button rather than over
        // it.
        Snackbar.make(
            buttonAddDevice,
            messageResId,
            BaseTransientBottomBar.LENGTH_SHORT
        ).setAnchorView(buttonAddDevice).showWithBottomMarginDp(8)
    }

    private fun showLoading() {
        groupLoading.visible()
        groupContent.gone()
        viewNoDevicesPaired.gone()
        buttonAddDevice.gone()
    }

    /**
     * This leaves viewNoDevicesPaired as showLoading set it (hidden), so after a non-success state
     * the content group is shown, not the empty view.
     */
    private fun showLoadingEnded() {
        groupLoading.gone()
        groupContent.visible()
        buttonAddDevice.visible()
    }

    private fun showContent(devices: List<Device>) {
        if (devices.isEmpty()) {
            showEmptyContent()
        } else {
            showDevices(devices)
        }
    }

    /**
     * Edit and Done are both hidden because an empty list has nothing to select, and the header
     * drops its subtitle.
     */
    private fun showEmptyContent() {
        groupLoading.gone()
        groupContent.gone()
        viewNoDevicesPaired.visible()
        buttonAddDevice.visible()

        buttonEdit?.gone()
        buttonDone?.gone()
        setUpEmptyDevicesListHeaderView()
    }

    private fun showDevices(devices: List<Device>) {
        groupLoading.gone()
        groupContent.visible()
        viewNoDevicesPaired.gone()
        buttonAddDevice.visible()

        recyclerDevices.setDevices(devices)

        // Every list update leaves selection mode. This also makes Edit visible again if an
        // earlier empty state hid it.
        exitEditMode()
        setUpHeaderView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The app bar belongs to the activity and outlives this view, so the buttons added in
        // setUpAppBar must be taken out here or they would remain after leaving the screen.
        requireActivity().findViewById<AppBar>(R.id.appBar).apply {
            removeMenuView(requireNotNull(buttonEdit))
            removeMenuView(requireNotNull(buttonDone))
        }
    }
}
