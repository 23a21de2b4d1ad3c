package com.dalnolio.mp_ui_style.style

import com.dalnolio.mp_ui_style.style.stylers.ColorStyler
import com.dalnolio.mp_ui_style.style.stylers.DimensionStyler
import com.dalnolio.mp_ui_style.style.stylers.TypeStyler

/** Styler is a collection of submodules that contain style constants that design of an app. */
interface Styler {
    val typeStyler: TypeStyler
    val dimensionStyler: DimensionStyler
    val colorStyler: ColorStyler
}
