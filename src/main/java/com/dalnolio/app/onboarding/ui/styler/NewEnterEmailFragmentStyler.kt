/*
 * Styles the email entry screen from the styler. The title gets dark text with title2, and the
 * secondary action gets the primary colour with action1.
 */
package com.dalnolio.app.onboarding.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.ui.fragment.EnterEmailFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun EnterEmailFragment.updateStyle() {
    // Each line looks the view up again through view!!, so this must run only after the view
    // exists and while it still exists.
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.title2)
    view!!.findViewById<AppCompatTextView>(R.id.tvActionSecondary).setTextColor(styler.colorStyler.primaryColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvActionSecondary).setTypeStyle(styler.typeStyler.action1)
}
