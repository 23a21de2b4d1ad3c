/*
 * Styles the review screen in two parts, both with the dark text colour: updateStyle sets the
 * header title and subtitle, and updateConsentStepStyle styles a title and subtitle pair passed in
 * by the caller.
 */
package com.dalnolio.app.consent.ui.styler

import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.fragment.ConsentReviewFragment
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

fun ConsentReviewFragment.updateStyle() {
    styler.apply {
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(colorStyler.darkTextColor)
        // The header title uses largeTitle2, unlike the title2 that the other consent styling
        // functions here apply.
        view!!.findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(typeStyler.largeTitle2)

        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTextColor(colorStyler.darkTextColor)
        view!!.findViewById<AppCompatTextView>(R.id.tvSubtitle).setTypeStyle(typeStyler.body)

    }
}

fun ConsentReviewFragment.updateConsentStepStyle(
    tvTitle: AppCompatTextView,
    tvSubtitle: AppCompatTextView
) {
    styler.apply {
        // This works only on the views it is given, so it does not touch the fragment's view; the
        // title gets headline2 and the subtitle gets action2.
        tvTitle.setTextColor(colorStyler.darkTextColor)
        tvTitle.setTypeStyle(typeStyler.headline2)

        tvSubtitle.setTextColor(colorStyler.darkTextColor)
        tvSubtitle.setTypeStyle(typeStyler.action2)
    }
}
