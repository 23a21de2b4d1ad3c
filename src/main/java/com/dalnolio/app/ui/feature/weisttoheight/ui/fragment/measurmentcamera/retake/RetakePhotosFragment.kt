/*
 * Shows the retake-photos screen. It inflates its layout, styles the title and description from
 * the inherited styler, and wires two buttons to navigation actions. One button reopens the
 * measurement camera with MeasurementType.FRONT through RetakePhotosFragmentDirections. The other
 * goes to manual entry with no arguments.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.retake

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementType
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

class RetakePhotosFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_weist_to_height_retake_photos, container, false)

    /**
     * Both helpers look up views through view!!, so they must run here, after onCreateView has
     * returned the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyles()
        setListeners()
    }

    private fun updateStyles() {
        val tvBviStartPageTitle = view!!.findViewById<TextView>(R.id.tvBviStartPageTitle)
        tvBviStartPageTitle.setTextColor(styler.colorStyler.darkTextColor)
        tvBviStartPageTitle.setTypeStyle(styler.typeStyler.title3)

        val tvBviStartPageDesc = view!!.findViewById<TextView>(R.id.tvBviStartPageDesc)
        tvBviStartPageDesc.setTextColor(styler.colorStyler.darkTextColor)
        tvBviStartPageDesc.setTypeStyle(styler.typeStyler.body)
    }

    private fun setListeners() {
        // FRONT is passed as the "type" argument, so the camera destination receives FRONT as its
        // measurement type.
        view!!.findViewById<Button>(R.id.btnNext).setOnClickListener {
            findNavController().navigate(
                RetakePhotosFragmentDirections.actionRetakePhotosFragmentToMeasurementCameraFragment(
                    MeasurementType.FRONT
                )
            )
        }

        // Manual entry needs no argument, so this action carries an empty Bundle.
        view!!.findViewById<Button>(R.id.btnManualEntry).setOnClickListener {
            findNavController().navigate(
                RetakePhotosFragmentDirections.actionRetakePhotosFragmentToManualEntryFragment()
            )
        }
    }
}
