/*
 * Holds fixed text and shape values for buttons; SmallButton passes the two padding values through
 * dp but hands the corner radius straight to cornerRadius.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button

import android.content.Context
import android.graphics.Typeface
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.getTypeface

object ButtonStyler {
    object TypeStyle {
        val txtSize = 16.toFloat()
        fun txtFont(c:Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    object ShapeStyle {
        const val smallCornerRadiusPx = 100
        const val smallButtonHorizontalPadding = 13
        const val smallButtonVerticalPadding = 9
    }
}
