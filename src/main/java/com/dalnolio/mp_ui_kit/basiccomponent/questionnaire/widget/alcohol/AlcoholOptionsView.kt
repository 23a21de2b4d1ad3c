/*
 * Builds a vertical list of alcohol option rows, one inflated row per option, each with a title, a
 * tinted icon, a subtitle summarising the answers and an add or edit action. setAlcoholOptions
 * clears the list, then for each option finds the answer section whose id equals the option id and
 * hands both to addOptionView. The subtitle and the action text both depend on isAnswered, which
 * needs a non-null section with at least one item. Clicking a row passes its option and matched
 * section, possibly null, to onAlcoholOptionClickListener. Colours and type styles come from an
 * injected Styler.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.alcohol

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalnolio.ext.gone
import com.dalnolio.ext.setTintCompat
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholItemOptionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerItemViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler

import org.koin.core.context.KoinContextHandler

class AlcoholOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily through Koin's global context, so Koin must be started with a Styler
     * definition before the first row is built.
     */
    private val styler: Styler by KoinContextHandler.get().inject()
    /**
     * Items are joined with a bare comma and no space.
     */
    private val commaSeparator = ","

    /**
     * Read at click time, so a listener set after setAlcoholOptions still applies to rows that
     * already exist.
     */
    var onAlcoholOptionClickListener: ((AlcoholQuestionOptionViewData, AlcoholQuestionAnswerSectionViewData?) -> Unit)? =
        null

    init {
        orientation = VERTICAL
    }

    fun setAlcoholOptions(
        alcoholOptions: List<AlcoholQuestionOptionViewData>,
        alcoholAnswers: List<AlcoholQuestionAnswerSectionViewData>?
    ) {
        // Clearing first lets repeated calls replace the rows instead of appending to them.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        alcoholOptions.forEachIndexed { index, option ->
            val matchingItem = alcoholAnswers?.let { findMatchingAnswer(it, option.id) }
            addOptionView(
                inflater = inflater,
                option = option,
                answers = matchingItem,
                isStartOfList = isStartOfList(index)
            )
        }
    }

    /**
     * This method takes the [AlcoholQuestionOptionViewData] and [AlcoholQuestionAnswerSectionViewData]
     * data and add a UI for this item to the list UI.
     */
    private fun addOptionView(
        inflater: LayoutInflater,
        option: AlcoholQuestionOptionViewData,
        answers: AlcoholQuestionAnswerSectionViewData?,
        isStartOfList: Boolean
    ) {
        // mutate gives this row its own drawable state, so the tint does not spread to other users
        // of the same resource; a missing resource yields a null icon.
        val optionIcon = ContextCompat.getDrawable(context, option.icon.iconDrawableId)?.mutate().also {
            it?.setTintCompat(styler.colorStyler.primaryColor)
        }
        // The row is inflated against this view for its layout params but not attached; it is
        // added explicitly at the end.
        val optionView = inflater.inflate(R.layout.fqnr_layout_item_alcohol_option, this, false)
            .apply {
                // The view id is the hash of the option id, so equal or colliding ids give rows
                // the same view id.
                id = option.id.hashCode()
                findViewById<TextView>(R.id.textViewAlcoholOptionTitle).text = option.title
                findViewById<TextView>(R.id.textViewAlcoholOptionTitle).setTextColor(styler.colorStyler.darkTextColor)
                findViewById<TextView>(R.id.textViewAlcoholOptionTitle).setTypeStyle(styler.typeStyler.action1)
                findViewById<TextView>(R.id.textViewAlcoholOptionSubTitle).setTypeStyle(styler.typeStyler.body2)
                findViewById<ImageView>(R.id.viewAlcoholOptionIcon).contentDescription = option.title
                findViewById<ImageView>(R.id.viewAlcoholOptionIcon).setImageDrawable(optionIcon)
                findViewById<TextView>(R.id.textViewAlcoholOptionAction).setTextColor(styler.colorStyler.purpleTextColor)
                findViewById<TextView>(R.id.textViewAlcoholOptionAction).setTypeStyle(styler.typeStyler.action1)

                // Only the row at index 0 loses its divider, so the list does not open with a
                // line.
                if (isStartOfList) {
                    findViewById<View>(R.id.viewAlcoholOptionDivider).gone()
                }

                val textViewAlcoholOptionSubTitle: TextView = findViewById(R.id.textViewAlcoholOptionSubTitle)
                setupOptionSubtitle(
                    subTitleTextView = textViewAlcoholOptionSubTitle,
                    option = option,
                    answer = answers
                )

                val textViewAlcoholOptionAction: TextView = findViewById<TextView>(R.id.textViewAlcoholOptionAction)
                setupOptionAction(
                    actionTextView = textViewAlcoholOptionAction,
                    answer = answers
                )

                setOnClickListener { onAlcoholOptionClickListener?.invoke(option, answers) }
            }
        addView(optionView)
    }

    private fun setupOptionSubtitle(
        subTitleTextView: TextView,
        option: AlcoholQuestionOptionViewData,
        answer: AlcoholQuestionAnswerSectionViewData?
    ) {
        if (isAnswered(answer)) {
            // isAnswered has already ruled out null, but the compiler cannot smart-cast through a
            // function call, so requireNotNull restates it.
            setOptionSubtitleWithAnswers(subTitleTextView, option, requireNotNull(answer))
        } else {
            subTitleTextView.text = context.getString(R.string.questionnaire_alcohol_none)
        }
    }

    private fun setOptionSubtitleWithAnswers(
        subTitleTextView: TextView,
        option: AlcoholQuestionOptionViewData,
        answer: AlcoholQuestionAnswerSectionViewData
    ) {
        // Each answered item is matched to its option item by id and formatted, so two answered
        // items produce two formatted parts joined by the separator.
        subTitleTextView.text = answer.items.joinToString(
            commaSeparator,
            transform = { answerItemViewData ->
                val itemOption = findMatchingItem(option, answerItemViewData.id)
                getOptionSubTitleText(itemOption, answerItemViewData)
            }
        )
    }

    private fun getOptionSubTitleText(
        itemOption: AlcoholItemOptionViewData,
        answerItemViewData: AlcoholQuestionAnswerItemViewData
    ): String {
        val count = answerItemViewData.count
        // The count fills the first format argument and the singular or plural word fills the
        // second.
        return context.getString(
            R.string.fqnr_alcohol_item_format,
            count,
            getQuantityString(itemOption, count)
        )
    }

    private fun setupOptionAction(
        actionTextView: TextView,
        answer: AlcoholQuestionAnswerSectionViewData?
    ) {
        when {
            isAnswered(answer) -> setOptionActionToEdit(actionTextView)
            else -> setOptionActionToAdd(actionTextView)
        }
    }

    private fun setOptionActionToEdit(actionTextView: TextView) {
        actionTextView.text = context.getString(R.string.common_action_edit)
        // The grey overrides the purple set when the row was built; the add state keeps that
        // purple.
        actionTextView.setTextColor(ContextCompat.getColor(context, R.color.libui_charcoal_grey))
    }

    private fun setOptionActionToAdd(actionTextView: TextView) {
        actionTextView.text = context.getString(R.string.common_action_add)
    }

    private fun findMatchingAnswer(
        allSectionAnswers: List<AlcoholQuestionAnswerSectionViewData>,
        optionId: String
    ): AlcoholQuestionAnswerSectionViewData? {
        // If several sections share the option id, the first one wins; if none does, the result is
        // null.
        return allSectionAnswers.firstOrNull { itemAnswers -> itemAnswers.id == optionId }
    }

    private fun findMatchingItem(
        option: AlcoholQuestionOptionViewData,
        optionId: String
    ): AlcoholItemOptionViewData {
        // first throws NoSuchElementException when an answer item id is not among the option's
        // alcoholItems.
        return option.alcoholItems.first { item -> item.id == optionId }
    }

    private fun isAnswered(answer: AlcoholQuestionAnswerSectionViewData?): Boolean {
        // A section with an empty items list counts as unanswered.
        return answer != null && answer.items.isNotEmpty()
    }

    private fun getQuantityString(itemOption: AlcoholItemOptionViewData, count: Int): String {
        // Only a count of exactly 1 takes the singular form, so 0 and 2 both take the plural.
        return if (count == 1) itemOption.singular else itemOption.plural
    }

    private fun isStartOfList(index: Int) = index == 0
}
