/*
 * Builds the row shown under the scanned devices while a scan runs. create inflates the progress
 * layout, and the constructor at once tints its ProgressBar with the dark text colour from the
 * Styler resolved through Koin.
 */
package com.dalnolio.app.ui.devices.scan.viewholder

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Resolved from the global Koin context on first use, which happens inside init, so Koin must
     * be started before any holder is created.
     */
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { KoinContextHandler.get().get<Styler>() }

    init {
        updateStyle()
    }

    private fun updateStyle() {
        itemView.findViewById<ProgressBar>(R.id.progreeDevice).indeterminateTintList =
            ColorStateList.valueOf(styler.colorStyler.darkTextColor)
    }

    companion object {
        fun create(parent: ViewGroup): LoadingViewHolder {
            return LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_devicie_paring_progress,
                    parent,
                    false
                )
            )
        }
    }
}
