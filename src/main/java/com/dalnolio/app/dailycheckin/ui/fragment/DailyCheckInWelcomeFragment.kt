/*
 * Shows the daily check-in intro image and text, with a back control that closes the host activity
 * and a next button that moves to the question screen. onViewCreated styles the text first, then
 * sets the image and text, then wires the two click listeners, and each step looks its views up
 * again on requireView.
 */
package com.dalnolio.app.dailycheckin.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

class DailyCheckInWelcomeFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_daily_check_in_welcome, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyles()
        setupView()
        setupListeners()
    }

    private fun setupView() {
        requireView().findViewById<ImageView>(R.id.ivImageDailyCheckIn)
            .setImageResource(R.drawable.ic_daily_check_in_welcome)

        requireView().findViewById<TextView>(R.id.tvTitleDailyCheckIn).text =
            getString(R.string.daily_check_in_welcome_content)
    }

    private fun setupListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.ivPreviousDailyCheckInWelcome)
            .setOnClickListener {
                // Safe call: if the fragment is no longer attached, activity is null and the tap
                // does nothing.
                activity?.finish()
            }

        requireView().findViewById<Button>(R.id.btnNextDailyCheckInWelcome).setOnClickListener {
            // Uses the same action id that the welcome directions class wraps, passed to the base
            // fragment's navigate.
            navigate(R.id.welcomeFragmentToQuestionFragment)
        }
    }

    private fun updateStyles() {
        // Text
        requireView().findViewById<TextView>(R.id.tvTitleDailyCheckIn).also { dailyCheckInWelcomeTextView ->
                dailyCheckInWelcomeTextView.setTextColor(
                    styler.colorStyler.darkTextColor
                )
                // Applies the body type style after the dark text color, both taken from the
                // shared styler.
                dailyCheckInWelcomeTextView.setTypeStyle(styler.typeStyler.body)
            }
    }
}
