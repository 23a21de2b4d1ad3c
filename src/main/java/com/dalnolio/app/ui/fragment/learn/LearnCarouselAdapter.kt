/*
 * Inner, per-section list of articles, built on the shared BaseAdapter.
 */
package com.dalnolio.app.ui.fragment.learn

import android.view.View
import com.dalnolio.app.R
import com.dalnolio.app.ui.fragment.learn.viewholder.LearnCarouselViewHolder
import com.dalnolio.mp_model.learn.ArticleItem
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseAdapter

/**
 * The articles of one learn section, side by side.
 */
class LearnCarouselAdapter(
    private val onClick: (ArticleItem) -> Unit
) : BaseAdapter<ArticleItem>({ R.layout.item_learn_carousel }) {

    // Each holder reports its article to the shared onClick.
    override fun providesViewHolder(view: View, viewType: Int) = LearnCarouselViewHolder(view, onClick)

    // Articles are matched by id, so an edited article updates in place instead of being replaced.
    override fun areItemsTheSame(oldItem: ArticleItem, newItem: ArticleItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ArticleItem, newItem: ArticleItem) = oldItem == newItem
}
