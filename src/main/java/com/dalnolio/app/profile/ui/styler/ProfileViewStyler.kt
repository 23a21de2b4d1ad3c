/*
 * Holds the text styles for the profile screens as nested singleton objects, one per text role,
 * each pairing a text color, a typeface and a size in sp. A caller passes a TextView to a role's
 * apply, which reads that role's ColorStyle and TypeStyle values at the moment of the call.
 * Because those values are mutable vars on process-wide objects, reassigning one restyles only
 * views passed to apply afterwards, while views already styled keep their old look.
 */
package com.dalnolio.app.profile.ui.styler

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers.getTypeface

/**
 * Place to put the style of profile module
 */
object ProfileViewStyler {
    /**
     * Menu item text uses the dark color, the regular font and 16sp.
     */
    object MenuItem {
        /**
         * Every role's apply sets color, typeface, then size. The size goes in as COMPLEX_UNIT_SP,
         * so it follows the device font scale: 16sp at density 2.0 and font scale 1.0 gives 32px,
         * and gives 40px at font scale 1.25.
         */
        fun apply(textView: TextView) {
            textView.setTextColor(ColorStyle.textColor)
            textView.typeface = TypeStyle.font(textView.context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypeStyle.textSize)
        }

        object ColorStyle {
            /**
             * Assigning this changes the color for every later MenuItem.apply call anywhere in the
             * app, not just one screen.
             */
            var textColor: Int = CommonColorStyler.darkTextColor
        }

        object DimensionStyle

        object AppearanceStyle

        object TypeStyle {
            var textSize: Float = 16f

            /**
             * The typeface is looked up from the given Context on each call, not cached here.
             */
            fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
        }
    }


    /**
     * Differs from MenuItem only in using the semiBold typeface.
     */
    object MenuHeader {
        fun apply(textView: TextView) {
            textView.setTextColor(ColorStyle.textColor)
            textView.typeface = TypeStyle.font(textView.context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypeStyle.textSize)
        }

        object ColorStyle {
            var textColor: Int = CommonColorStyler.darkTextColor
        }

        object DimensionStyle

        object AppearanceStyle

        object TypeStyle {
            var textSize: Float = 16f

            fun font(c: Context): Typeface = CommonTypeStyler.semiBold.getTypeface(c)
        }
    }


    /**
     * The largest role, at 32sp with the largeTitle typeface.
     */
    object Header1 {
        fun apply(textView: TextView) {
            textView.setTextColor(ColorStyle.textColor)
            textView.typeface = TypeStyle.font(textView.context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypeStyle.textSize)
        }

        object ColorStyle {
            var textColor: Int = CommonColorStyler.darkTextColor
        }

        object DimensionStyle

        object AppearanceStyle

        object TypeStyle {
            var textSize: Float = 32f

            fun font(c: Context): Typeface = CommonTypeStyler.largeTitle.getTypeface(c)
        }
    }


    /**
     * Same color, size and typeface as MenuItem, but held in separate vars, so the two can be
     * changed independently.
     */
    object Header2 {
        fun apply(textView: TextView) {
            textView.setTextColor(ColorStyle.textColor)
            textView.typeface = TypeStyle.font(textView.context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypeStyle.textSize)
        }

        object ColorStyle {
            var textColor: Int = CommonColorStyler.darkTextColor
        }

        object DimensionStyle

        object AppearanceStyle

        object TypeStyle {
            var textSize: Float = 16f

            fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
        }
    }


    /**
     * Small 12sp footer text, the only role here that uses the purple color.
     */
    object MenuFooterAccent {
        fun apply(textView: TextView) {
            textView.setTextColor(ColorStyle.textColor)
            textView.typeface = TypeStyle.font(textView.context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypeStyle.textSize)
        }

        object ColorStyle {
            var textColor: Int = CommonColorStyler.purpleTextColor
        }

        object DimensionStyle

        object AppearanceStyle

        object TypeStyle {
            var textSize: Float = 12f

            fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
        }
    }


    /**
     * Same as MenuFooterAccent except for the dark text color.
     */
    object MenuFooter {
        fun apply(textView: TextView) {
            textView.setTextColor(ColorStyle.textColor)
            textView.typeface = TypeStyle.font(textView.context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypeStyle.textSize)
        }

        object ColorStyle {
            var textColor: Int = CommonColorStyler.darkTextColor
        }

        object DimensionStyle

        object AppearanceStyle

        object TypeStyle {
            var textSize: Float = 12f

            fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
        }
    }
}
