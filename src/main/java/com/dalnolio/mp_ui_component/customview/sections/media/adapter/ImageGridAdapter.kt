/*
 * Shows a fixed list of MediaSectionState items as image tiles. Each tile loads its fileUrl image
 * with a fallback and sets its duration label by media type. A tap passes the item at the holder's
 * current position to onMediaClick. The adapter never changes mediaList.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaSectionState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.FileUtils
import com.dalnolio.mp_utils.imagemanager.loadRoundCornersImageWithFallback
import kotlinx.android.synthetic.main.view_media_item.view.*
import org.koin.core.context.KoinContextHandler

/**
 * Both onBindViewHolder and the click listener index mediaList by position, so the list must keep
 * the size reported by getItemCount while it is shown.
 */
class ImageGridAdapter(private val mediaList: List<MediaSectionState>, private val onMediaClick: (MediaSectionState) -> Unit) :
    RecyclerView.Adapter<ImageGridAdapter.ViewHolder>() {
    /**
     * Both injections are lazy lookups in the global Koin context, so Koin must be started before
     * the first tile is bound.
     */
    private val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().inject()
    val styler: Styler by KoinContextHandler.get().inject()
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION (-1) when the holder is detached or awaiting
                // layout, and such a tap is ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onMediaClick(mediaList[position])
                }
            }
        }
        fun bind(mediaModel: MediaSectionState) {
            itemView.apply {
                // A null fileUrl starts no image load for this bind.
                mediaModel.fileUrl?.let {
                    this.imageACIV.loadRoundCornersImageWithFallback(it)
                }
                when (mediaModel.type) {
                    "VIDEOS" -> {
                        // The duration is read from the file each time a video tile is bound. A
                        // null fileUrl skips the call and leaves durationText null, which clears
                        // the label.
                        val duration = mediaModel.fileUrl?.let {
                            FileUtils.getMediaDuration(
                                context,
                                it)
                        }
                        val durationText = duration?.let { dateTimeUtil.convertToMinSecTime(it) }
                        // The duration text is styled and set only for "VIDEOS"; "PHOTOS" clears it,
                        // and other types leave tvDuration as the recycled view last had it.
                        updateStyle()
                        tvDuration.text = durationText
                    }
                    "PHOTOS" -> {
                        tvDuration.text = null
                    }
                }

            }
        }
    }

    /**
     * This is an extension on the item view so that the synthetic tvDuration resolves inside that
     * view.
     */
    private fun View.updateStyle() {
        this.tvDuration.setTypeStyle(styler.typeStyler.action1)
        this.tvDuration.setTextColor(styler.colorStyler.whiteColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_media_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mediaList[position])
    }
}
