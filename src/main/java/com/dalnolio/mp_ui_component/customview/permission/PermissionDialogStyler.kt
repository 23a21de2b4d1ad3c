/*
 * Groups the permission dialog's styling: title and footer colors taken from the common dark text
 * color, text sizes, and fonts resolved through the common type styler.
 */
package com.dalnolio.mp_ui_component.customview.permission

import android.content.Context
import android.graphics.Typeface
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers.getTypeface

object PermissionDialogStyler
{

    object ColorStyle
    {
        var titleColor = CommonColorStyler.darkTextColor
        var footerColor = CommonColorStyler.darkTextColor
    }

    object TypeStyle
    {
        // These are vars on a shared object, so a change affects every later reader.
        var titleTextSize = 32F
        var footerTextSize = 18F
        fun titleFont(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
        fun footerFont(c: Context): Typeface = CommonTypeStyler.medium.getTypeface(c)
    }

    object AppearanceStyle
    {

    }

    object DimensionStyle
    {

    }
}
