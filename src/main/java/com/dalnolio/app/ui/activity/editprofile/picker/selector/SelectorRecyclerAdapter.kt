/*
 * Shows Option rows, all inflated from one layout, and keeps their selection state in a
 * SelectionDelegate chosen by the multi-select flag. A tap goes from the view holder to the
 * delegate, and then itemClicked reports whether anything is still selected. Binding and
 * selectedItems read the selection back by position.
 */
package com.dalnolio.app.ui.activity.editprofile.picker.selector

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.Option
import com.dalnolio.app.ui.activity.editprofile.picker.selector.delegate.MultiSelectionDelegate
import com.dalnolio.app.ui.activity.editprofile.picker.selector.delegate.SelectionDelegate
import com.dalnolio.app.ui.activity.editprofile.picker.selector.delegate.SingleSelectionDelegate
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseAdapter
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder

class SelectorRecyclerAdapter(isMultipleSelect: Boolean,
                              private val itemClicked: (Boolean) -> Unit) : BaseAdapter<Option>({ R.layout.item_selector_picker }) {

    private val selectionDelegate: SelectionDelegate =
        if (isMultipleSelect) {
            MultiSelectionDelegate(this)
        } else {
            SingleSelectionDelegate(this)
        }

    fun setSelectedIndexes(indexes: List<Int>) {
        selectionDelegate.setSelectedIndexes(indexes)
    }

    // Looks up each item's index and keeps the items the delegate marks as selected, so the result
    // follows list order rather than tap order.
    fun selectedItems(): List<Option> = items.filter { selectionDelegate.isIndexSelected(getItemIndex(it)) }

    override fun providesViewHolder(view: View, viewType: Int): SelectorViewHolder =
        SelectorViewHolder(view) { selectionDelegate.setItemSelection(it); itemClicked(selectionDelegate.isItemsSelected()) }

    // Rows count as the same item when their labels match, so two options with one label are
    // treated as a single row when the list is updated.
    override fun areItemsTheSame(oldItem: Option, newItem: Option) = oldItem.label == newItem.label

    override fun areContentsTheSame(oldItem: Option, newItem: Option) = oldItem.value == newItem.value

    // After the base binding, applies the delegate's selection state for this position to the row.
    override fun onBindViewHolder(holder: BaseViewHolder<Option>, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as? SelectorViewHolder)?.run {
            setSelected(selectionDelegate.isIndexSelected(position))
        }
    }
}
