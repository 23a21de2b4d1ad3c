/*
 * Holds fixed and adjustable style values for the severity section: a semi-bold font and text
 * size, a corner radius, and separate background and text colors for the normal and selected look.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom.severity

import android.content.Context
import android.graphics.Typeface
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers.getTypeface

object SymptomSeverityStyler {

    object TypeStyle {
        var textSize = 14.0f
        fun textFont(c: Context): Typeface? {
            return CommonTypeStyler.semiBold.getTypeface(c)
        }
    }

    object AppearanceStyle {
        val cornerRadius = 10
    }

    object ColorStyle {
        /**
         * This color and both text colors are var and can be reassigned; the selected background
         * cannot.
         */
        var backgroundColor = CommonColorStyler.veryLightGray
        val selectedBackgroundColor = CommonColorStyler.primaryColor
        var textColor = CommonColorStyler.darkTextColor
        var selectedTextColor = CommonColorStyler.whiteColor
    }

    object DimensionStyle {

    }
}
