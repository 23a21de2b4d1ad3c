/*
 * Tracks any number of chosen item positions for a RecyclerView adapter and tells the adapter
 * which rows to redraw when that set changes.
 */
package com.dalnolio.app.ui.activity.editprofile.picker.selector.delegate

import androidx.recyclerview.widget.RecyclerView

class MultiSelectionDelegate(private val recyclerAdapter: RecyclerView.Adapter<*>) :
    SelectionDelegate {
    private val selectedIndexes = mutableListOf<Int>()

    override fun setSelectedIndexes(indexes: List<Int>) {
        selectedIndexes.clear()
        selectedIndexes.addAll(indexes)
        recyclerAdapter.notifyDataSetChanged()
    }

    override fun isIndexSelected(index: Int): Boolean {
        return selectedIndexes.contains(index)
    }

    /**
     * Toggles the index: a chosen index is dropped and any other is added, so {1, 4} with 4 gives
     * {1}. The non-null payload sends the refresh through the adapter's payload-aware bind.
     */
    override fun setItemSelection(index: Int) {
        if (selectedIndexes.contains(index)) {
            selectedIndexes.remove(index)
        } else {
            selectedIndexes.add(index)
        }
        recyclerAdapter.notifyItemChanged(index, Any())
    }

    override fun isItemsSelected(): Boolean = selectedIndexes.isNotEmpty()
}
