/*
 * Holds the fixed colors and font settings for the questionnaire list, taken from the shared
 * common stylers.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.list

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ColorInt

import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers.getTypeface

object QuestionnaireListStyler{
    object ColorStyle{
        @ColorInt
        val txtColor: Int = CommonColorStyler.darkTextColor
        /**
         * This is the same dark color as the text, so dividers match the labels.
         */
        @ColorInt
        val dividerColor: Int = CommonColorStyler.darkTextColor
    }

    object TypeStyle{
         /**
          * The typeface is resolved on every call because building it needs a Context.
          */
         fun txtFont(c: Context):Typeface =  CommonTypeStyler.regular.getTypeface(c)
         val txtSize: Float = 14F

    }
}
