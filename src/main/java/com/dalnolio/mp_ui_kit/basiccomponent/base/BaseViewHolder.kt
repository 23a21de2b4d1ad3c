/*
 * Keeps the last bound model on the holder and passes it, with its optional neighbours, to the
 * subclass's bind; the styler is resolved from Koin on first use.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

/***
 * Basic ViewHolder class that handle acquiring of generic [T] model
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var item: T? = null

    val context: Context by lazy { itemView.context }

    val styler: Styler by KoinContextHandler.get().inject()

    /**
     * Sets item before bind runs, so bind and any click handler always read the current model.
     */
    open fun internalBind(item: T, prevItem: T? = null, nextItem: T? = null) {
        this.item = item
        bind(item, prevItem, nextItem)
    }

    abstract fun bind(item: T, prevItem: T?, nextItem: T?)
}
