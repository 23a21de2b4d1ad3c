/*
 * Singleton style settings for the add-reminder bottom sheet. Colors default from
 * CommonColorStyler, sizes are fixed floats, and fonts are resolved from a Context on each call.
 * Every field is a public var, so a change is seen by all later readers.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.styler

import android.content.Context

import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_utils.Helpers.getTypeface

object ReminderSectionStyler {
    object AddReminderBottomSheetColorStyle {
        /**
         * The defaults are copied when the object is first accessed, so later changes to
         * CommonColorStyler do not reach these fields.
         */
        var titleTxtColor: Int = CommonColorStyler.darkTextColor
        var regularTxtColor: Int = CommonColorStyler.lightTextColor
        var removeTxtColor: Int = CommonColorStyler.redTextColor
    }

    object AddReminderBottomSheetTypeStyle {
        var titleTxtSize: Float = 14F
        var nonTitleTxtSize: Float = 14F
        var removeTxtSize: Float = 14F
        var rbTxtSize: Float = 18F

        fun titleFont(c: Context) =
            CommonTypeStyler.bold.getTypeface(c)

        fun nonTitleFont(c: Context) =
            CommonTypeStyler.regular.getTypeface(c)
    }
}
