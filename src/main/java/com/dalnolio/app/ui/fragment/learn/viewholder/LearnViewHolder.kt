/*
 * Shows one Learn section: a title above a horizontal carousel of its articles, with clicks on an
 * article passed through to the onClick given at construction.
 */
package com.dalnolio.app.ui.fragment.learn.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnolio.app.R
import com.dalnolio.app.ui.fragment.learn.LearnCarouselAdapter
import com.dalnolio.app.ui.fragment.learn.styler.updateStyle
import com.dalnolio.mp_model.learn.ArticleItem
import com.dalnolio.mp_model.learn.SectionItem
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder

class LearnViewHolder(itemView: View, onClick: (ArticleItem) -> Unit): BaseViewHolder<SectionItem>(itemView) {

    /**
     * Built on first use in init, so each holder owns one adapter that bind refills.
     */
    private val carouselAdapter: LearnCarouselAdapter by lazy { LearnCarouselAdapter(onClick) }

    init {
        updateStyle()
        itemView.findViewById<RecyclerView>(R.id.tvLearnSection).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = carouselAdapter
        }
    }

    override fun bind(item: SectionItem, prevItem: SectionItem?, nextItem: SectionItem?) {
        // Articles are shown in ascending order, for example orders 3, 1, 2 appear as 1, 2, 3; a
        // null list clears the carousel.
        carouselAdapter.set(item.articles?.sortedBy { it.order } ?: listOf())
        itemView.findViewById<TextView>(R.id.tvLearnSectionTitle).text = item.title
    }
}
