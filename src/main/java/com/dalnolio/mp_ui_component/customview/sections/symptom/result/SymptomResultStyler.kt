/*
 * Groups the colours, corner radius and text settings for symptom results into nested objects read
 * by name; the var fields can be reassigned at runtime, the val fields cannot.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom.result

import android.content.Context
import android.graphics.Typeface
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers.getTypeface

object SymptomResultStyler {
    object ColorStyle {
        var backgroundColor = CommonColorStyler.veryLightGray
        val selectedBackgroundColor = CommonColorStyler.primaryColor

        var textColor = CommonColorStyler.darkTextColor
        var selectedTextColor = CommonColorStyler.whiteColor
    }

    object DimensionStyle

    object AppearanceStyle {
        val cornerRadius = 10
    }

    object TypeStyle {
        var textSize = 14f

        /**
         * Resolves the semi-bold typeface against the given context on every call instead of
         * caching it.
         */
        fun textFont(c: Context): Typeface = CommonTypeStyler.semiBold.getTypeface(c)
    }
}
