/*
 * Supplies one fixed text style: size 16 with the platform default typeface, whatever context is
 * passed.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.style

import android.content.Context
import android.graphics.Typeface

import com.dalnolio.mp_ui_style.style.stylers.TypeStyle

class DefTypeStyle : TypeStyle {
    override val size: Float = 16f

    override fun font(c: Context): Typeface {
        return Typeface.DEFAULT
    }
}
