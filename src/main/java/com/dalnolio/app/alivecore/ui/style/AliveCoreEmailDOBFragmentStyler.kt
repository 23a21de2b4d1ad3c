/*
 * Styles the email and date-of-birth screen: the title and subtitle both get the shared dark text
 * colour, with the title2 type on the title and the body type on the subtitle.
 */
package com.dalnolio.app.alivecore.ui.style

import androidx.appcompat.widget.AppCompatTextView

import com.dalnolio.app.R
import com.dalnolio.app.alivecore.ui.fragment.AliveCoreEmailDOBFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

/**
 * It looks up views through requireView, so it must run only after the fragment's view has been
 * created.
 */
fun AliveCoreEmailDOBFragment.updateStyle() {
    requireView().findViewById<AppCompatTextView>(R.id.tvTitle1).setTextColor(styler.colorStyler.darkTextColor)
    requireView().findViewById<AppCompatTextView>(R.id.tvTitle1).setTypeStyle(styler.typeStyler.title2)

    requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle1).setTextColor(styler.colorStyler.darkTextColor)
    requireView().findViewById<AppCompatTextView>(R.id.tvSubtitle1).setTypeStyle(styler.typeStyler.body)
}
