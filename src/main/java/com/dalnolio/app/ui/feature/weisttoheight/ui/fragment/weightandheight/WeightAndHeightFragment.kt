/*
 * Collects the user's weight and height on a screen whose Next button leads to the front camera
 * measurement. Each keystroke parses a field to an integer and pushes it into a view model shared
 * with the host activity. Observers on that model's height and weight set the range errors and
 * recompute whether Next is enabled. Next checks the camera permission first: it navigates when
 * the permission is held, and otherwise requests it, with the answer coming back through the
 * permission callbacks.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.weightandheight

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightViewModel
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_weist_to_height_weight_to_height.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the permission callbacks so that the camera request result lands in
 * onPermissionsGranted or onPermissionsDenied.
 */
class WeightAndHeightFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Request code that ties the camera permission request to its callbacks; results with any
         * other code are ignored.
         */
        private const val RC_CAMERA_PERM = 101
        /**
         * The ranges are inclusive at both ends, so a weight of 40 or 150 and a height of 140 or
         * 200 all pass; the same bounds drive both the error text and the Next check.
         */
        private const val MIN_WEIGHT = 40.0
        private const val MAX_WEIGHT = 150.0
        private const val MIN_HEIGHT = 140.0
        private const val MAX_HEIGHT = 200.0
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments that use
     * sharedViewModel in the same activity get the same instance.
     */
    private val viewModel: WeistToHeightViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_weist_to_height_weight_to_height, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyles()
        setListeners()
        // Runs before subscribe so that Next starts in the state that matches the model's current
        // values; the observers then keep it updated.
        refreshNextState()
        subscribe()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == RC_CAMERA_PERM)
            openCamera()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == RC_CAMERA_PERM)
            openManualInput()
    }

    private fun subscribe() {
        viewModel.height.observe(viewLifecycleOwner, Observer {
            // A null value keeps the field's previous error text, but Next is still refreshed, so
            // an empty or non-numeric field turns it off.
            it?.let {
                tivHeight.error = (
                    if (it < MIN_HEIGHT || it > MAX_HEIGHT) {
                        getString(R.string.validation_height_range, MIN_HEIGHT, MAX_HEIGHT)
                    } else null
                )
            }
            refreshNextState()
        })
        viewModel.weight.observe(viewLifecycleOwner, Observer {
            // Same rule as for height: a weight of 30 shows the range error, 80 clears it, and
            // null leaves the error unchanged.
            it?.let {
                tivWeight.error = (
                    if (it < MIN_WEIGHT || it > MAX_WEIGHT) {
                        getString(R.string.validation_weight_range, MIN_WEIGHT, MAX_WEIGHT)
                    } else null
                )
            }
            refreshNextState()
        })
    }

    private fun updateStyles() {
        with(tvBviWeightAndHeight) {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title3)
        }
    }

    private fun setListeners() {
        tivWeight.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // toIntOrNull gives null for an empty field or a decimal such as 72.5, and that
                // null then disables Next.
                viewModel.setWeight(s.toString().toIntOrNull())
            }
        })
        tivHeight.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setHeight(s.toString().toIntOrNull())
            }
        })
        btnNext.setOnClickListener {
            tryOpenCamera()
        }
    }

    private fun tryOpenCamera() {
        // If the permission is already held this navigates at once; otherwise the request shows
        // the heading string and the outcome arrives through the callbacks.
        if (EasyPermissions.hasPermissions(requireContext(), "android.permission.CAMERA"))
            openCamera()
        else
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.permision_manager_camera_request_heading),
                RC_CAMERA_PERM,
                "android.permission.CAMERA"
            )
    }

    private fun openCamera() {
        findNavController().navigate(
            WeightAndHeightFragmentDirections.actionWeightAndHeightFragmentToMeasurementCameraFragment(
                MeasurementType.FRONT
            )
        )
    }

    private fun openManualInput() {

    }

    private fun refreshNextState() {
        // A missing value counts as 0 and so fails every range; for example, height 170 with
        // weight 30 disables Next, while 170 with 70 enables it.
        btnNext.isEnabled =
            viewModel.height.value ?: 0 >= MIN_HEIGHT && viewModel.height.value ?: 0 <= MAX_HEIGHT
                    && viewModel.weight.value ?: 0 >= MIN_WEIGHT && viewModel.weight.value ?: 0 <= MAX_WEIGHT
    }
}
