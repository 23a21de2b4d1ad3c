/*
 * Applies the styler's dark text color and type styles to the section's main title, title and
 * subtitle, and its no-photos background color to the empty-state container, looking each view up
 * by id within the section.
 */
package com.dalnolio.mp_ui_component.customview.sections.media

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

/**
 * Must run only after view_media_section has been inflated into this view, as MediaSectionView's
 * init does, so that every lookup finds its child.
 */
internal fun MediaSectionView.updateStyle(){
    findViewById<AppCompatTextView>(R.id.tvMainTitle).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<AppCompatTextView>(R.id.tvMainTitle).setTypeStyle(styler.typeStyler.headline)

    findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<AppCompatTextView>(R.id.tvTitle).setTypeStyle(styler.typeStyler.title2)

    findViewById<AppCompatTextView>(R.id.tvSubtitle).setTextColor(styler.colorStyler.darkTextColor)
    findViewById<AppCompatTextView>(R.id.tvSubtitle).setTypeStyle(styler.typeStyler.action2)

    findViewById<ConstraintLayout>(R.id.clNoMedia).setBackgroundColor(styler.colorStyler.colorOnBackgroundNoPhotos)
}
