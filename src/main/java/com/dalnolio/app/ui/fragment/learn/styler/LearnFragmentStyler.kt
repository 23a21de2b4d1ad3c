/*
 * Styles the Learn screen's two headers from the fragment's styler, the first as a large title and
 * the second as action text, both in the dark text colour.
 */
package com.dalnolio.app.ui.fragment.learn.styler

import android.widget.TextView

import com.dalnolio.app.R
import com.dalnolio.app.ui.fragment.learn.LearnFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun LearnFragment.updateStyle() {
    view!!.findViewById<TextView>(R.id.tvHeader1).setTextColor(styler.colorStyler.darkTextColor)
    view!!.findViewById<TextView>(R.id.tvHeader1).setTypeStyle(styler.typeStyler.largeTitle)
    view!!.findViewById<TextView>(R.id.tvHeader2).setTextColor(styler.colorStyler.darkTextColor)
    view!!.findViewById<TextView>(R.id.tvHeader2).setTypeStyle(styler.typeStyler.action1)
}
