/*
 * Shows the welcome screen that starts a questionnaire flow. It fills the image, title and text
 * from the welcomeBundle navigation argument and styles them with the base styler. onViewCreated
 * runs styling, data binding and listener setup in that order, and all three look views up through
 * the inflated view. Next either moves into the questionnaire graph or, for the risk score type,
 * starts screening and continues once a result comes back. Back closes the host activity unless
 * the type is BASELINE, and analytics are sent only when the host intent names a known
 * questionnaire source.
 */
package com.dalnolio.app.ui.activity.questionnaire.welcome

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.analytics.event.ModuleStepCompletedEvent
import com.dalnolio.app.R
import com.dalnolio.app.screening.ui.activity.ScreeningActivity
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_ui_kit.basiccomponent.base.OnBackPressedListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.GradientBackgroundView
import com.dalnolio.mp_ui_utils.base.BaseFragment

class WelcomeFragment : BaseFragment(), OnBackPressedListener {

    private val args: WelcomeFragmentArgs by navArgs()

    /**
     * Read once from the host activity's intent and then cached. A missing extra counts as false,
     * so the previous arrow stays visible.
     */
    private val isRequired: Boolean by lazy {
        requireActivity().intent.getBooleanExtra(
            "com.dalnolio.app.ui.activity.questionnaire.QuestionnaireActivity.EXTRA_QUESTIONNAIRE_IS_REQUIRED",
            false
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_questionnaire_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateStyles()
        updateData()
        setListeners()
    }

    private fun updateStyles() {
        // INVISIBLE rather than GONE hides the arrow when the questionnaire is required but keeps
        // its layout space.
        view?.findViewById<AppCompatImageView>(R.id.ivPrevious)?.visibility =
            if (isRequired) View.INVISIBLE else View.VISIBLE

        view?.findViewById<GradientBackgroundView>(R.id.backgroundGradient)?.visibility =
            if (args.welcomeBundle.useGradientBackground) View.VISIBLE else View.GONE

        view?.findViewById<TextView>(R.id.tvTitle)?.apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.largeTitle)
        }

        view?.findViewById<TextView>(R.id.tvContent)?.apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    private fun updateData() {
        args.welcomeBundle.apply {
            view?.findViewById<ImageView>(R.id.ivImage)?.setImageResource(imageDrawableResId)
            // The title is optional, so a null id leaves the title the layout already holds.
            titleStringResId?.let {
                view?.findViewById<TextView>(R.id.tvTitle)?.setText(it)
            }
            view?.findViewById<TextView>(R.id.tvContent)?.setText(contentStringResId)
        }
    }

    private fun setListeners() {
        view?.findViewById<AppCompatImageView>(R.id.ivPrevious)?.setOnClickListener {
            onBackPressed()
        }
        view?.findViewById<Button>(R.id.btnNext)?.setOnClickListener {
            onNextClicked()
        }
    }

    /**
     * Always returns true, so every back press is consumed. For BASELINE nothing else happens and
     * the user stays on this screen. For other types the activity finishes, and a discard event is
     * tracked when a module type is known.
     */
    override fun onBackPressed(): Boolean {
        if (args.welcomeBundle.type != WelcomeBundle.WelcomeBundleType.BASELINE) {
            activity?.finish()

            getModuleType()?.let {
                Analytics.track(ModuleDiscardedEvent(it, moduleStep = "Welcome"))
            }
        }
        return true
    }

    private fun onNextClicked() {
        // A null type, or any type not listed below, makes the Next tap do nothing.
        args.welcomeBundle.type?.let {
            when (it) {
                WelcomeBundle.WelcomeBundleType.HEALTH_SCORE,
                WelcomeBundle.WelcomeBundleType.DAILY_CHECK_IN,
                WelcomeBundle.WelcomeBundleType.BASELINE -> openQuestionnaire()

                // Uses a request code so that onActivityResult can pick out the screening result.
                WelcomeBundle.WelcomeBundleType.RISK_SCORE ->
                    startActivityForResult(
                        ScreeningActivity.getLauncherIntentForRiskScore(requireContext()),
                        RC_SCREENING
                    )

                else -> {
                }
            }
        }
    }

    /**
     * Maps the questionnaire source extra to an analytics module type; for example, a source equal
     * to Strings.cScore gives HealthScore. A missing or unknown source gives null, and callers
     * then skip tracking.
     */
    private fun getModuleType(): ModuleTaskType? {
        val questionnaireSource = activity?.intent
            ?.getStringExtra("com.dalnolio.monitoring.feature.questionnaire.ui.QuestionnaireActivity.EXTRA_QUESTIONNAIRE_SOURCE")

        return when (questionnaireSource) {
            Strings.cScore -> ModuleTaskType.HealthScore
            Strings.rScore -> ModuleTaskType.Covid19RiskScore
            else -> null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            RC_SCREENING -> {
                // Result code 993 from the screening closes the whole flow
                if (resultCode != 993) {
                    // Any other result, cancel included, continues into the questionnaire just as
                    // Next does for the other types.
                    openQuestionnaire()
                } else {
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Navigates first, then records the welcome step as completed when a module type is known.
     */
    private fun openQuestionnaire() {
        findNavController().navigate(WelcomeFragmentDirections.actionWelcomeFragmentToFqnrNavigationQuestionnaire())

        getModuleType()?.let {
            Analytics.track(ModuleStepCompletedEvent(it, "Welcome"))
        }
    }

    companion object {
        /**
         * Identifies the screening launch when its result arrives in onActivityResult.
         */
        private const val RC_SCREENING = 1271
    }
}
