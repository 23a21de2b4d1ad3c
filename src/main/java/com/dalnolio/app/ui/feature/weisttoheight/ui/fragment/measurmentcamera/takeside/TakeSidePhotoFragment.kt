/*
 * Shows the side-photo prompt screen. It inflates its layout and styles the title and description
 * text from the inherited styler. It then wires the next button to open the measurement camera
 * with MeasurementType.SIDE. Unlike the retake screen, it has only this one navigation path.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.takeside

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

class TakeSidePhotoFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_weist_to_height_side_photo, container, false)

    /**
     * Styling and listener setup both dereference view!!, which is non-null only once onCreateView
     * has returned the layout, so they run here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyles()
        setListeners()
    }

    private fun updateStyles() {
        // The title gets the title3 type style and the description gets body, while both share
        // darkTextColor.
        val tvBviStartPageTitle = view!!.findViewById<TextView>(R.id.tvBviStartPageTitle)
        tvBviStartPageTitle.setTextColor(styler.colorStyler.darkTextColor)
        tvBviStartPageTitle.setTypeStyle(styler.typeStyler.title3)

        val tvBviStartPageDesc = view!!.findViewById<TextView>(R.id.tvBviStartPageDesc)
        tvBviStartPageDesc.setTextColor(styler.colorStyler.darkTextColor)
        tvBviStartPageDesc.setTypeStyle(styler.typeStyler.body)
    }

    private fun setListeners() {
        // SIDE is passed as the "type" argument, which TakeSidePhotoFragmentDirections stores in
        // the Bundle for the camera destination.
        view!!.findViewById<Button>(R.id.btnNext).setOnClickListener {
            findNavController().navigate(
                TakeSidePhotoFragmentDirections.actionTakeSidePhotoFragmentToMeasurementCameraFragment(
                    MeasurementType.SIDE
                )
            )
        }
    }
}
