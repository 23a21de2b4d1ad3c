/*
 * Previews the front or side photo just captured and lets the user either continue or retake it.
 * The navigation argument type decides two things: which photo URI is read from the shared view
 * model, and where Next leads. Next from FRONT goes on to taking the side photo, and Next from
 * SIDE goes to analysis. Retake goes back to the camera screen with the same type, so the same
 * view is captured again.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightViewModel
import com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera.MeasurementType
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_utils.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ResultCameraFragment : BaseFragment() {
    /**
     * Read lazily from the fragment arguments through ResultCameraFragmentArgs.fromBundle, which
     * throws if "type" is missing or null.
     */
    private val args: ResultCameraFragmentArgs by navArgs()
    private val viewModel: WeistToHeightViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_weist_to_height_camera_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()

        // The when is used as an expression, so it must cover every MeasurementType. A new type
        // needs a branch here and in setListeners.
        val imageUri = when(args.type) {
            MeasurementType.FRONT -> viewModel.frontPhoto
            MeasurementType.SIDE -> viewModel.sidePhoto
        }
        // view is non-null here because this runs inside onViewCreated.
        val image = this.view!!.findViewById<ImageView>(R.id.ivPreview)

        // Glide loads the URI asynchronously, tied to this context. optionalFitCenter scales the
        // image to fit inside the ImageView and keeps its aspect ratio.
        Glide
            .with(requireContext())
            .load(imageUri)
            .optionalFitCenter()
            .into(image)
    }

    private fun setListeners() {
        view!!.findViewById<Button>(R.id.btnNext).setOnClickListener {
            // For example, type FRONT leads to the side-photo screen, while type SIDE leads to
            // analysis.
            when(args.type) {
                MeasurementType.FRONT -> toSidePhoto()
                MeasurementType.SIDE -> analyzePhoto()
            }
        }
        view!!.findViewById<Button>(R.id.btnRetake).setOnClickListener {
            retakePhoto()
        }
    }

    private fun toSidePhoto() {
        findNavController().navigate(ResultCameraFragmentDirections.actionResultCameraFragmentToTakeSidePhotoFragment())
    }

    private fun analyzePhoto() {
        findNavController().navigate(ResultCameraFragmentDirections.actionResultCameraFragmentToAnalyzeCaptureFragment())
    }

    private fun retakePhoto() {
        // Passes the current type back so the camera screen retakes the same photo rather than
        // starting over.
        findNavController().navigate(ResultCameraFragmentDirections.actionResultCameraFragmentToMeasurementCameraFragment(args.type))
    }
}
