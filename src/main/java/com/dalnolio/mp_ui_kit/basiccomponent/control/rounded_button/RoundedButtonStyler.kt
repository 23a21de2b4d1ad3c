/*
 * Shared style values that RoundedButton reads once, during construction: colors for default and
 * checked states, corner radius and type settings. The var fields are global, so changing one
 * affects buttons created afterwards, not ones already built.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.rounded_button

import android.content.Context
import android.graphics.Typeface
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.getTypeface

object RoundedButtonStyler {

    object ColorStyle {
        var backgroundColor = CommonColorStyler.veryLightGray
        val selectedBackgroundColor = CommonColorStyler.primaryColor
        var textColor = CommonColorStyler.darkTextColor
        var selectedTextColor = CommonColorStyler.whiteColor
    }

    object DimensionStyle {

    }

    object AppearanceStyle {
        val cornerRadius = 10
    }

    object TypeStyle {
        var textSize = 14f
        fun textFont(c: Context): Typeface? =
            CommonTypeStyler.semiBold.getTypeface(c)
    }
}
