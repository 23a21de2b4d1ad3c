/*
 * RecyclerView adapter base that keeps its own item list and applies every change through
 * DiffUtil. set, append and prepend build the full new list and pass it to applyDiffs. applyDiffs
 * compares that list with the current one using the subclass's areItemsTheSame and
 * areContentsTheSame, swaps the stored items, then dispatches the resulting updates. View holders
 * come from inflating the layout id that layoutProvider chooses for the view type, then calling
 * providesViewHolder.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class RawBaseAdapter<T, Adapter : RecyclerView.ViewHolder>(
    private val layoutProvider: (viewType: Int) -> Int
) : androidx.recyclerview.widget.RecyclerView.Adapter<Adapter>() {

    private val _items = mutableListOf<T>()
    /**
     * Returns a copy, so callers cannot change the adapter's list, and the copy does not follow
     * later updates.
     */
    val items: List<T> get() = _items.toList()

    open val internalLayoutProvider: (viewType: Int) -> Int get() = layoutProvider

    open fun set(newItems: List<T>) {
        applyDiffs(newItems)
    }

    /**
     * For example, stored [A, B] and items [C] give [A, B, C]. If A and B match themselves,
     * DiffUtil reports one insertion at position 2.
     */
    open fun append(items: List<T>) {
        val newItems = ArrayList<T>().apply {
            addAll(_items)
            addAll(items)
        }
        applyDiffs(newItems)
    }

    open fun prepend(items: List<T>) {
        val newItems = ArrayList<T>().apply {
            addAll(items)
            addAll(this@RawBaseAdapter._items)
        }
        applyDiffs(newItems)
    }

    /**
     * Returns null for positions outside 0 until itemCount, such as -1 or itemCount, whereas
     * getItemById throws for the same input.
     */
    fun getItemByIdOrNull(position: Int): T? {
        return if (position in 0 until itemCount) {
            _items[position]
        } else {
            null
        }
    }

    fun getItemById(position: Int): T = _items[position]

    fun getItemIndex(item: T): Int = _items.indexOf(item)

    fun getItemByPredicate(predicate: (T) -> Boolean): T? {
        return _items.firstOrNull(predicate)
    }

    fun indexOf(predicate: (T) -> Boolean): Int {
        return _items.indexOfFirst(predicate)
    }

    abstract fun providesViewHolder(view: View, viewType: Int): Adapter

    open fun internalProvidesViewHolder(view: View, viewType: Int): Adapter {
        return providesViewHolder(view, viewType)
    }

    abstract fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    abstract fun areContentsTheSame(oldItem: T, newItem: T): Boolean

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Adapter {
        val view = LayoutInflater.from(parent.context)
            .inflate(internalLayoutProvider(viewType), parent, false)
        return providesViewHolder(view, viewType)
    }

    override fun getItemCount(): Int = _items.size

    private fun applyDiffs(newItems: List<T>) {
        DiffUtil.calculateDiff(
            object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = _items.size

                override fun getNewListSize(): Int = newItems.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    this@RawBaseAdapter.areItemsTheSame(
                        this@RawBaseAdapter._items[oldItemPosition],
                        newItems[newItemPosition]
                    )

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    this@RawBaseAdapter.areContentsTheSame(
                        this@RawBaseAdapter._items[oldItemPosition],
                        newItems[newItemPosition]
                    )
            }
        ).apply {
            // The diff is calculated before this point, while the callbacks still read the old
            // items. The list is replaced before dispatchUpdatesTo so that the counts RecyclerView
            // sees match the new list.
            _items.clear()
            _items.addAll(newItems)
        }.dispatchUpdatesTo(this)
    }
}
