/*
 * Shows a list of device categories and, when one is tapped, sends the user either to device
 * scanning or to a permission request screen. Once the view exists, onViewCreated styles the
 * heading and fills the RecyclerView from DeviceCategoryFactory, with each row's click going to
 * onDeviceCategoryClicked. A click checks two conditions: every permission in DevicePermissions is
 * granted, and location services are on. Only when both hold does it navigate to scanning;
 * otherwise it navigates to the permission request, passing the same category either way.
 */
package com.dalnolio.app.ui.devices.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.app.ui.devices.category.adapter.DeviceCategoryAdapter
import com.dalnolio.app.ui.devices.permission.DevicePermissions
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.LocationUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import org.koin.android.ext.android.inject

class DeviceCategoryFragment : Fragment() {

    private val styler: Styler by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_device_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers call requireView, so they have to run here or later and not inside
        // onCreateView, before the view has been returned.
        updateStyle()
        initialiseRecyclerView()
    }

    private fun updateStyle() {
        requireView().findViewById<TextView>(R.id.textChooseType).apply {
            setTypeStyle(styler.typeStyler.headline)
        }
    }

    private fun initialiseRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerDeviceCategories).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = DeviceCategoryAdapter(
                deviceCategories = DeviceCategoryFactory.create(),
                onClickListener = ::onDeviceCategoryClicked
            )
        }
    }

    private fun onDeviceCategoryClicked(category: DeviceCategory) {
        navigateToScanDevices(category)
    }

    private fun navigateToScanDevices(category: DeviceCategory) {
        if (isBluetoothScanningReady()) {
            navigateToScanningScreen(category)
        } else {
            onPermissionNeeded(category)
        }
    }

    private fun isBluetoothScanningReady(): Boolean {
        // The infix and does not short-circuit, so the location check runs even when a permission
        // is missing; the result is true only when both checks are true.
        return isDevicePermissionGranted() and isLocationServiceEnabled()
    }

    private fun isDevicePermissionGranted(): Boolean {
        // Returns false at the first permission that is not granted; an empty permission list
        // counts as granted.
        DevicePermissions.permissions.forEach { permission ->
            if (!RxPermissions(this).isGranted(permission)) return false
        }
        return true
    }

    private fun isLocationServiceEnabled(): Boolean {
        return LocationUtils.isLocationEnabled(requireContext())
    }

    private fun navigateToScanningScreen(category: DeviceCategory) {
        findNavController().navigate(
            DeviceCategoryFragmentDirections.actionScanDevice(category)
        )
    }

    private fun onPermissionNeeded(category: DeviceCategory) {
        findNavController().navigate(
            DeviceCategoryFragmentDirections.actionRequestPermission(category)
        )
    }
}
