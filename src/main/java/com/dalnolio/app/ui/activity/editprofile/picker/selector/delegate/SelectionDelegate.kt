/*
 * Contract for tracking which adapter positions are chosen and for toggling them on tap.
 */
package com.dalnolio.app.ui.activity.editprofile.picker.selector.delegate

interface SelectionDelegate {
    fun setSelectedIndexes(indexes: List<Int>)
    fun isIndexSelected(index: Int): Boolean
    fun setItemSelection(index: Int)
    fun isItemsSelected(): Boolean
}
