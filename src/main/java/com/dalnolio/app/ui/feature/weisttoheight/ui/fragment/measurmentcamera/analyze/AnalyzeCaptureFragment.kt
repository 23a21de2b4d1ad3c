/*
 * Shows an "analysing photos" screen, starts photo processing on the view model, and moves on when
 * the view model reports back. Koin's sharedViewModel gives this fragment the same
 * WeistToHeightViewModel instance that the other screens in the activity use, so processPhotos
 * works on state those screens set up. The observers are attached before processPhotos is called.
 * One observer leads to the retake screen and the other to the result screen.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.analyze

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dalnolio.EventObserver
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightViewModel
import com.dalnolio.mp_model.weist_to_height.BodyResult
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AnalyzeCaptureFragment : BaseFragment() {
    /**
     * Scoped to the host activity, not to this fragment, so its state outlives this screen and is
     * visible to sibling fragments.
     */
    private val viewModel: WeistToHeightViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_weist_to_height_camera_analyze, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateStyle()
        subscribe()
        viewModel.processPhotos()
    }

    private fun updateStyle() {
        // view is non-null here because this runs only from onViewCreated. The colour and type
        // style come from the base fragment's styler.
        view!!.findViewById<TextView>(R.id.tvAnalysingPhotos).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title3)
        }
    }

    private fun subscribe() {
        // A retake event from processing sends the user to the retake-photos screen.
        viewModel.onRetake.observe(viewLifecycleOwner, EventObserver<Unit> {
            toRetake()
        })
        // The BodyResult value itself is ignored; any emission only triggers navigation. LiveData
        // redelivers its latest value to a new observer, so if a result is already held when the
        // view is recreated, navigation fires at once.
        viewModel.calculationResults.observe(viewLifecycleOwner, Observer<BodyResult> {
            toResults()
        })
    }

    private fun toRetake() {
        findNavController().navigate(
            AnalyzeCaptureFragmentDirections.actionAnalyzeCaptureFragmentToRetakePhotosFragment()
        )
    }

    private fun toResults() {
        findNavController().navigate(
            AnalyzeCaptureFragmentDirections.actionAnalyzeCaptureFragmentToResultFragment()
        )
    }
}
