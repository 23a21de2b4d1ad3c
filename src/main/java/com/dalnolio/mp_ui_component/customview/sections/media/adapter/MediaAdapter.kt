/*
 * Shows a vertical media list in which date-title rows and image rows are mixed, choosing the row
 * type from the item's class. Callers fill the list through setData, which replaces its content
 * and redraws every row. When an image row is bound without a download link, it hands the item to
 * onDownloadCallback instead of loading a picture. Once the link is set on that same MediaObject,
 * update(position) rebinds the row so the image loads. Tapping an image row passes its MediaObject
 * to onFullViewCallback.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaInterface
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaTitle
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.imagemanager.loadRoundCornersImageWithFallback
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class MediaAdapter constructor(
    private val onDownloadCallback: (MediaObject) -> Unit,
    private val onFullViewCallback: (MediaObject) -> Unit,
) : RecyclerView.Adapter<MediaAdapter.ViewHolder>() {

    /**
     * Resolved from the Koin root scope on first read only, with no locking because of
     * LazyThreadSafetyMode.NONE; it is used by title rows for colour and text style.
     */
    @OptIn(KoinInternal::class)
    val styler: Styler by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope ->
        lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>() }
    }

    private val list = ArrayList<MediaInterface>()

    /**
     * The input is copied into the adapter's own list, so changing listInput later does not change
     * the rows shown.
     */
    fun setData(listInput: List<MediaInterface>) {
        list.clear()
        list.addAll(listInput)
        notifyDataSetChanged()
    }

    fun update(position: Int) {
        notifyItemChanged(position)
    }

    override fun getItemCount() = list.size

    /**
     * Any item that is a MediaTitle gives TITLE_TYPE (0), and everything else gives IMAGE_TYPE
     * (1); every item that is not a title must be a MediaObject, because ImageViewHolder.bind
     * casts to it.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list[position] is MediaTitle) {
            TITLE_TYPE
        } else {
            IMAGE_TYPE
        }
    }

    /**
     * Any view type other than TITLE_TYPE, not only IMAGE_TYPE, inflates the image layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TITLE_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_media_title, parent, false)
                TitleViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_media_item, parent, false)
                ImageViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
    }

    companion object {
        const val TITLE_TYPE = 0
        const val IMAGE_TYPE = 1
    }

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: MediaInterface)
    }


    /**
     * The click listener is set once per holder and reads the position at tap time, so a recycled
     * holder reports the item it currently shows.
     */
    inner class ImageViewHolder(itemView: View) : ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION (-1) while the row is being removed, and such a
                // tap is ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    list[position].takeIf {
                        it is MediaObject
                    }?.let {
                        onFullViewCallback.invoke(list[position] as MediaObject)
                    }
                }
            }
        }

        /**
         * Example: with downloadLink null or "", onDownloadCallback runs and the ImageView keeps
         * whatever it showed before; with a non-empty link, the image loads with rounded corners
         * and a grey placeholder.
         */
        override fun bind(item: MediaInterface) {
            val media = item as MediaObject
            if (media.downloadLink.isNullOrEmpty()) {
                onDownloadCallback.invoke(media)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.imageACIV)
                    .loadRoundCornersImageWithFallback(
                        media.downloadLink ?: "",
                        placeholder = R.drawable.background_grey_rounded,
                    )
            }
        }
    }

    inner class TitleViewHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * The date text, colour and type style are all reapplied on every bind, so a recycled
         * title row never keeps an earlier look.
         */
        override fun bind(item: MediaInterface) {
            val title = item as MediaTitle
            itemView.findViewById<AppCompatTextView>(R.id.tvDate).let {
                it.text = title.dateTime
            }
            itemView.findViewById<AppCompatTextView>(R.id.tvDate).setTextColor(styler.colorStyler.colorOnBackground)
            itemView.findViewById<AppCompatTextView>(R.id.tvDate)
                .setTypeStyle(styler.typeStyler.body)
        }
    }
}
