/*
 * Combines HumaColorStyler with the same type and dimension stylers as the other two Styler
 * objects. Because it is a singleton implementing Styler, it can be assigned directly to
 * StylerHolder.styler.
 */
package com.dalnolio.app.ui.style.custom

import com.dalnolio.app.ui.style.custom.stylers.CustomDimensionStyler
import com.dalnolio.app.ui.style.custom.stylers.CustomTypeStyler
import com.dalnolio.app.ui.style.custom.stylers.HumaColorStyler
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_ui_style.style.stylers.ColorStyler
import com.dalnolio.mp_ui_style.style.stylers.TypeStyler

object HumaStyler : Styler {

    override val colorStyler: ColorStyler =
            HumaColorStyler

    override val typeStyler: TypeStyler =
            CustomTypeStyler

    override val dimensionStyler: CustomDimensionStyler =
            CustomDimensionStyler
}
