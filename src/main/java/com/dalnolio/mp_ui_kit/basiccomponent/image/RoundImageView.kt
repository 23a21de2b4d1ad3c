/*
 * Image view whose drawing is clipped to a rounded rectangle. The constructor reads a corner
 * radius from the XML attributes and then installs an outline provider, which the view system asks
 * for the clip shape.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.image

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.appcompat.widget.AppCompatImageView

import com.dalnolio.mp_ui_kit.R

class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var cornerRadius = 0f

    private val cornerRadiusOutlineProvider =
        object : ViewOutlineProvider() {
            // Reads width and height on every query, so the rounded shape follows the view's
            // current size rather than its size at construction.
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(0, 0, width, height, cornerRadius)
            }
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.RoundImageView, 0, 0
        ).apply {
            setCornerRadius(this)
            this.recycle()
        }
        setupOutLineClipping()
    }

    private fun setupOutLineClipping() {
        clipToOutline = true
        outlineProvider = cornerRadiusOutlineProvider
    }

    /**
     * Falls back to the current value of 0f when the attribute is absent, which gives square
     * corners.
     */
    private fun setCornerRadius(typedArray: TypedArray) {
        cornerRadius = typedArray.getDimension(
            R.styleable.RoundImageView_cornerRadius,
            cornerRadius
        )
    }
}
