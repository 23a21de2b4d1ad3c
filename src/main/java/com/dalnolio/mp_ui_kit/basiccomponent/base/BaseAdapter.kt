package com.dalnolio.mp_ui_kit.basiccomponent.base

/***
 * Basic Adapter type that support additional bind for previous, current and next item
 */
abstract class BaseAdapter<T>(layoutProvider: (Int) -> Int) :
    RawBaseAdapter<T, BaseViewHolder<T>>(layoutProvider) {

    /**
     * Neighbours are null at either end of the list, so the first item has no prevItem and the
     * last has no nextItem.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.internalBind(
            item = getItemById(position),
            prevItem = if (position - 1 >= 0) getItemById(position - 1) else null,
            nextItem = if (position + 1 < itemCount) getItemById(position + 1) else null
        )
    }
}
