/*
 * Runs the opening screen of the flow. It inflates the layout, fills the title, subtitle and
 * primary button from string resources, then applies colours and type styles through the
 * updateStyle extension. The back arrow hands control to the host activity's exit. The primary
 * button moves on to the email and date-of-birth step.
 */
package com.dalnolio.app.alivecore.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.dalnolio.app.R
import com.dalnolio.app.alivecore.ui.AliveCoreBridge
import com.dalnolio.app.alivecore.ui.style.updateStyle
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_utils.base.BaseFragment

class WelcomeAliveCoreFragment : BaseFragment() {
    /**
     * The activity is cast on first use, so a host that does not implement AliveCoreBridge fails
     * with ClassCastException only when the back arrow is tapped.
     */
    private val aliveCoreBridge: AliveCoreBridge by lazy {
        (activity as AliveCoreBridge)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_welcome_alive_core, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Text is set before styling, and both steps rely on requireView, which throws unless the
        // view from onCreateView already exists.
        setupView()
        updateStyle()
    }

    private fun setupView() {
        requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text =
            getString(R.string.alivecore_sync_device_intro_title)

        requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle).text =
            getString(R.string.alive_core_welcome_instruction)

        requireView().findViewById<Button>(R.id.btnActionPrimary)
            .text = getString(R.string.common_action_start)

        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious)
            .setOnClickListener {
                aliveCoreBridge.exit()
            }

        requireView().findViewById<Button>(R.id.btnActionPrimary)
            .setOnClickListener {
                // The same action id is wrapped by WelcomeAliveCoreFragmentDirections, so renaming
                // it in the navigation graph affects both places.
                navigate(R.id.welcome_alive_core_fragment_to_alive_core_email_dob_fragment)
            }
    }
}
