/*
 * Holds mutable, process-wide colour, text-size and font settings for the history entries list as
 * singleton objects. Colours start from the common colour styler, sizes are plain floats, and each
 * font function looks up the regular typeface for the given Context through the common type
 * styler.
 */
package com.dalnolio.mp_ui_component.customview.sections.history.viewentry

import android.content.Context
import android.graphics.Typeface
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers.getTypeface

object HistoryEntriesStyler {

    object ColorStyle {
        var titleColor: Int = CommonColorStyler.darkTextColor
        var entryTitle: Int = CommonColorStyler.darkTextColor
        var entrySubtitle: Int = CommonColorStyler.lightTextColor
    }

    object TypeStyle {
        var titleSize : Float = 32.0f
        var entryTitleSize : Float = 16.0f
        var entrySubtitleSize : Float = 14.0f

        fun titleFont(c: Context): Typeface? = CommonTypeStyler.regular.getTypeface(c)
        fun entryTitleFont(c: Context): Typeface? = CommonTypeStyler.regular.getTypeface(c)
        fun entrySubtitleFont(c: Context): Typeface? = CommonTypeStyler.regular.getTypeface(c)
    }
}
