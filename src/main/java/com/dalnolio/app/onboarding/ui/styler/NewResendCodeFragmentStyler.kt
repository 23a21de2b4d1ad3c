/*
 * Styles the resend-code screen's title with the dark colour and title2. It styles the subtitle,
 * not a secondary action, with the primary colour and action1.
 */
package com.dalnolio.app.onboarding.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.ui.fragment.ResendCodeFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ResendCodeFragment.updateStyle() {
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.title2)
    // Here tvSubtitle gets the action styling that the sibling screens give tvActionSecondary, so
    // it reads in the primary colour.
    view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTextColor(styler.colorStyler.primaryColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTypeStyle(styler.typeStyler.action1)
}
