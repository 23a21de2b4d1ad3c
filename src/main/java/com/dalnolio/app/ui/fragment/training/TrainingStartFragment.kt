/*
 * Shows the training intro screen and moves into the training flow. Each onActivityCreated styles
 * the title and subtitle and wires Next. It then calls startTraining on the activity-shared
 * TrainingViewModel and passes false to the host's showProgress.
 */
package com.dalnolio.app.ui.fragment.training

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.TrainingActivity
import com.dalnolio.app.viewmodel.TrainingViewModel
import com.dalnolio.ext.setThrottleFirstOnClickListener
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.training_fragment_start.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrainingStartFragment : BaseFragment() {

    private val viewModel: TrainingViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.training_fragment_start, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateStyle()
        setupListeners()
        // This runs each time this fragment's view is created, including after arriving through
        // toTrainingStart, so the shared model is started again on every visit.
        viewModel.startTraining()
        (activity as TrainingActivity).showProgress(false)
    }

    private fun updateStyle() {
        requireView().textTitle.setTextColor(styler.colorStyler.darkTextColor)
        requireView().textTitle.setTypeStyle(styler.typeStyler.largeTitle)
        requireView().textSubTitle.setTextColor(styler.colorStyler.darkTextColor)
        requireView().textSubTitle.setTypeStyle(styler.typeStyler.body)
    }

    private fun setupListeners() {
        requireView().btnNext.setThrottleFirstOnClickListener { navigateToNext() }
    }

    /**
     * nextStep runs before navigate, so the training destination reads the already advanced step
     * from the shared model.
     */
    private fun navigateToNext() {
        viewModel.nextStep()
        navigate(R.id.toTraining)
    }
}
