/*
 * Pairs ChinaColorStyler with the shared CustomTypeStyler and CustomDimensionStyler, so it differs
 * from CustomStyler and HumaStyler only in colors. dimensionStyler is exposed as the concrete
 * CustomDimensionStyler type.
 */
package com.dalnolio.app.ui.style.custom

import com.dalnolio.app.ui.style.custom.stylers.ChinaColorStyler
import com.dalnolio.app.ui.style.custom.stylers.CustomDimensionStyler
import com.dalnolio.app.ui.style.custom.stylers.CustomTypeStyler
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_ui_style.style.stylers.ColorStyler
import com.dalnolio.mp_ui_style.style.stylers.TypeStyler

object ChinaStyler : Styler {

    override val colorStyler: ColorStyler =
            ChinaColorStyler

    override val typeStyler: TypeStyler =
            CustomTypeStyler

    override val dimensionStyler: CustomDimensionStyler =
            CustomDimensionStyler

}
