/*
 * Both text views take the on-background colour from the view's styler; the title uses the
 * headline type and the about text the body type.
 */
package com.dalnolio.mp_ui_component.customview.sections.about

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.view_about.view.*

fun AboutSectionView.updateStyle() {
    tvTitle.setTextColor(styler.colorStyler.colorOnBackground)
    tvTitle.setTypeStyle(styler.typeStyler.headline)
    tvAbout.setTextColor(styler.colorStyler.colorOnBackground)
    tvAbout.setTypeStyle(styler.typeStyler.body)
}
