/*
 * Shows a list of base URL strings in a RecyclerView and highlights one of them. setAdapter
 * replaces the list and picks the starting selection from the stored preference or, when that is
 * empty, from the main environment config. Tapping a row moves the selection, passes that URL to
 * itemClickListener and rebinds every row. Each holder then restyles itself by comparing its
 * position with the shared mSelectedItemIndex.
 */
package com.dalnolio.app.ui.activity.edit_base_url

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnolio.app.R
import com.dalnolio.ext.dp
import com.dalnolio.mp_networking.EnvConfig
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.PreferencesManager

import org.koin.core.context.KoinContextHandler

class EditBaseUrlAdapter(
    private val itemClickListener: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val styler: Styler by KoinContextHandler.get().inject()
    private val preferencesManager: PreferencesManager by KoinContextHandler.get().inject()
    private val mainEnvConfig: EnvConfig by KoinContextHandler.get().inject()

    private var mBaseUrlsList: MutableList<String> = mutableListOf()

    /**
     * Index of the highlighted row; -1 leaves every row unselected, for example when the current
     * URL is not in the list.
     */
    private var mSelectedItemIndex: Int = -1

    override fun getItemCount(): Int = mBaseUrlsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_base_url,
            parent, false
        )
        return BaseUrlViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseUrlViewHolder).apply {
            baseUrlItem.text = mBaseUrlsList[position]
            baseUrlItem.setOnClickListener {
                // Uses the position captured at bind time; the full refresh below rebinds all
                // rows, so the old row loses its highlight and the new one gains it.
                mSelectedItemIndex = position
                itemClickListener.invoke(mBaseUrlsList[position])
                notifyDataSetChanged()
            }
            setItemStyle()
        }
    }

    fun setAdapter(baseUrlsList: Array<String>) {
        this.mBaseUrlsList.clear()
        this.mBaseUrlsList.addAll(baseUrlsList)
        // Runs after the list is filled, so the index is looked up in the new contents.
        checkCurrentBaseUrl()
        notifyDataSetChanged()
    }

    // Selects the stored base URL, or the main environment's one when none is stored; -1 if not listed.
    private fun checkCurrentBaseUrl() {
        mSelectedItemIndex = if (preferencesManager.baseUrl.isNotEmpty()) {
            mBaseUrlsList.indexOfFirst { it == preferencesManager.baseUrl }
        } else {
            mBaseUrlsList.indexOfFirst { it == mainEnvConfig.baseUrl }
        }
    }

    private inner class BaseUrlViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var baseUrlItem: TextView = itemView.findViewById(R.id.baseUrlItem)
        /**
         * Both backgrounds are built once per holder and reused on each bind; the unselected one
         * is only an outline stroke, the selected one a filled rectangle.
         */
        private val unselectedBackground =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius)
                setStroke(
                    styler.dimensionStyler.radioOutlineWidth,
                    styler.colorStyler.veryLightGray
                )
            }
        private val selectedBackground =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius)
                color = ColorStateList.valueOf(styler.colorStyler.primaryLightColor)
            }

        fun setItemStyle() {
            // Compares adapterPosition rather than the position passed to onBindViewHolder, so the
            // check reads the holder's current position.
            baseUrlItem.background = if (mSelectedItemIndex == adapterPosition) {
                selectedBackground
            } else {
                unselectedBackground
            }
        }
    }
}
