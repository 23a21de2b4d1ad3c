/*
 * Sends item-view clicks to the callback with the currently bound item; a click before any bind,
 * or with no callback, does nothing.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

import android.view.View

/***
 * Basic ViewHolder class that handle click internally
 */
abstract class ClickableBaseViewHolder<T>(itemView: View, onClick: ((T) -> Unit)?) :
    BaseViewHolder<T>(itemView) {

    init {
        itemView.setOnClickListener {
            val item = item

            if (item != null)
                onClick?.invoke(item)
        }
    }
}
