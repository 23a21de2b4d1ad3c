/*
 * List adapter whose items are plain title strings. Each row's holder receives the click callback.
 */
package com.dalnolio.app.profile.ui.adapter

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.profile.ui.viewholder.AboutHumaViewHolder
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseAdapter
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder

/**
 * One row per about entry; a tap reports the row's title to onClick.
 */
class AboutHumaAdapter(
    private val onClick: (String) -> Unit
) : BaseAdapter<String>({ R.layout.item_about_huma }) {

    // Every holder shares the same onClick, so all rows report to one handler.
    override fun providesViewHolder(view: View, viewType: Int): BaseViewHolder<String> =
        AboutHumaViewHolder(view, onClick)

    // Identity and content are the same test for strings, so two equal titles count as the same
    // item when the list is diffed.
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}
