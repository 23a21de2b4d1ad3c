/*
 * Binds profile fields to rows, using each field's Type ordinal as the view type to choose both a
 * layout and a view holder. Typing rows get internalNotifyValue, which writes into the field
 * without rebinding. Picker rows get the activity's callback and are updated later through
 * notifyValue. Both whens must cover every Type that appears, or an IllegalArgumentException is
 * thrown.
 */
package com.dalnolio.app.ui.activity.editprofile

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.viewholder.DateFieldViewHolder
import com.dalnolio.app.ui.activity.editprofile.viewholder.DateOfBirthFieldViewHolder
import com.dalnolio.app.ui.activity.editprofile.viewholder.EmailFieldViewHolder
import com.dalnolio.app.ui.activity.editprofile.viewholder.MultiSelectionFieldViewHolder
import com.dalnolio.app.ui.activity.editprofile.viewholder.NumberFieldViewHolder
import com.dalnolio.app.ui.activity.editprofile.viewholder.PhoneFieldViewHolder
import com.dalnolio.app.ui.activity.editprofile.viewholder.SingleSelectionFieldViewHolder
import com.dalnolio.app.ui.activity.editprofile.viewholder.TextFieldViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseAdapter
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder

class EditProfileAdapter(
    private val openSelectorValue: (EditProfileField) -> Unit
) : BaseAdapter<EditProfileField>(
    { viewType ->
        when (viewType) {
            Type.TEXT.ordinal -> R.layout.item_field_edit_profile_text
            Type.NUMBER.ordinal -> R.layout.item_field_edit_profile_number
            Type.EMAIL.ordinal -> R.layout.item_field_edit_profile_email
            Type.PHONE.ordinal -> R.layout.item_field_edit_profile_phone
            Type.DATE.ordinal,
            Type.DATE_OF_BIRTH.ordinal,
            Type.SINGLE_SELECTOR.ordinal,
            Type.MULTI_SELECTOR.ordinal -> R.layout.item_field_edit_profile_non_input
            else -> throw IllegalArgumentException("Unhandled field type")
        }
    }
) {

    private fun internalNotifyValue(id: String, value: Value) {
        // When the lookup yields null for an unknown id, nothing is written.
        getItemByPredicate { it.id == id }?.let { it.value = value }
    }

    fun notifyValue(id: String, value: Value) {
        internalNotifyValue(id, value)
        // The row is rebound after the write so it shows the value returned by a picker.
        notifyItemChanged(indexOf { it.id == id })
    }

    override fun getItemViewType(position: Int): Int {
        // getItemById is called with the adapter position here; the field's Type ordinal becomes
        // the view type.
        return getItemById(position).type.ordinal
    }

    override fun providesViewHolder(view: View, viewType: Int): BaseViewHolder<EditProfileField> {
        return when (viewType) {
            // No notifyItemChanged on this path, so the row being typed into is not rebound on
            // each change.
            Type.TEXT.ordinal -> TextFieldViewHolder(view, ::internalNotifyValue)
            Type.NUMBER.ordinal -> NumberFieldViewHolder(view, ::internalNotifyValue)
            Type.EMAIL.ordinal -> EmailFieldViewHolder(view, ::internalNotifyValue)
            Type.PHONE.ordinal -> PhoneFieldViewHolder(view, ::internalNotifyValue)
            Type.DATE.ordinal -> DateFieldViewHolder(view, openSelectorValue)
            Type.DATE_OF_BIRTH.ordinal -> DateOfBirthFieldViewHolder(view, openSelectorValue)
            Type.SINGLE_SELECTOR.ordinal -> SingleSelectionFieldViewHolder(view, openSelectorValue)
            Type.MULTI_SELECTOR.ordinal -> MultiSelectionFieldViewHolder(view, openSelectorValue)
            else -> throw IllegalArgumentException("Unhandled field type")
        }
    }

    override fun areItemsTheSame(oldItem: EditProfileField, newItem: EditProfileField) =
        oldItem.id == newItem.id

    // Only value is compared, so a change to any other property of a field with the same id is not
    // seen as a content change.
    override fun areContentsTheSame(oldItem: EditProfileField, newItem: EditProfileField) =
        oldItem.value == newItem.value
}
