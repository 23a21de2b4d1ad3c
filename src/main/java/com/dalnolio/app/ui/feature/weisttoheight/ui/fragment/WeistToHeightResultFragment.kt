/*
 * Shows the result of the waist-to-height flow. It observes calculationResults on the
 * activity-shared view model, formats its figures into the description text, and hands the result
 * back to the host activity when Next is tapped. onViewCreated styles the two text views, wires
 * the button, then subscribes. Each step finds views through requireView(), so none of them can
 * run before the view exists.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightActivity
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightViewModel
import com.dalnolio.mp_model.weist_to_height.BodyResult
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.DecimalFormat

class WeistToHeightResultFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so results set elsewhere in the
     * flow are visible here.
     */
    private val viewModel: WeistToHeightViewModel by sharedViewModel()
    /**
     * Prints at most two decimals and drops trailing zeros, so 3.14159 becomes "3.14" and 2.0
     * becomes "2".
     */
    private var formatter = DecimalFormat("#.##")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_weist_to_height_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyle()
        setListeners()
        subscribe()
    }

    private fun updateStyle() = with(requireView()) {
        findViewById<TextView>(R.id.tvBviStartPageTitle).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title3)
        }

        findViewById<TextView>(R.id.tvBviStartPageDesc).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    private fun setListeners() = with(requireView()) {
        // Does nothing unless the host is a WeistToHeightActivity and a result has already
        // arrived.
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            (activity as? WeistToHeightActivity)?.let { act ->
                viewModel.calculationResults.value?.let { act.exitTestWithResult(it) }
            }
        }
    }

    private fun subscribe() = with(requireView()) {
        val notAvailableHint = getString(R.string.bm_result_manual_not_avalible)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and the view
        // lookup below stays valid.
        viewModel.calculationResults.observe(viewLifecycleOwner, Observer<BodyResult> { result ->
            val whr = if (result.waistHipRatio != null) {
                val waistCircumference = result.waistCircumference?.toFloat()?.let { formatter.format(it) } ?: notAvailableHint
                val vfi = result.visceralFat?.toFloat()?.let { formatter.format(it) } ?: notAvailableHint
                // Body fat is converted to an Int before formatting, so it never shows decimals.
                val bfp = result.totalBodyFat?.toInt()?.let { formatter.format(it) } ?: notAvailableHint

                getString(R.string.bvi_result_desc, waistCircumference, vfi, bfp)
            } else {
                notAvailableHint
            }

            findViewById<TextView>(R.id.tvBviStartPageDesc).text = whr
        })
    }
}
