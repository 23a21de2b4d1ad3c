/*
 * Gates device scanning on location services and the runtime permissions listed in
 * DevicePermissions, moving on as soon as both are satisfied. onViewCreated and onStart redraw one
 * of three layouts through updatePermissionLayout: enable location, open app settings, or grant
 * permission. Each button leads to a system settings screen or an RxPermissions request whose
 * result goes through onPermissionResult. The isPermissionRequested flag, set by the first result,
 * lets the layout tell a permanent refusal from a permission never asked. Subclasses change only
 * the destination by overriding navigateToNextScreen.
 */
package com.dalnolio.app.ui.devices.permission

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalnolio.app.R
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.basiccomponent.base.view.InfoView
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_utils.LocationSettingsUtils
import com.dalnolio.mp_utils.LocationUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_devices_integration_permission_check.view.buttonEnableLocation
import kotlinx.android.synthetic.main.fragment_devices_integration_permission_check.view.buttonGivePermission
import kotlinx.android.synthetic.main.fragment_devices_integration_permission_check.view.buttonOpenSettings
import kotlinx.android.synthetic.main.fragment_devices_integration_permission_check.view.viewDevicePermissionInfo

open class DevicePermissionCheckFragment : Fragment() {
    /**
     * Resolved lazily on first read, which happens only in navigateToScanDeviceScreen.
     */
    private val args: DevicePermissionCheckFragmentArgs by navArgs()

    /**
     * Holds the permission request subscription so it can be dropped when the view is destroyed.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Starts false, so a refused permission without rationale is treated as never asked until a
     * result arrives; it lives on the fragment, survives view recreation, and is not saved to any
     * bundle.
     */
    private var isPermissionRequested = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_devices_integration_permission_check, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view!! calls inside rely on the view already being attached, which holds from
        // onViewCreated on.
        updatePermissionLayout()

        initialiseButtonListeners()
    }

    /**
     * Location services take priority. Example: location off and permissions missing gives the
     * enable location layout; location on with one permission refused without rationale after a
     * request gives app settings; the same refusal before any request gives grant permission.
     */
    private fun updatePermissionLayout() {
        if (!isLocationServiceEnabled())
            showLocationServiceRequiredLayout()
        else if (isPermissionDeniedPermanently())
            showPermissionDeniedLayout()
        else
            showPermissionNeededLayout()

    }

    private fun isLocationServiceEnabled(): Boolean {
        return LocationUtils.isLocationEnabled(requireContext())
    }

    private fun showLocationServiceRequiredLayout() {
        showLocationSettingsButton()
        setInfoForRequiredLocationServices()
    }

    private fun showLocationSettingsButton() {
        // Each show method sets all three buttons, so exactly one is visible in every layout.
        view!!.buttonEnableLocation.visible()
        view!!.buttonOpenSettings.gone()
        view!!.buttonGivePermission.gone()
    }

    private fun setInfoForRequiredLocationServices() {
        view!!.viewDevicePermissionInfo.setInfo(
            getString(R.string.devices_location_services_title),
            getString(R.string.devices_location_services_subtitle)
        )
    }

    /**
     * True once a request has returned and any single permission is still refused with no
     * rationale wanted; that state gets the app settings layout.
     */
    private fun isPermissionDeniedPermanently(): Boolean {
        return isPermissionRequested && DevicePermissions.permissions.any {
            !RxPermissions(this).isGranted(it) && !shouldShowRequestPermissionRationale(it)
        }
    }

    private fun showPermissionDeniedLayout() {
        showAppSettingsButton()
        setInfoForRequiredPermission()
    }

    private fun showAppSettingsButton() {
        view!!.buttonEnableLocation.gone()
        view!!.buttonOpenSettings.visible()
        view!!.buttonGivePermission.gone()
    }

    private fun setInfoForRequiredPermission() {
        view!!.viewDevicePermissionInfo.setInfo(
            getString(R.string.devices_location_permission_title),
            getString(R.string.devices_location_permission_subtitle)
        )
    }

    private fun showPermissionNeededLayout() {
        showGivePermissionButton()
        setInfoForRequiredPermission()
    }

    private fun showGivePermissionButton() {
        view!!.buttonEnableLocation.gone()
        view!!.buttonOpenSettings.gone()
        view!!.buttonGivePermission.visible()
    }

    private fun initialiseButtonListeners() {
        view!!.buttonGivePermission.setOnClickListener { requestLocationPermissionAndProceed() }
        view!!.buttonOpenSettings.setOnClickListener { openSystemAppSettings() }
        view!!.buttonEnableLocation.setOnClickListener { onLocationButtonClicked() }
    }

    private fun requestLocationPermissionAndProceed() {
        // The emitted value is true only when every listed permission was granted.
        val disposable = RxPermissions(this)
            .request(*DevicePermissions.permissions.toTypedArray())
            .subscribe { onPermissionResult(it) }

        compositeDisposable.add(disposable)
    }

    private fun onPermissionResult(isGranted: Boolean) {
        // Set before the layout update so isPermissionDeniedPermanently can now treat a refusal
        // without rationale as permanent.
        isPermissionRequested = true
        // If location was switched off meanwhile, the granted result still redraws the layout,
        // which then shows the enable location state.
        if (isGranted && isLocationServiceEnabled()) {
            navigateToNextScreen()
        } else {
            updatePermissionLayout()
        }
    }

    private fun openSystemAppSettings() {
        startActivity(
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The package URI points the settings screen at this app's detail page.
                data = Uri.fromParts("package", requireContext().packageName, null)
            }
        )
    }

    private fun onLocationButtonClicked() {
        // If everything was fixed elsewhere, this button navigates instead of reopening settings.
        if (isBluetoothScanningReady())
            navigateToNextScreen()
        else
            openLocationSettings()
    }

    private fun isBluetoothScanningReady(): Boolean {
        return isAllPermissionGranted() && isLocationServiceEnabled()
    }

    private fun isAllPermissionGranted(): Boolean {
        // An empty permission list counts as all granted.
        return DevicePermissions.permissions.all { RxPermissions(this).isGranted(it) }
    }

    private fun openLocationSettings() {
        val intent = LocationSettingsUtils.getSettingActivityIntent(requireContext())

        // When the helper returns null, the tap does nothing.
        intent?.let {
            startActivity(it)
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including the return from system settings, so enabling location or
        // granting there moves on without another tap; on first display it repeats the layout just
        // drawn in onViewCreated.
        if (isBluetoothScanningReady()) {
            navigateToNextScreen()
        } else {
            updatePermissionLayout()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the pending subscription but keeps the container usable for a later view
        // of this fragment.
        compositeDisposable.clear()
    }

    /**
     * Subclass hook; the default opens scanning with this fragment's category argument.
     */
    protected open fun navigateToNextScreen() {
        navigateToScanDeviceScreen()
    }

    private fun navigateToScanDeviceScreen() {
        findNavController().navigate(DevicePermissionCheckFragmentDirections.actionScanDevice(args.category))
    }
}
