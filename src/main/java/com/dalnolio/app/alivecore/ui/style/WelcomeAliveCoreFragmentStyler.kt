/*
 * Styles the welcome screen: the title and subtitle both get the shared dark text colour, with
 * title2 type on the title and body type on the subtitle.
 */
package com.dalnolio.app.alivecore.ui.style

import androidx.appcompat.widget.AppCompatTextView

import com.dalnolio.app.R
import com.dalnolio.app.alivecore.ui.fragment.WelcomeAliveCoreFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

/**
 * It is called from onViewCreated after the text has been set, since requireView throws before the
 * view exists.
 */
fun WelcomeAliveCoreFragment.updateStyle() {
    requireView().findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    requireView().findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.title2)

    requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle).setTextColor(styler.colorStyler.darkTextColor)
    requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle).setTypeStyle(styler.typeStyler.body)
}
