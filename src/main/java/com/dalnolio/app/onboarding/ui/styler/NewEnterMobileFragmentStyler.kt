/*
 * Colours and types the mobile entry screen's title and secondary action text from the styler, so
 * they follow its colour and type values.
 */
package com.dalnolio.app.onboarding.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.ui.fragment.EnterMobileFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun EnterMobileFragment.updateStyle() {
    // The title takes the dark text colour and title2 style. If view is null, or either id is
    // missing from this layout, these calls fail.
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.title2)
    view!!.findViewById<AppCompatTextView>(R.id.tvActionSecondary).setTextColor(styler.colorStyler.primaryColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvActionSecondary).setTypeStyle(styler.typeStyler.action1)
}
