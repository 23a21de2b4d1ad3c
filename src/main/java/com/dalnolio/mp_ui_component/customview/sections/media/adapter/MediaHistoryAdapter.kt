/*
 * Shows a vertical history list in which each row is a date heading above its own two-column grid
 * of media. setData replaces the stored models and redraws every row. For each row, binding builds
 * a new ImageGridAdapter from that model's mediaList and a new GridLayoutManager. It attaches both
 * to the row's inner RecyclerView. Values the grid passes to its click lambda go on to
 * onMediaClick unchanged.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaModel
import com.dalnolio.mp_ui_component.customview.sections.media.model.MediaSectionState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class MediaHistoryAdapter constructor(
    private val onMediaClick: (MediaSectionState) -> Unit,
) : RecyclerView.Adapter<MediaHistoryAdapter.ViewHolder>() {

    @OptIn(KoinInternal::class)
    val styler: Styler by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope ->
        lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>() }
    }

    private val mediaHistoryList = ArrayList<MediaModel>()

    fun setData(list: List<MediaModel>) {
        mediaHistoryList.clear()
        mediaHistoryList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The date text gets the body type style and the dark text colour from the Styler on every
     * bind; the first call resolves the lazy styler.
     */
    private fun updateStyle(view: View) {
        view.findViewById<AppCompatTextView>(R.id.tvDate)
            .setTypeStyle(styler.typeStyler.body)
        view.findViewById<AppCompatTextView>(R.id.tvDate).setTextColor(styler.colorStyler.darkTextColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_grid_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mediaHistoryList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mediaHistoryList[position]
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A new grid adapter and layout manager are made on each bind, so a recycled row never
         * keeps the previous model's media.
         */
        fun bind(mediaItem: MediaModel) {
            updateStyle(itemView)

            val adapter = ImageGridAdapter(mediaItem.mediaList) {
                onMediaClick(it)
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvDate).let {
                it.text = mediaItem.dateTime
            }
            itemView.findViewById<RecyclerView>(R.id.rvGrid).let {
                // The span count is 2, so an inner list of five items fills three grid rows, with
                // the last one half filled.
                it.layoutManager =
                    GridLayoutManager(itemView.context, 2, GridLayoutManager.VERTICAL, false)
                it.adapter = adapter
            }
        }
    }
}
