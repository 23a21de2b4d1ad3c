/*
 * Asks whether the user has symptoms and routes the answer. Yes goes to the local guidelines
 * screen, and No closes the host activity through ScreeningBridge. The host's TYPE extra decides
 * whether the back arrow shows and whether No clears the screening-needed preference. Both answer
 * buttons start disabled and are enabled once the scroll view cannot scroll further down.
 */
package com.dalnolio.app.screening.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.dalnolio.app.R
import com.dalnolio.app.screening.ScreeningBridge
import com.dalnolio.app.screening.ui.activity.ScreeningActivity
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.ext.gone
import com.dalnolio.ext.setStatusBarOffset
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.PreferencesManager

import kotlinx.android.synthetic.main.fragment_rscore_experincing_symptom.*

import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternal

class ExperiencingSymptomFragment : BaseFragment() {

    private val type: String? by lazy {
        requireActivity().intent.getStringExtra(ScreeningActivity.TYPE)
    }

    @OptIn(KoinInternal::class)
    private val preferencesManager: PreferencesManager by lazy (LazyThreadSafetyMode.NONE) {
        getKoin().scopeRegistry.rootScope.get<PreferencesManager>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rscore_experincing_symptom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bulletList = getBulletList()
        tvSubtitle.text = bulletList

        updateStyles()
        initListeners()
        hidePreviousButtonForRiskScore()
        btnNo.disable()
        btnYes.disable()
        val scrollView = nsvExperiencingSymptoms
        val noButton = btnNo
        val yesButton = btnYes
        // This is posted so it runs after layout. When the content already fits on screen, no
        // scroll event ever fires, so the buttons must be enabled here.
        scrollView.post {
            if (!scrollView.canScrollVertically(1)) {
                noButton.enable()
                yesButton.enable()
            }
        }
    }

    private fun getBulletList(): SpannableString {
        val symptoms = getString(R.string.hhs_intro_page_symptoms)
        val spannable = SpannableString(symptoms)
        // Each line gets its own span starting at indexOf, so duplicate lines share the first
        // one's position. For "ab\ncd" (length 5), line one covers 0 to 2 and line two covers 3 to
        // min(5, 4) = 4.
        for (element in symptoms.split("\n")) {
            // API 28 and later get a 40-pixel gap, the dark text color and an 8-pixel radius.
            // Older versions get only the 40-pixel gap.
            val bullet: Any =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    BulletSpan(
                        40,
                        styler.colorStyler.darkTextColor, 8
                    )
                else
                    BulletSpan(40)
            spannable.setSpan(
                bullet,
                symptoms.indexOf(element),
                Math.min(
                    symptoms.indexOf(element) + element.length,
                    symptoms.length - 1
                ),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun updateStyles() {
        nsvExperiencingSymptoms.post { setStatusBarOffset(nsvExperiencingSymptoms) }

        tvHeader.apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.largeTitle)
        }
        tvSubtitle.apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    private fun initListeners() {
        ivPreviousExperiencingSymptoms.setOnClickListener {
            pop()
        }
        // Closing does not finish the activity; it moves to the safety net screen.
        ivCloseExperiencingSymptoms.setOnClickListener {
            navigate(R.id.action_experiencingSymptomFragment_to_screening_safety_net_fragment)
        }
        btnYes.setOnClickListener {
            findNavController().navigate(
                ExperiencingSymptomFragmentDirections
                    .actionExperiencingSymptomFragmentToLocalGuidelinesFragment()
            )
        }
        btnNo.setOnClickListener {
            // Only onboarding clears the screening-needed flag. If the host does not implement
            // ScreeningBridge, the tap does nothing further.
            if (type == ScreeningActivity.TYPE_ON_BOARDING) {
                preferencesManager.isScreeningNeeded = false
            }
            (context as? ScreeningBridge)?.finishAndOpenQuestionnaire()
        }

        // Answers become available once the user has scrolled to the bottom
        nsvExperiencingSymptoms.setOnScrollChangeListener { _, _, _, _, _ ->
            if (!nsvExperiencingSymptoms.canScrollVertically(1)) {
                btnNo.enable()
                btnYes.enable()
            }
        }
    }

    /**
     * Risk score runs open here with the introduction popped, so there is nothing to go back to.
     */
    private fun hidePreviousButtonForRiskScore() = with(ivPreviousExperiencingSymptoms) {
        if(type == ScreeningActivity.TYPE_RISK_SCORE){
            gone()
        }
    }
}
