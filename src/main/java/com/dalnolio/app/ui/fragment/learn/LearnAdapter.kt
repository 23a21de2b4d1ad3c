/*
 * Outer list of the learn screen, one row per section.
 */
package com.dalnolio.app.ui.fragment.learn

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.fragment.learn.viewholder.LearnViewHolder
import com.dalnolio.mp_model.learn.ArticleItem
import com.dalnolio.mp_model.learn.SectionItem
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseAdapter

/**
 * The learn sections, one row each, every row a carousel of its articles.
 */
class LearnAdapter(
    private val onRowClick: (ArticleItem) -> Unit
) : BaseAdapter<SectionItem>({ R.layout.item_learn_section }) {

    // Every row gets the same onRowClick, so article taps inside any carousel reach one handler.
    override fun providesViewHolder(view: View, viewType: Int) = LearnViewHolder(view, onRowClick)

    // Sections are matched by id, and content by equals on the whole section, which includes its
    // articles.
    override fun areItemsTheSame(oldItem: SectionItem, newItem: SectionItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SectionItem, newItem: SectionItem) = oldItem == newItem
}
