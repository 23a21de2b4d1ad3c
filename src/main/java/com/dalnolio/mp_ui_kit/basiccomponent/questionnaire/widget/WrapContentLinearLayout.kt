/*
 * Measures twice, first with the parent's height spec and then with no height limit, and reports
 * the taller result. Children can then get their full height even when the parent offers less.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import kotlin.math.max

class WrapContentLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height: Int = measuredHeight
        // Measure again without a height limit and keep the larger of both heights
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val unconstrainedHeight: Int = measuredHeight
        // The width comes from the second, unconstrained pass.
        setMeasuredDimension(measuredWidth, max(height, unconstrainedHeight))
    }
}
