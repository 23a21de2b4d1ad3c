/*
 * Last training screen. It inflates the well-done layout, styles its title and subtitle from the
 * base fragment's styler, and makes the next button finish the hosting activity. Setup runs in
 * onActivityCreated, after onCreateView has returned the view, because each step looks views up
 * through requireView(), which throws while no view exists. That callback also hides the host's
 * progress indicator, which needs the host to be a TrainingActivity, or the cast throws
 * ClassCastException.
 */
package com.dalnolio.app.ui.fragment.training

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.TrainingActivity
import com.dalnolio.ext.setThrottleFirstOnClickListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

class TrainingDoneFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.training_fragment_well_done, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateStyle()
        setupListeners()
        (activity as TrainingActivity).showProgress(false)
    }

    private fun updateStyle() {
        requireView().findViewById<TextView>(R.id.textTitle).setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<TextView>(R.id.textTitle).setTypeStyle(styler.typeStyler.largeTitle)
        requireView().findViewById<TextView>(R.id.textSubTitle).setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<TextView>(R.id.textSubTitle).setTypeStyle(styler.typeStyler.body)
    }

    private fun setupListeners() {
        requireView().findViewById<Button>(R.id.btnNext).setThrottleFirstOnClickListener { navigateToNext() }
    }

    private fun navigateToNext() {
        // Finishing the activity ends the whole training flow instead of moving to another
        // destination in its navigation graph.
        requireActivity().finish()
    }
}
