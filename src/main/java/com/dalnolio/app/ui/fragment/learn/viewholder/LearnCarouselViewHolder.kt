/*
 * Shows one article in a Learn carousel: its title, a play icon for video content, and a thumbnail
 * from either a local drawable or a remote image. Remote thumbnails go through
 * MediaSectionViewModel: bind asks it to download, and the observer set up in init receives the
 * resulting URL and loads it with Glide.
 */
package com.dalnolio.app.ui.fragment.learn.viewholder

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dalnolio.app.R
import com.dalnolio.app.ui.fragment.learn.styler.updateStyle
import com.dalnolio.mp_model.learn.ArticleItem
import com.dalnolio.mp_ui_component.customview.sections.media.MediaSectionViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.base.ClickableBaseViewHolder
import com.dalnolio.mp_utils.NetworkUtils

import org.koin.core.context.KoinContextHandler

class LearnCarouselViewHolder(itemView: View, onClick: (ArticleItem) -> Unit):
        ClickableBaseViewHolder<ArticleItem>(itemView, onClick) {

    /**
     * Resolved lazily from the global Koin context on first access, which happens in init.
     */
    val viewModel: MediaSectionViewModel by KoinContextHandler.get().inject()

    init {
        updateStyle()
        // The item view's context must be a LifecycleOwner or this cast throws; each emitted URL
        // is loaded into this holder's thumbnail.
        viewModel.downloadedOriginalUrl.observe(itemView.context as LifecycleOwner, Observer {
            Log.e("LearnCarouselViewHolder",it)
            Glide
                .with(itemView.context)
                .load(Uri.parse(it))
                .transform(CenterCrop(), RoundedCorners(16))
                .into(itemView.findViewById<ImageView>(R.id.ivThumbnail))
        })
    }

    override fun bind(item: ArticleItem, prevItem: ArticleItem?, nextItem: ArticleItem?) {
        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        itemView.findViewById<ImageView>(R.id.ivPlay).visibility =
                if (item.content?.type == ArticleItem.Content.Type.VIDEO) View.VISIBLE else View.GONE
        item.thumbnailUrl?.apply {
            // Without a network the download is skipped, leaving whatever image the thumbnail
            // already shows.
            if (NetworkUtils.isNetworkAvailable(itemView.context)) {
                viewModel.downloadOriginalImage(this.key!!, item.thumbnailUrl?.bucket)
            }
        }
        item.thumbnailDrawableRes?.apply { loadLocalThumbnail(this) }
    }

    private fun loadLocalThumbnail(drawRes: Int) {
        Glide.with(itemView.context)
                .load(drawRes)
                .transform(CenterCrop(), RoundedCorners(16))
                .into(itemView.findViewById<ImageView>(R.id.ivThumbnail))
    }
}
