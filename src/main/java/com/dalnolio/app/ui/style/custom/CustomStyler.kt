/*
 * Bundles CustomColorStyler with the CustomTypeStyler and CustomDimensionStyler that ChinaStyler
 * and HumaStyler also use. Switching among these three objects therefore changes only colors,
 * while type and dimensions stay the same.
 */
package com.dalnolio.app.ui.style.custom

import com.dalnolio.app.ui.style.custom.stylers.CustomColorStyler
import com.dalnolio.app.ui.style.custom.stylers.CustomDimensionStyler
import com.dalnolio.app.ui.style.custom.stylers.CustomTypeStyler
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_ui_style.style.stylers.ColorStyler
import com.dalnolio.mp_ui_style.style.stylers.TypeStyler

object CustomStyler : Styler {

    override val colorStyler: ColorStyler =
            CustomColorStyler

    override val typeStyler: TypeStyler =
            CustomTypeStyler

    override val dimensionStyler: CustomDimensionStyler =
            CustomDimensionStyler

}
