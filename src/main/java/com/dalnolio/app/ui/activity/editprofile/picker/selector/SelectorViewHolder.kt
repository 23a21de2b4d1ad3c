/*
 * Shows one picker Option as a clickable text item and marks selection by swapping its background
 * between two shapes. Both drawables are built once per holder from styler values, so binding and
 * reselecting create nothing new. bind only sets the label. The adapter must call setSelected
 * separately for the background to change.
 */
package com.dalnolio.app.ui.activity.editprofile.picker.selector

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.Option
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_kit.basiccomponent.base.BaseViewHolder

class SelectorViewHolder(
    itemView: View,
    onClick: (Int) -> Unit
) : BaseViewHolder<Option>(itemView) {
    private val unselectedBackground: GradientDrawable
    private val selectedBackground: GradientDrawable

    init {
        unselectedBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius)
            setStroke(
                styler.dimensionStyler.radioOutlineWidth,
                styler.colorStyler.veryLightGray
            )
        }

        selectedBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = itemView.dp(styler.dimensionStyler.radioCornerRadius)
            color = ColorStateList.valueOf(styler.colorStyler.primaryLightColor)
        }

        // The click reports the holder's current adapter position rather than an Option, so the
        // callback has to look up the item itself.
        itemView.findViewById<TextView>(R.id.pickerItem).setOnClickListener {
            onClick(adapterPosition)
        }
    }

    override fun bind(item: Option, prevItem: Option?, nextItem: Option?) {
        itemView.findViewById<TextView>(R.id.pickerItem).apply {
            text = item.label
        }

    }

    /**
     * Only the background changes here; the label set by bind is left as it is.
     */
    fun setSelected(selected: Boolean) {
        itemView.findViewById<TextView>(R.id.pickerItem).apply {
            background = if (selected) {
                selectedBackground
            } else {
                unselectedBackground
            }
        }
    }
}
