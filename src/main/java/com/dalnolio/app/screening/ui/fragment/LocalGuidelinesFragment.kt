/*
 * Shows the local guidelines step of the screening flow and decides how to leave it. The header
 * and subtitle take their colour and type style from the shared styler; the back icon pops the
 * stack, and the close icon opens the safety-net confirmation. The follow button acts on the
 * "type" extra of the host activity's intent. For onboarding it shows a loading state and asks
 * ProfileViewModel to log out, and the logoutEvent observer clears that state and calls
 * finishAndOpenSplash on the host. For risk score it calls the host right away.
 */
package com.dalnolio.app.screening.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.dalnolio.app.R
import com.dalnolio.app.profile.ui.viewmodel.ProfileViewModel
import com.dalnolio.app.screening.ScreeningBridge
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

class LocalGuidelinesFragment : BaseFragment() {

    /**
     * Read lazily on first access from the activity's intent, so the fragment must be attached by
     * then; it is null when the extra is absent.
     */
    private val type by lazy { requireActivity().intent.getStringExtra("type") }
    /**
     * Koin scopes this ViewModel to the fragment, so logoutEvent is observed on the same instance
     * that logout is called on.
     */
    private val profileViewModel by viewModel<ProfileViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_rscore_local_guidelines, container, false)

    /**
     * Each helper finds views through requireView, so they can only run from here on;
     * setupObserver also needs viewLifecycleOwner, which exists only once the view does.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyles()
        initListeners()
        setupObserver()
    }

    private fun updateStyles() {

        val ivPreviousLocalGuidelines =
            requireView().findViewById<AppCompatImageView>(R.id.ivPreviousLocalGuidelines)
        ivPreviousLocalGuidelines.setOnClickListener {
            pop()
        }

        val ivCloseLocalGuidelines =
            requireView().findViewById<AppCompatImageView>(R.id.ivCloseLocalGuidelines)
        // Closing does not leave directly but routes to the safety-net confirmation dialog, which
        // decides whether to exit.
        ivCloseLocalGuidelines.setOnClickListener {
            navigate(R.id.action_localGuidelinesFragment_to_screening_safety_net_fragment)
        }

        val tvHeaderLocalGuidelines =
            requireView().findViewById<TextView>(R.id.tvHeaderLocalGuidelines)
        tvHeaderLocalGuidelines.setTextColor(styler.colorStyler.darkTextColor)
        tvHeaderLocalGuidelines.setTypeStyle(styler.typeStyler.largeTitle)
        val tvSubtitleLocalGuidelines =
            requireView().findViewById<TextView>(R.id.tvSubtitleLocalGuidelines)
        tvSubtitleLocalGuidelines.setTextColor(styler.colorStyler.darkTextColor)
        tvSubtitleLocalGuidelines.setTypeStyle(styler.typeStyler.body)

    }

    private fun initListeners() {
        val btnFollowLocalGuidelines =
            requireView().findViewById<Button>(R.id.btnFollowLocalGuidelines)
        btnFollowLocalGuidelines.setOnClickListener {
            // The when has no else branch, so a null or unrecognised type makes the button do
            // nothing.
            when (type) {
                "type_on_boarding" -> {
                    // Loading stays on until logoutEvent fires and the observer below turns it
                    // off.
                    requireView().findViewById<Button>(R.id.btnFollowLocalGuidelines)
                        .loading = true
                    profileViewModel.logout(false)
                }

                "type_risk_score" -> {
                    (context as? ScreeningBridge)?.finishAndOpenSplash()
                }
            }
        }
    }

    private fun setupObserver() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // registered again when the view is recreated.
        profileViewModel.logoutEvent.observe(
            viewLifecycleOwner,
            { t ->
                requireView().findViewById<Button>(R.id.btnFollowLocalGuidelines)
                    .loading = false
                (context as? ScreeningBridge)?.finishAndOpenSplash()
            }
        )
    }

}
