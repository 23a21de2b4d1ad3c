/*
 * Shows a symptom name followed by a severity label, colored by how far the seek bar is moved. The
 * view model is injected through Koin. Once a lifecycle owner is attached, each LiveData emission
 * replaces the shown symptom, restyles the text, registers the seek bar listener again and renders
 * the label as for progress 0. Each progress change maps the progress to one scale entry, reports
 * it through onSeverityChanged and colors the severity between the light and full primary colors.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.labeledseekbar

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.dalnolio.mp_model.Scale
import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout

import kotlinx.android.synthetic.main.view_labeled_seekbar.view.*

import org.koin.core.context.KoinContextHandler

class LabeledSeekbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
BaseConstraintLayout<LabeledSeekbarState, LabeledSeekbarViewModel>(context, attrs, defStyle) {
    /**
     * Called with the chosen scale entry on every render, including progress changes not made by
     * the user, since fromUser is ignored.
     */
    var onSeverityChanged: ((Scale) -> Unit)? = null
    /**
     * Starts empty so rendering has a value before any emission, and falls back to an empty
     * Symptom when the emitted state is null.
     */
    private var symptom = Symptom()
    override val viewModel : LabeledSeekbarViewModel by KoinContextHandler.get().inject()

    init {
        // Inflation must come first because updateStyle reads tvText from this layout.
        View.inflate(context, R.layout.view_labeled_seekbar, this)
        updateStyle()
    }
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer {
            symptom = it?.symptom ?: Symptom()
            updateStyle()
            setupListeners()
            setSeekBarAndText(0)
        })
    }

    private fun setupListeners() {
        // SeekBar holds a single listener, so each emission replaces the previous one instead of
        // stacking them.
        sbSeverity.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setSeekBarAndText(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private fun setSeekBarAndText(progress: Int) {
        val text = getSymptomText()
        val colorPair = getSeverityColor(progress, symptom.scale.size)
        tvText.setText(
            getSymptomSeveritySpannableText(text, colorPair.first, colorPair.second),
            TextView.BufferType.SPANNABLE
        )
    }

    private fun getSeverityColor(progress: Int, severityCount: Int): Pair<String, Int> {
        val severity: String
        val operationalData = symptom
        // Integer division gives a step of 25 for four entries but 33 for three, so progress 99 or
        // 100 can reach one past the last entry.
        val step = 100 / severityCount

        // Clamp to the last severity when progress reaches the maximum
        val calculatedPosition = progress/(step)
        // With four entries, progress 100 gives 100 / 25 = 4, which equals the size, so the
        // position becomes 3; progress 30 gives position 1.
        val position = if (operationalData.scale.size == calculatedPosition) calculatedPosition -1 else calculatedPosition
        // The leading space separates the severity from the symptom text once both are appended.
        severity = " ${operationalData.scale[position].value}"
        onSeverityChanged?.invoke(operationalData.scale[position])

        // Fraction at the middle of the current step, e.g. 12,5 ; 37,5 ; 62,5 ; 87,5 for four severities
        val fraction: Float = (position * step + step / 2f)/100
        @ColorInt val startColor = styler.colorStyler.primaryLightColor
        @ColorInt val endColor = styler.colorStyler.primaryColor
        // Each ARGB channel is interpolated, so fraction 0 gives the light primary color and 1 the
        // full primary color.
        val color = ArgbEvaluatorCompat().evaluate(fraction, startColor, endColor)
        return Pair(severity, color)
    }

    private fun getSymptomSeveritySpannableText(
        symptomText: String,
        severity: String,
        @ColorInt severityColor: Int
    ): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val spannableText = SpannableString(symptomText)
        // Only the appended severity takes the interpolated color; the symptom text keeps the dark
        // text color.
        spannableText.setSpan(ForegroundColorSpan(styler.colorStyler.darkTextColor), 0, spannableText.length, 0)
        spannableStringBuilder.append(spannableText)
        val severitySpannableText = SpannableString(severity)
        severitySpannableText.setSpan(ForegroundColorSpan(severityColor), 0, severitySpannableText.length, 0)
        spannableStringBuilder.append(severitySpannableText)
        return spannableStringBuilder
    }

    /**
     * The symptom name is formatted into the resource string, and the severity is appended after
     * it.
     */
    private fun getSymptomText() = String.format(context.getString(R.string.flow_symptoms_severity_text),
        symptom.name
    )
}
