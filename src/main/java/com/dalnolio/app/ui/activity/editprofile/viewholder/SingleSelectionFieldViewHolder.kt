/*
 * Shows a single-choice profile field in a TextInputView. A tap hands the bound field to a
 * caller-supplied selector opener instead of taking typed input. bind shows the selected option's
 * label and runs validation again, so the displayed choice changes only when the owner rebinds the
 * holder with an updated item.
 */
package com.dalnolio.app.ui.activity.editprofile.viewholder

import android.view.View

import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.SingleSelectorValue
import com.dalnolio.app.ui.activity.editprofile.Validator
import com.dalnolio.app.ui.activity.editprofile.Value
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView

class SingleSelectionFieldViewHolder(
    itemView: View,
    openSelectorValue: (EditProfileField) -> Unit
) : BaseViewHolder<EditProfileField>(itemView) {

    init {
        // The listener is set once and reads item at click time, so a recycled holder opens the
        // selector for its current field. Taps before any bind do nothing.
        itemView.findViewById<TextInputView>(R.id.tivTextInput)
            .setOnClickListener { item?.let { openSelectorValue.invoke(it) } }
    }

    override fun bind(
        item: EditProfileField,
        prevItem: EditProfileField?,
        nextItem: EditProfileField?
    ) =
        itemView.findViewById<TextInputView>(R.id.tivTextInput).run {
            mask = item.mask
            hint = this.context.getString(item.label)
            label = this.context.getString(item.label)
            text = (item.value as? SingleSelectorValue)?.getLabel()
            validate(this, item.value)
        }

    private fun validate(tivTextInput: TextInputView, value: Value?) {
        (item?.validators ?: emptyList<Validator>()).run {
            // The last failing validator's errorText is what stays visible. With no item or no
            // validators, the error is only cleared.
            tivTextInput.error = null
            forEach {
                if (!it.validate(value))
                    tivTextInput.error = it.errorText
            }
        }
    }
}
