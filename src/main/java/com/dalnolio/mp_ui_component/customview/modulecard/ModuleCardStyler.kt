/*
 * Applies the module card's fixed look: outer padding, a white, rounded and raised container, the
 * title and detail text styles, and trimmed padding under the title and value. ModuleCardView's
 * init calls this, so `styler` resolves from Koin here.
 */
package com.dalnolio.mp_ui_component.customview.modulecard

import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_utils.Helpers.dpToPx
import kotlinx.android.synthetic.main.view_module_card.view.*

fun ModuleCardView.updateStyle() {

    // These padding values are raw pixels, while the radius and elevation below are converted from
    // dp.
    setPadding(30, 20, 30, 20)

    mcvContainer.background.setTint(CommonColorStyler.whiteColor)
    mcvContainer.radius = 10.dpToPx(context)

    mcvContainer.elevation = 6.dpToPx(context)

    tvTitle.setTextColor(styler.colorStyler.darkTextColor)
    tvTitle.setTypeStyle(styler.typeStyler.headline)
    tvTitle.setPadding(tvTitle.paddingLeft, tvTitle.paddingTop, tvTitle.paddingRight, 0)

    valueUnitView.setPadding(valueUnitView.paddingLeft, valueUnitView.paddingTop, valueUnitView.paddingRight, 10)

    tvDetail.setTextColor(styler.colorStyler.darkTextColor)
    tvDetail.setTypeStyle(styler.typeStyler.caption1)
}
