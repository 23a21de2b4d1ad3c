/*
 * Builds a vertical list of drink rows, one per option, each with a tinted icon, a title, a volume
 * in millilitres, a count and minus/plus buttons. setAlcoholOptions must run first, because it
 * tags each row with its option id, and setAlcoholAnswers later finds rows by that tag to show
 * counts and enable or disable buttons. Button taps only report the option id through the two
 * listeners; a row's count and buttons change only when answers are pushed back in.
 */
package com.dalnolio.monitoring.alcohol.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.dalnolio.app.R
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.ext.setTintCompat
import com.dalnolio.monitoring.ui.util.measurement.MeasurementUnit
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholItemOptionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerItemViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.lalcohol_layout_alcohol_item.view.*

import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class AlcoholItemView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Counts run from 0 to 99; the three bound checks overlap at 1 and 98, so the order of the
     * checks in setAlcoholAnswers decides which branch wins.
     */
    companion object {
        private const val MAX_COUNTER_LIMIT = 99
        private const val HIGH_COUNTER_LIMIT = 98
        private const val LOW_COUNTER_LIMIT = 1
        private const val MIN_COUNTER_VALUE = 0
    }

    /**
     * Each listener gets the tapped row's option id; a null listener makes that tap do nothing.
     */
    var onAlcoholItemNegativeListener: ((String) -> Unit)? = null
    var onAlcoholItemPositiveListener: ((String) -> Unit)? = null

    @OptIn(KoinInternal::class)
    private val styler by lazy(mode = LazyThreadSafetyMode.NONE) {
        KoinContextHandler.get().scopeRegistry.rootScope.get<Styler>()
    }

    init {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Clears the old rows first, so calling it again replaces the list rather than appending to
     * it.
     */
    fun setAlcoholOptions(alcoholItems: List<AlcoholItemOptionViewData>) {
        removeAllViews()
        setupAlcoholItems(alcoholItems)
    }

    private fun setupAlcoholItems(alcoholItems: List<AlcoholItemOptionViewData>) {
        val inflater = LayoutInflater.from(context)
        alcoholItems.forEach { alcoholItem ->
            addOptionItemView(inflater, alcoholItem)
        }
    }

    private fun addOptionItemView(inflater: LayoutInflater, alcoholItem: AlcoholItemOptionViewData) {
        // mutate() gives this row its own drawable state, so the tint is not shared with other
        // users of the same resource.
        val icon = ContextCompat.getDrawable(context, alcoholItem.iconType.iconDrawableId)
            ?.mutate()
            ?.also { icon -> icon.setTintCompat(styler.colorStyler.primaryColor) }

        // Inflated with attachToRoot false so the parent's layout params apply, then added
        // explicitly below.
        val alcoholItemView = inflater.inflate(R.layout.lalcohol_layout_alcohol_item, this, false).apply {
            id = alcoholItem.id.hashCode()
            // The tag holds the raw option id that getMatchingItemView searches for.
            tag = alcoholItem.id

            textViewAlcoholItemTitle.text = alcoholItem.label
            textViewAlcoholItemTitle.setTextColor(styler.colorStyler.darkTextColor)
            textViewAlcoholItemTitle.setTypeStyle(styler.typeStyler.action1)

            viewAlcoholItemIcon.contentDescription = alcoholItem.label
            viewAlcoholItemIcon.setImageDrawable(icon)

            textViewAlcoholItemVolume.text = getFormattedVolume(alcoholItem.volume)
            textViewAlcoholItemVolume.setTypeStyle(styler.typeStyler.body2)

            textViewAlcoholItemCount.setTextColor(styler.colorStyler.darkTextColor)
            textViewAlcoholItemCount.setTypeStyle(styler.typeStyler.action1)

            buttonAlcoholItemCountNegative.setOnClickListener {
                onAlcoholItemNegativeListener?.invoke(alcoholItem.id)
            }
            buttonAlcoholItemCountPositive.setOnClickListener {
                onAlcoholItemPositiveListener?.invoke(alcoholItem.id)
            }
        }

        addView(alcoholItemView)
    }

    /**
     * For example, a volume of 330 becomes "330" followed by the localized millilitre unit string.
     */
    private fun getFormattedVolume(volume: Int) = "$volume${MeasurementUnit.MilliLitres.getUnitString(context)}"

    fun setAlcoholAnswers(alcoholItemsAnswers: List<AlcoholQuestionAnswerItemViewData>) {
        alcoholItemsAnswers.forEach { alcoholAnswer ->
            getMatchingItemView(alcoholAnswer.id).apply {
                textViewAlcoholItemCount.text = alcoholAnswer.count.toString()
                // Example: 5 enables both buttons; 1 also lands here because this check runs
                // first, so only 0 disables the minus button and only 99 disables the plus button.
                if (isCountWithinBounds(alcoholAnswer.count)) {
                    buttonAlcoholItemCountNegative.enable()
                    buttonAlcoholItemCountPositive.enable()
                } else if (isCountWithinLowBound(alcoholAnswer.count)) {
                    buttonAlcoholItemCountNegative.disable()
                } else if (isCountWithinHighBound(alcoholAnswer.count)) {
                    buttonAlcoholItemCountPositive.disable()
                } else {
                    // Reached only for counts below 0 or above 99.
                    throw IllegalStateException("Counter is outside of allowed bounds: ${alcoholAnswer.count}")
                }
            }
        }
    }

    /**
     * Looks up a row by the option id stored as its tag, so it matches only rows built by
     * setAlcoholOptions.
     */
    private fun getMatchingItemView(itemId: String) = this.findViewWithTag<ViewGroup>(itemId)

    private fun isCountWithinBounds(count: Int) = count in LOW_COUNTER_LIMIT..HIGH_COUNTER_LIMIT
    private fun isCountWithinHighBound(count: Int) = count in HIGH_COUNTER_LIMIT..MAX_COUNTER_LIMIT
    private fun isCountWithinLowBound(count: Int) = count in MIN_COUNTER_VALUE..LOW_COUNTER_LIMIT
}
