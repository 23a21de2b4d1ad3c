package com.dalnolio.mp_ui_style.commonstylers

import android.graphics.Color

/**
 * Constants for the common app colors.
 */

object RscoreCommonColorStyler {

    /**
     * Replaces the start and end of the CommonColorStyler base gradient; the center stays the
     * same.
     */
    val baseGradientStart = Color.parseColor("#ccf0ff")
    val baseGradientCenter = Color.parseColor("#FAFCFF")
    val baseGradientEnd = Color.parseColor("#fdedd2")

}
