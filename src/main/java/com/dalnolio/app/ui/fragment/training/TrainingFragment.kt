/*
 * Shows one lesson of a step-by-step training flow: an image, a title and a subtitle, all picked
 * from the step held in the shared view model, plus a Next button that advances that step and
 * navigates on. onActivityCreated styles the text views, fills them for the current step, then
 * wires Next. When the lesson text is taller than the scroll view, Next is disabled until the user
 * scrolls to the bottom. For four steps the subtitle getter writes a bulleted text into
 * textSubTitle itself and returns null, so reading subtitle has a side effect on the view.
 */
package com.dalnolio.app.ui.fragment.training

import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TrainingViewModel
import com.dalnolio.app.viewmodel.TrainingViewModel.TrainingStep as Step
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.ext.setHtmlWithLinks
import com.dalnolio.ext.setThrottleFirstOnClickListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.training_fragment.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrainingFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the step advanced by one
     * instance of this fragment is the step the next instance reads when it builds its views.
     */
    private val viewModel: TrainingViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.training_fragment, container, false)
    }

    /**
     * Styling runs before setupView and listener wiring runs last; all three use the synthetic
     * view references, which exist only once the inflated view is attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateStyle()
        setupView()
        setupListeners()
    }

    private fun updateStyle() {
        textTitle.setTextColor(styler.colorStyler.darkTextColor)
        textTitle.setTypeStyle(styler.typeStyler.largeTitle)
        textSubTitle.setTextColor(styler.colorStyler.darkTextColor)
        textSubTitle.setTypeStyle(styler.typeStyler.body)
    }

    private fun setupView() {
        // Steps missing from the imageRes mapping give resource id 0 here.
        image.setImageResource(imageRes)
        textTitle.text = title
        // Reading subtitle is what fills the bulleted steps, because those getters write
        // textSubTitle and yield null, which let skips. Other subtitles go through the HTML
        // helper, so plain newlines are turned into <br /> breaks first; "a\nb" becomes "a<br
        // />b".
        subtitle?.let { textSubTitle.setHtmlWithLinks(it.replace("\n", "<br />")) }
        scroll?.let {
            // The listener stays registered, so the height check below runs after each layout pass
            // rather than once.
            it.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() { checkIfScrollerVisible() }
            })
        }
    }

    /**
     * Decides from measured sizes whether the lesson overflows the scroll view. With a scroll view
     * 800 px tall and content 1200 px tall, 800 - 1200 = -400 is below zero, so Next is disabled.
     * Content that fits leaves Next as it was.
     */
    private fun checkIfScrollerVisible() {
        scroll?.let {
            // A ScrollView hosts a single child, so child 0 is the whole lesson content and its
            // height is the full scrollable length.
            val contentViewHeight = it.getChildAt(0).height
            if (it.measuredHeight - contentViewHeight < 0)
                btnNext.disable()
            // A view keeps one scroll-change listener, so setting it again on each layout pass
            // replaces the earlier one instead of stacking calls.
            it.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                checkIfAtBottom()
            }
        }
    }

    /**
     * canScrollVertically(1) is false once no further downward scrolling is possible, meaning the
     * bottom is reached. Next is then enabled and nothing here disables it again.
     */
    private fun checkIfAtBottom() {
        if (scroll != null && !scroll!!.canScrollVertically(1))
            btnNext.enable()
    }

    /**
     * Maps the current step to its illustration; several steps share one drawable, such as the
     * three hygiene steps that start the section using the hand-washing image.
     */
    private val imageRes: Int
        get() {
            return when (viewModel.step) {
                Step.NORMAL_ONE -> R.drawable.ic_bicycle
                Step.NORMAL_TWO -> R.drawable.ic_walking
                Step.NORMAL_THREE -> R.drawable.ic_typing
                Step.RISK_ONE,
                Step.RISK_TWO -> R.drawable.ic_magnify
                Step.RISK_FOUR,
                Step.RISK_FIVE -> R.drawable.ic_zoom_meeting
                Step.DISTANCE_ONE -> R.drawable.ic_two_meters_distance
                Step.DISTANCE_TWO -> R.drawable.ic_desk
                Step.DISTANCE_THREE -> R.drawable.ic_two_meters_around
                Step.DISTANCE_FOUR -> R.drawable.ic_desk_seperator
                Step.DISTANCE_FIVE -> R.drawable.ic_no_social_lunch
                Step.DISTANCE_SIX -> R.drawable.ic_not_sharing_is_caring
                Step.DISTANCE_SEVEN -> R.drawable.ic_no_carshare
                Step.DISTANCE_EIGHT -> R.drawable.ic_no_walking
                Step.DISTANCE_NINE -> R.drawable.ic_essential_travel
                Step.DISTANCE_TEN -> R.drawable.ic_sit_alone
                Step.TIMING_ONE,
                Step.TIMING_TWO -> R.drawable.ic_calendar_training
                Step.HYGIENE_ONE,
                Step.HYGIENE_TWO,
                Step.HYGIENE_THREE -> R.drawable.ic_wash_hands
                Step.HYGIENE_FOUR,
                Step.HYGIENE_FIVE -> R.drawable.ic_clean_surface
                Step.CONTACT_ONE,
                Step.CONTACT_TWO -> R.drawable.ic_no_door_handle
                Step.PPE_ONE,
                Step.PPE_TWO,
                Step.PPE_THREE -> R.drawable.ic_face_mask
                else -> 0
            }
        }

    /**
     * Groups of steps share one section title, so the title stays the same across a section while
     * the image and subtitle change.
     */
    private val title: String
        get() {
            return getString(
                when (viewModel.step) {
                    Step.NORMAL_ONE,
                    Step.NORMAL_TWO,
                    Step.NORMAL_THREE -> R.string.training_the_new_normal
                    Step.RISK_ONE,
                    Step.RISK_TWO,
                    Step.RISK_FOUR,
                    Step.RISK_FIVE -> R.string.training_risk_assessment
                    Step.DISTANCE_ONE,
                    Step.DISTANCE_TWO,
                    Step.DISTANCE_THREE,
                    Step.DISTANCE_FOUR,
                    Step.DISTANCE_FIVE,
                    Step.DISTANCE_SIX,
                    Step.DISTANCE_SEVEN,
                    Step.DISTANCE_EIGHT,
                    Step.DISTANCE_NINE,
                    Step.DISTANCE_TEN -> R.string.training_distancing_title
                    Step.TIMING_ONE,
                    Step.TIMING_TWO -> R.string.training_timing_title
                    Step.HYGIENE_ONE -> R.string.training_good_hygiene
                    Step.HYGIENE_TWO,
                    Step.HYGIENE_THREE -> R.string.training_personal_hygiene
                    Step.HYGIENE_FOUR -> R.string.training_clean_environment_and_equipment
                    Step.HYGIENE_FIVE -> R.string.training_hygiene_title4
                    Step.CONTACT_ONE,
                    Step.CONTACT_TWO -> R.string.training_contact_title
                    Step.PPE_ONE,
                    Step.PPE_TWO,
                    Step.PPE_THREE -> R.string.training_what_about_ppe
                    else -> 0
                }
            )
        }

    /**
     * Returns a plain lesson string for most steps. For RISK_TWO, TIMING_ONE, HYGIENE_FOUR and
     * CONTACT_TWO it reads a getter that fills textSubTitle with bullets and returns null.
     */
    private val subtitle: String?
        get() {
            return when (viewModel.step) {
                Step.NORMAL_ONE -> getString(R.string.training_lesson1)
                Step.NORMAL_TWO -> getString(R.string.training_lesson2)
                Step.NORMAL_THREE -> getString(R.string.training_lesson3)
                Step.RISK_ONE -> getString(R.string.training_lesson4)
                Step.RISK_TWO -> riskAssessmentSubtitle
                Step.RISK_FOUR -> getString(R.string.training_lesson6)
                Step.RISK_FIVE -> getString(R.string.training_lesson7)
                Step.DISTANCE_ONE -> getString(R.string.training_lesson9)
                Step.DISTANCE_TWO -> getString(R.string.training_lesson10)
                Step.DISTANCE_THREE -> getString(R.string.training_lesson11)
                Step.DISTANCE_FOUR -> getString(R.string.training_lesson12)
                Step.DISTANCE_FIVE -> getString(R.string.training_lesson13)
                Step.DISTANCE_SIX -> getString(R.string.training_lesson14)
                Step.DISTANCE_SEVEN -> getString(R.string.training_lesson15)
                Step.DISTANCE_EIGHT -> getString(R.string.training_lesson16)
                Step.DISTANCE_NINE -> getString(R.string.training_lesson17)
                Step.DISTANCE_TEN -> getString(R.string.training_lesson18)
                Step.TIMING_ONE -> timingSubtitle
                Step.TIMING_TWO -> getString(R.string.training_lesson21)
                Step.HYGIENE_ONE -> getString(R.string.training_lesson23)
                Step.HYGIENE_TWO -> getString(R.string.training_lesson24)
                Step.HYGIENE_THREE -> getString(R.string.training_lesson25)
                Step.HYGIENE_FOUR -> cleanEnvSubtitle
                Step.HYGIENE_FIVE -> getString(R.string.training_lesson27)
                Step.CONTACT_ONE -> getString(R.string.training_lesson29)
                Step.CONTACT_TWO -> reducingContactSubtitle
                Step.PPE_ONE -> getString(R.string.training_lesson32)
                Step.PPE_TWO -> getString(R.string.training_lesson33)
                Step.PPE_THREE -> getString(R.string.training_lesson34)
                else -> getString(0)
            }
        }

    // The bulleted subtitles below set textSubTitle directly and return null,
    // so setupView leaves that text untouched.
    private val riskAssessmentSubtitle: String?
        get() {
            // TextUtils.concat keeps the spans of each SpannableString piece, so the bullets
            // survive; joining with String concatenation would drop them. Each "\n" ends a
            // paragraph, giving every bullet its own line.
            textSubTitle.text = TextUtils.concat(
                getString(R.string.training_lesson5_title), "\n",
                getBulletText(getString(R.string.training_lesson5_bullet1)), "\n",
                getBulletText(getString(R.string.training_lesson5_bullet2)), "\n",
                getBulletText(getString(R.string.training_lesson5_bullet3)), "\n",
                getBulletText(getString(R.string.training_lesson5_bullet4))
            )
            return null
        }

    private val timingSubtitle: String?
        get() {
            // Same pattern as riskAssessmentSubtitle: a heading line followed by five bulleted
            // points.
            textSubTitle.text = TextUtils.concat(
                getString(R.string.training_lesson20_title), "\n",
                getBulletText(getString(R.string.training_lesson20_bullet1)), "\n",
                getBulletText(getString(R.string.training_lesson20_bullet2)), "\n",
                getBulletText(getString(R.string.training_lesson20_bullet3)), "\n",
                getBulletText(getString(R.string.training_lesson20_bullet4)), "\n",
                getBulletText(getString(R.string.training_lesson20_bullet5))
            )
            return null
        }

    private val cleanEnvSubtitle: String?
        get() {
            // A heading followed by nine bulleted points, built the same way as the other bulleted
            // subtitles.
            textSubTitle.text = TextUtils.concat(
                getString(R.string.training_lesson26_title), "\n",
                getBulletText(getString(R.string.training_lesson26_bullet1)), "\n",
                getBulletText(getString(R.string.training_lesson26_bullet2)), "\n",
                getBulletText(getString(R.string.training_lesson26_bullet3)), "\n",
                getBulletText(getString(R.string.training_lesson26_bullet4)), "\n",
                getBulletText(getString(R.string.training_lesson26_bullet5)), "\n",
                getBulletText(getString(R.string.training_lesson26_bullet6)), "\n",
                getBulletText(getString(R.string.training_lesson26_bullet7)), "\n",
                getBulletText(getString(R.string.training_lesson26_bullet8)), "\n",
                getBulletText(getString(R.string.training_lesson26_bullet9))
            )
            return null
        }

    private val reducingContactSubtitle: String?
        get() {
            // A heading followed by seven bulleted points.
            textSubTitle.text = TextUtils.concat(
                getString(R.string.training_lesson30_title), "\n",
                getBulletText(getString(R.string.training_lesson30_bullet1)), "\n",
                getBulletText(getString(R.string.training_lesson30_bullet2)), "\n",
                getBulletText(getString(R.string.training_lesson30_bullet3)), "\n",
                getBulletText(getString(R.string.training_lesson30_bullet4)), "\n",
                getBulletText(getString(R.string.training_lesson30_bullet5)), "\n",
                getBulletText(getString(R.string.training_lesson30_bullet6)), "\n",
                getBulletText(getString(R.string.training_lesson30_bullet7))
            )
            return null
        }

    /**
     * Wraps one point in a span that draws a bullet before the text.
     */
    private fun getBulletText(point: String): SpannableString {
        val spannable = SpannableString(point)
        // BulletSpan(15) sets a 15-pixel gap between the bullet and the text. The span covers the
        // whole string from 0 to its length, and flags of 0 apply no special behaviour at the span
        // edges.
        spannable.setSpan(BulletSpan(15), 0, point.length, 0)
        return spannable
    }

    private fun setupListeners() {
        // Each accepted click advances the shared step once and navigates.
        btnNext.setThrottleFirstOnClickListener { navigateToNext() }
    }

    private fun navigateToNext() {
        // nextStep runs first, so isQuiz is read for the step just entered. The screen opened by
        // either action reads that same step from the shared view model.
        viewModel.nextStep()
        val isQuiz = viewModel.isQuiz
        if (isQuiz) navigate(
            R.id.toQuiz
        ) else if (isQuiz.not()) navigate(R.id.toTraining)
    }
}
