/*
 * Styles the name entry screen by giving the title the dark colour and title2, and the secondary
 * action the primary colour and action1.
 */
package com.dalnolio.app.onboarding.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.onboarding.ui.fragment.EnterNameFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun EnterNameFragment.updateStyle() {
    // view!! requires the fragment's view to be created, so call this after inflation and before
    // the view is destroyed.
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.title2)
    view!!.findViewById<AppCompatTextView>(R.id.tvActionSecondary).setTextColor(styler.colorStyler.primaryColor)
    view!!.findViewById<AppCompatTextView>(R.id.tvActionSecondary).setTypeStyle(styler.typeStyler.action1)
}
