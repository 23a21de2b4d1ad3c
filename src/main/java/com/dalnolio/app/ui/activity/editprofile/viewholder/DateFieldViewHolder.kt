/*
 * Shows one date field of the edit-profile list as a text input that is not typed into: it shows
 * the field's DateValue as a formatted date and passes the whole field to openSelectorValue when
 * tapped, so the date is picked elsewhere. bind fills in hint, label and text from the field, then
 * calls validate, which clears the error and applies the field's validators again.
 */
package com.dalnolio.app.ui.activity.editprofile.viewholder

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.DateValue
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.Value
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.toBirthDate
import org.koin.core.context.KoinContextHandler

class DateFieldViewHolder(
    itemView: View,
    private val openSelectorValue: (EditProfileField) -> Unit
) : BaseViewHolder<EditProfileField>(itemView) {

    /**
     * Koin's inject is lazy, so the global context is first asked for this when bind formats a
     * date, not when the holder is built.
     */
    private val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().inject()

    init {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput)

        tivTextInput.setOnClickListener {
            // Reads whichever item is bound when the tap happens; if no item has been set yet, the
            // tap does nothing.
            item?.let { openSelectorValue(it) }
        }
    }

    override fun bind(item: EditProfileField, prevItem: EditProfileField?, nextItem: EditProfileField?) {
        val tivTextInput = itemView.findViewById<TextInputView>(R.id.tivTextInput)

        tivTextInput.hint = tivTextInput.context.getString(item.label)
        tivTextInput.label = tivTextInput.context.getString(item.label)
        tivTextInput.text = (item.value as? DateValue)?.value?.toBirthDate(dateTimeUtil)
        validate(tivTextInput, item.value)
    }

    private fun validate(tivTextInput: TextInputView, value: Value) {
        val validators = item?.validators ?: emptyList()

        // remove errors
        tivTextInput.error = null

        // apply validator
        validators.forEach {
            if (!it.validate(value)) {
                // Each failing validator overwrites the previous error, so when two fail, the
                // second one's errorText is shown.
                tivTextInput.error = it.errorText
            }
        }
    }
}
