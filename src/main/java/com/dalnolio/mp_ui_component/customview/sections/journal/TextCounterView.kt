/*
 * Shows a character count against a limit as a circular progress ring, plus a text that appears
 * only once the limit is passed. At construction the layout is inflated and the ring's background
 * layer is tinted. After that, each setCount call recolours the progress layer, sets its
 * percentage and refreshes the text.
 */
package com.dalnolio.mp_ui_component.customview.sections.journal

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_style.style.Stylable
import com.dalnolio.mp_ui_style.style.Styler

import org.koin.core.context.KoinContextHandler

class TextCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), Stylable {

    override val styler: Styler by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    private val okColour get() = styler.colorStyler.purpleTextColor
    private val errorColour get() = styler.colorStyler.red

    /**
     * Read on every setCount, so a new limit shows only from the next setCount call.
     */
    var charLimit = 1000

    init {
        View.inflate(context, R.layout.layout_text_counter, this)
        updateStyle()
        setCount(0)
    }

    private fun updateStyle() {
        val progressBar = findViewById<ProgressBar>(R.id.progressCircular)

        // The ring's progress drawable must be a LayerDrawable with the background circle at layer
        // 0 and the progress circle at layer 1.
        val layer = progressBar.progressDrawable as LayerDrawable
        val backgroundCircle = layer.getDrawable(0)

        DrawableCompat.setTint(backgroundCircle, styler.colorStyler.veryLightGray)
    }

    fun setCount(count: Int) {
        setCount(findViewById<ProgressBar>(R.id.progressCircular), count)
        setCount(findViewById<TextView>(R.id.tvCounter), count)
    }

    private fun setCount(pb: ProgressBar, count: Int) {
        // Progress is a whole percentage: with charLimit 1000 and count 250, 250 / 10.0 gives 25,
        // while past the limit the ring is pinned full in the error colour.
        val (colour, progress) = if (count > charLimit) {
            errorColour to 100
        } else {
            okColour to (count / (charLimit / 100.0)).toInt()
        }

        val layer = pb.progressDrawable as LayerDrawable
        val progressCircle = layer.getDrawable(1)

        DrawableCompat.setTint(progressCircle, colour)
        pb.progress = progress
    }

    private fun setCount(counter: TextView, count: Int) {
        // Past the limit the text shows the remaining count as a negative number, so 1005 against
        // 1000 shows -5; within it the text is hidden but keeps its space.
        if (count > charLimit) {
            counter.findViewById<TextView>(R.id.tvCounter).visibility = View.VISIBLE
            counter.findViewById<TextView>(R.id.tvCounter).text = "${charLimit - count}"
            counter.findViewById<TextView>(R.id.tvCounter).setTextColor(errorColour)
        } else {
            counter.findViewById<TextView>(R.id.tvCounter).visibility = View.INVISIBLE
        }
    }
}
