/*
 * Applies the styler's dark text colour and title2 style to the confirmation screen's title, and
 * its primary colour and action1 style to the secondary action text.
 */
package com.dalnolio.app.onboarding.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.ui.fragment.ConfirmationFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ConfirmationFragment.updateStyle() {
    // Call only while the fragment has a view, because view!! throws before the view is created or
    // after it is destroyed. The layout must contain both tvTitle and tvActionSecondary.
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.title2)
    view!!.findViewById<AppCompatTextView>(R.id.tvActionSecondary).setTextColor(styler.colorStyler.primaryColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvActionSecondary).setTypeStyle(styler.typeStyler.action1)
}
