/*
 * Shows a symptom's title and severity value as one two-colored line, and toggles a selected look
 * when tapped. Text comes from the view model's LiveData, which is observed only once a lifecycle
 * owner is attached. Each tap flips a local selection flag, changes alpha and the check mark, then
 * reports the new value through the callback. Selection starts as true.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.selectabletextview

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import kotlinx.android.synthetic.main.text_view_selectable.view.*
import org.koin.core.context.KoinContextHandler

class SelectableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0

) : BaseConstraintLayout<SelectableTextViewState, SelectableTextViewModel>(context, attrs, defStyle) {
    /**
     * Called after each tap with the new selection value, once alpha and the check mark have
     * already changed.
     */
    var onSelectionChanged: ((isSelected: Boolean) -> Unit)? = null

    override val viewModel: SelectableTextViewModel by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Symptom is selected by default
     */
    @get:JvmName("getIsSelected")
    val isSelected: Boolean
        get() = isSymptomSelected
    private var isSymptomSelected = true

    /**
     * Inflation must come first, because updateStyle and setupListeners reach tvText and
     * clContainer from the inflated layout.
     */
    init {
        inflate(context, R.layout.text_view_selectable, this)
        updateStyle()
        setupListeners()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getLiveData().observe(lifecycleOwner, Observer {
            val text = String.format(context.getString(R.string.flow_symptoms_severity_text),
                    it?.symptomResult?.title)
            // The leading space separates the severity from the title text; a null result or scale
            // appends "null" through string concatenation.
            val severity = " " + it?.symptomResult?.severityScale?.value
            // The SPANNABLE buffer type keeps the color spans built below.
            tvText.setText(getSymptomSeveritySpannableText(text, severity), TextView.BufferType.SPANNABLE)
        })
    }

    private fun setupListeners() {
        clContainer.setOnClickListener {
            // Reads the old value: a selected view becomes dimmed, and INVISIBLE keeps the check
            // mark's space in the layout.
            if (isSymptomSelected) {
                alpha = 0.5f
                ivCheck.visibility = View.INVISIBLE
            } else {
                alpha = 1.0f
                ivCheck.visibility = View.VISIBLE
            }
            isSymptomSelected = !isSymptomSelected
            onSelectionChanged?.invoke(isSymptomSelected)
        }
    }

    /**
     * Each piece gets one color span over its whole length. For example, a 10-char text plus " 3"
     * gives black on indices 0–9 and primary color on 10–11.
     */
    private fun getSymptomSeveritySpannableText(text: String, severity: String): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()

        var spannableText = SpannableString(text)
        spannableText.setSpan(ForegroundColorSpan(styler.colorStyler.blackColor), 0, spannableText.length, 0)
        spannable.append(spannableText)

        spannableText = SpannableString(severity)
        spannableText.setSpan(ForegroundColorSpan(styler.colorStyler.primaryColor), 0, spannableText.length, 0)
        spannable.append(spannableText)

        return spannable
    }
}
