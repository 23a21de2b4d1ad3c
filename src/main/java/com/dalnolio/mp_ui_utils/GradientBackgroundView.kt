/*
 * Paints a radial gradient built from the base gradient colours of the Styler fetched from Koin's
 * root scope. The shader is created once in init and reused on every onDraw. Both use the whole
 * display's pixel size from system Resources, not the view's own bounds, and centre the gradient
 * at the top middle of the screen.
 */
package com.dalnolio.mp_ui_utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.dalnolio.mp_ui_style.style.Styler

import kotlin.LazyThreadSafetyMode

import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class GradientBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint: Paint
    @OptIn(KoinInternal::class)
    private val rootScope = KoinContextHandler.get().scopeRegistry.rootScope

    /**
     * The first read happens in init, and NONE mode does no locking.
     */
    val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>() }

    init {
        val gradientColors = intArrayOf(
            styler.colorStyler.baseGradientStart,
            styler.colorStyler.baseGradientCenter,
            styler.colorStyler.baseGradientEnd,
        )

        val stops = floatArrayOf(0.00f, .54f, 1.00f)

        val gradient = RadialGradient(
            Resources.getSystem().displayMetrics.widthPixels.toFloat() / 2,
            0f,
            Resources.getSystem().displayMetrics.heightPixels.toFloat(),
            gradientColors,
            stops,
            Shader.TileMode.MIRROR
        )
        mPaint = Paint()
        mPaint.isDither = false
        mPaint.isAntiAlias = true
        mPaint.shader = gradient
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val xPos = Resources.getSystem().displayMetrics.widthPixels.toFloat()
        val yPos = Resources.getSystem().displayMetrics.heightPixels.toFloat()
        // For example, on a 1080 x 2340 display the circle is centred at (540, 0) with radius
        // 2808. That is past the gradient radius of 2340, and beyond it MIRROR reflects the
        // colours back.
        canvas?.drawCircle(xPos / 2, 0f, yPos * 1.2f, mPaint)
    }
}
