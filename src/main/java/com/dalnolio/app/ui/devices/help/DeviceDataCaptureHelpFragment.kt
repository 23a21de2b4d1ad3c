/*
 * Shows data-capture instructions for a device category received through navigation. onViewCreated
 * styles the title, adds one InfoView for each instruction from the injected factory, shows a
 * snackbar saying the sync was cancelled, and makes the collect button navigate back. Each step
 * reads requireView(), so all of them must run after the view exists.
 */
package com.dalnolio.app.ui.devices.help

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.dalnolio.app.R
import com.dalnolio.ext.dp
import com.dalnolio.ext.showWithBottomMarginDp
import com.dalnolio.mp_ui_kit.basiccomponent.base.view.InfoView
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject

class DeviceDataCaptureHelpFragment : Fragment(R.layout.fragment_device_sync_instructions) {

    private val styler: Styler by inject()
    /**
     * Parsed from the fragment arguments on first access through
     * DeviceDataCaptureHelpFragmentArgs.fromBundle, which throws if category is missing or null.
     */
    private val args: DeviceDataCaptureHelpFragmentArgs by navArgs()
    private val instructionsFactory: DeviceInstructionsFactory by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateStyle()
        addInstructionViews()
        showToastMessage()
        setOnClickListener()
    }

    private fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.buttonCollect).setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun addInstructionViews() {
        // Each instruction supplies title and body resource IDs that are resolved with getString.
        // The views are appended in the factory's order, and each gets 24dp of top padding,
        // converted with dp, to space the stacked entries.
        val instructions = instructionsFactory.create(args.category)
        for (instruction in instructions) {
            val infoView = InfoView(requireContext()).apply {
                setInfo(
                    getString(instruction.title),
                    getString(instruction.body),
                    false
                )
                updatePadding(top = dp(24).toInt())
            }
            requireView().findViewById<LinearLayout>(R.id.layoutInstructions)
                .addView(infoView)
        }
    }

    private fun updateStyle() {
        requireView().findViewById<TextView>(R.id.textTitleDeviceInstructions)
            .setTypeStyle(styler.typeStyler.largeTitle)
    }

    private fun showToastMessage() {
        // The snackbar is anchored to the collect button so that it sits above it, and it is then
        // shown through the showWithBottomMarginDp extension with 8.
        Snackbar.make(requireView().findViewById(R.id.buttonCollect), R.string.devices_device_data_sync_cancelled, Snackbar.LENGTH_SHORT)
            .setAnchorView(requireView().findViewById<Button>(R.id.buttonCollect))
            .showWithBottomMarginDp(8)
    }
}
