/*
 * Holds text sizes as Float constants and font resource ids from R.font; several sizes share
 * values (description equals sp18, title equals xxLarge), and the two corner radii are Ints,
 * unlike the sizes.
 */
package com.dalnolio.mp_ui_style.commonstylers

import com.dalnolio.mp_ui_style.R

/**
 * Constants for the common font size values.
 */

object CommonTypeStyler {

    const val tiny = 12f
    const val small = 14f
    const val sp18 = 18f
    const val description = 18f
    const val medium_font_size = 16f
    const val large = 20f
    const val sp30 = 30f
    const val xLarge = 24f
    const val xxLarge = 32f
    const val title = 32f
    const val mediumSize = 16f
    const val cornerRadiusLarge = 100
    const val cornerRadiusSmall = 30


    val light = R.font.noto_sans_light
    val largeTitle = R.font.victor_serif_regular
    val regular = R.font.noto_sans_regular
    val medium = R.font.noto_sans_medium
    val semiBold = R.font.noto_sans_semibold
    val bold = R.font.noto_sans_bold
    val victorSerifSmooth = R.font.victor_serif_smooth_regular

}
