/*
 * Binds one editable phone field of the profile form to a TextInputView and reports each text
 * change back to the owner. The text watcher is added once in init and reads whichever item is
 * bound at that moment, so a recycled holder always edits its latest field. bind pushes the item's
 * mask, label, text and error state into the view. Both paths share one validate step.
 */
package com.dalnolio.app.ui.activity.editprofile.viewholder

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.TextValue
import com.dalnolio.app.ui.activity.editprofile.Validator
import com.dalnolio.app.ui.activity.editprofile.Value
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView

class PhoneFieldViewHolder(
    itemView: View,
    onChange: (String, TextValue) -> Unit
) : BaseViewHolder<EditProfileField>(itemView) {

    init {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput).apply {
            addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                        // Copying the bound TextValue with the new text keeps its other
                        // properties. When the field holds no TextValue yet, a fresh one is built,
                        // and null text becomes an empty string.
                        val textValue = (item?.value as? TextValue)?.copy(text?.toString())
                            ?: TextValue(
                                text?.toString() ?: ""
                            )
                        validate(this@apply, textValue)
                        // Before the first bind, item is null, so edits are checked against no
                        // validators and nothing is reported.
                        item?.id?.let { onChange(it, textValue) }
                    }
                }
            )
        }
    }

    override fun bind(
        item: EditProfileField,
        prevItem: EditProfileField?,
        nextItem: EditProfileField?
    ) = itemView.findViewById<TextInputView>(R.id.tivTextInput).run {
        mask = item.mask
        hint = this.context.getString(item.label)
        label = this.context.getString(item.label)
        text = (item.value as? TextValue)?.value
        validate(this, item.value)
    }

    private fun validate(tivTextInput: TextInputView, textValue: Value?) {
        (item?.validators ?: emptyList<Validator>()).run {
            // The error is cleared first, then each failing validator overwrites it, so the last
            // failing one wins. With [required, format] both failing, only format's errorText is
            // shown.
            tivTextInput.error = null
            forEach {
                if (!it.validate(textValue))
                    tivTextInput.error = it.errorText
            }

        }
    }
}
