/*
 * Keeps at most one chosen position, with -1 meaning none, and notifies the adapter about each row
 * whose look changes.
 */
package com.dalnolio.app.ui.activity.editprofile.picker.selector.delegate

import androidx.recyclerview.widget.RecyclerView

class SingleSelectionDelegate(private val recyclerAdapter: RecyclerView.Adapter<*>) :
    SelectionDelegate {
    private var selectedIndex: Int = -1

    override fun setSelectedIndexes(indexes: List<Int>) {
        // An empty list keeps the current choice; otherwise only the first index counts, so [5, 7]
        // selects 5.
        selectedIndex = indexes.firstOrNull() ?: selectedIndex
        recyclerAdapter.notifyDataSetChanged()
    }

    override fun isIndexSelected(index: Int): Boolean {
        return index == selectedIndex
    }

    override fun setItemSelection(index: Int) {
        // Picking a new row redraws both the old row and the new one. Picking the chosen row
        // clears it, so 3 followed by 3 again leaves -1.
        if (index != selectedIndex) {
            val prevSelectedIndex = selectedIndex
            selectedIndex = index

            recyclerAdapter.notifyItemChanged(prevSelectedIndex, Any())
            recyclerAdapter.notifyItemChanged(selectedIndex, Any())
        } else {
            selectedIndex = -1
            recyclerAdapter.notifyItemChanged(index, Any())
        }
    }

    override fun isItemsSelected() = selectedIndex != -1
}
