/*
 * Groups the chart section's colors, text sizes and fonts in two singletons; the var fields can be
 * reassigned for every chart section at once, while each font function calls getTypeface with the
 * given Context every time.
 */
package com.dalnolio.mp_ui_component.customview.sections.chart

import android.content.Context
import android.graphics.Typeface
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers
import com.dalnolio.mp_utils.Helpers.getTypeface

object ChartSectionStyler {
    object ColorStyle {
        var titleTxtColor = CommonColorStyler.lightTextColor
        var entriesTxtColor = CommonColorStyler.lightTextColor
        /**
         * Unlike the other colors this one is val, so it cannot be reassigned.
         */
        val rangeSelectorColor = CommonColorStyler.darkTextColor
    }

    object TypeStyle   {
        var titleTxtSize = 18f
        var entriesTxtSize = 14f
        //font
        fun titleFont(c:Context): Typeface?
                = CommonTypeStyler.semiBold.getTypeface(c)
        fun entriesFont(c:Context): Typeface?
                = CommonTypeStyler.regular.getTypeface(c)

    }
}
