/*
 * Shows the understanding step of the screening flow and keeps its confirm button disabled until
 * the user has seen the end of the text. The header and subtitle are styled from the shared
 * styler. A scroll listener and a posted check after layout both enable the button once the scroll
 * view cannot move further down. The button then navigates to the experiencing-symptom screen,
 * while the close icon opens the safety-net confirmation.
 */
package com.dalnolio.app.screening.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController

import com.dalnolio.app.R
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

class UnderstandingFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_rscore_understanding, container, false)

    /**
     * initListeners disables the button and then may enable it, so running it after styling leaves
     * the button state decided last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyles()
        initListeners()
    }

    private fun updateStyles() {
        val tvHeader = requireView().findViewById<TextView>(R.id.tvHeader)
        tvHeader.setTextColor(styler.colorStyler.darkTextColor)
        tvHeader.setTypeStyle(styler.typeStyler.largeTitle)

        val tvSubtitle = requireView().findViewById<TextView>(R.id.tvSubtitle)
        tvSubtitle.setTextColor(styler.colorStyler.darkTextColor)
        tvSubtitle.setTypeStyle(styler.typeStyler.body)
    }

    private fun initListeners() {
        val btnUnderstand = requireView().findViewById<Button>(R.id.btnUnderstand)
        // Starts disabled; only reaching the end of the text below enables it.
        btnUnderstand.disable()

        val ivCloseUnderstanding =
            requireView().findViewById<AppCompatImageView>(R.id.ivCloseUnderstanding)
        ivCloseUnderstanding.setOnClickListener {
            // Uses the raw action id rather than the generated directions helper; both point to
            // the same safety-net action.
            navigate(R.id.action_understandingFragment_to_screening_safety_net_fragment)
        }

        // The same button as above, found again; its click only reaches users once one of the
        // enable paths below has run.
        val btnUnderstandBtn = requireView().findViewById<Button>(R.id.btnUnderstand)
        btnUnderstandBtn.setOnClickListener {
            this@UnderstandingFragment.findNavController()
                .navigate(
                    UnderstandingFragmentDirections.actionUnderstandingFragmentToExperiencingSymptomFragment()
                )
        }

        val scrollView = requireView().findViewById<NestedScrollView>(R.id.scrollView)
        // No branch disables the button again, so scrolling back up after reaching the bottom
        // leaves it enabled.
        scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                val scrollViewReached =
                    requireView().findViewById<NestedScrollView>(R.id.scrollView)
                // canScrollVertically(1) is false when no more content lies below, i.e. the bottom
                // is reached. Content shorter than the screen never fires it, so the same check
                // also runs once after layout below.
                if (!scrollViewReached.canScrollVertically(1)) {
                    val btnUnderstand = requireView().findViewById<Button>(R.id.btnUnderstand)
                    btnUnderstand.enable()
                }
            }
        )
        // Posting defers the check until the view has been laid out and measured; for example, 800
        // px of content in a 1200 px viewport cannot scroll down, so the button is enabled at
        // once.
        scrollView.post {
            if (!scrollView.canScrollVertically(1)) {
                btnUnderstand.enable()
            }
        }
    }
}
