/*
 * Supplies the app's text styles: for each role the style interface asks for, this singleton
 * returns a fixed size and a font lookup. Each style is an anonymous TypeStyle built once when the
 * object is first used. Its font(c) resolves the Typeface on every call, using the given Context
 * and the getTypeface helper. Most fonts are weight references from CommonTypeStyler (light,
 * regular, medium, semiBold, victorSerifSmooth). One style instead points straight at a font
 * resource of this app.
 */
package com.dalnolio.app.ui.style.custom.stylers

import android.content.Context
import android.graphics.Typeface

import com.dalnolio.app.R
import com.dalnolio.mp_ui_style.commonstylers.CommonTypeStyler
import com.dalnolio.mp_ui_style.style.stylers.TypeStyle
import com.dalnolio.mp_ui_style.style.stylers.TypeStyler
import com.dalnolio.mp_utils.Helpers.getTypeface

/**
 * A single shared instance; callers read a property and then call font with a Context when they
 * need to draw text.
 */
object CustomTypeStyler : TypeStyler {

    /**
     * The display styles all use the light weight. Their sizes do not follow the numeral in the
     * name: display1 is 96, display2 is 64 and display3 is 75.
     */
    override val display1: TypeStyle = object : TypeStyle {
        override val size: Float = 96F
        override fun font(c: Context): Typeface = CommonTypeStyler.light.getTypeface(c)
    }

    override val display2: TypeStyle = object : TypeStyle {
        override val size: Float = 64F
        override fun font(c: Context): Typeface = CommonTypeStyler.light.getTypeface(c)
    }

    override val display3: TypeStyle = object : TypeStyle {
        override val size: Float = 75F
        override fun font(c: Context): Typeface = CommonTypeStyler.light.getTypeface(c)
    }

    override val largeTitle: TypeStyle = object : TypeStyle {
        override val size: Float = 30F
        // Unlike the others, this font comes directly from this app's font resources rather than
        // from CommonTypeStyler. largeTitle, largeTitle2 and title1 all have size 30, so only the
        // font separates this one from the other two.
        override fun font(c: Context): Typeface = R.font.victor_serif_regular.getTypeface(c)
    }

    override val largeTitle1: TypeStyle = object : TypeStyle {
        override val size: Float = 40F
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    override val largeTitle2: TypeStyle = object : TypeStyle {
        override val size: Float = 30F
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    override val title: TypeStyle = object : TypeStyle {
        override val size: Float = 24F
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    override val title1: TypeStyle = object : TypeStyle {
        override val size: Float = 30F
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    override val title2: TypeStyle = object : TypeStyle {
        override val size: Float = 20F
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    /**
     * The headline styles share the semiBold weight, with sizes 16 here, 14 for headline2 and 20
     * for headline3.
     */
    override val headline: TypeStyle = object : TypeStyle {
        override val size: Float = 16F
        override fun font(c: Context): Typeface = CommonTypeStyler.semiBold.getTypeface(c)
    }

    override val largeBody: TypeStyle = object : TypeStyle {
        override val size: Float = 18F
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    override val body: TypeStyle = object : TypeStyle {
        override val size: Float = 16F
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    /**
     * The action styles use the medium weight and step down 16, 14, 12. action3 and caption1 are
     * both 12, so weight is their only difference.
     */
    override val action1: TypeStyle = object : TypeStyle {
        override val size: Float = 16F
        override fun font(c: Context): Typeface = CommonTypeStyler.medium.getTypeface(c)
    }

    override val action2: TypeStyle = object : TypeStyle {
        override val size: Float = 14F
        override fun font(c: Context): Typeface = CommonTypeStyler.medium.getTypeface(c)
    }

    override val action3: TypeStyle = object : TypeStyle {
        override val size: Float = 12F
        override fun font(c: Context): Typeface = CommonTypeStyler.medium.getTypeface(c)
    }

    override val caption1: TypeStyle = object : TypeStyle {
        override val size: Float = 12F
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    override val caption2: TypeStyle = object : TypeStyle {
        override val size: Float = 10F
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    override val headline2: TypeStyle = object : TypeStyle {
        override val size: Float = 14f
        override fun font(c: Context): Typeface = CommonTypeStyler.semiBold.getTypeface(c)
    }

    override val headline3: TypeStyle = object : TypeStyle {
        override val size: Float = 20f
        override fun font(c: Context): Typeface = CommonTypeStyler.semiBold.getTypeface(c)
    }


    /**
     * title3 at 26 sits between title (24) and title1 (30), so the title numerals do not track
     * size.
     */
    override val title3: TypeStyle = object : TypeStyle {
        override val size: Float = 26f
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    override val body2: TypeStyle = object : TypeStyle {
        override val size: Float = 14f
        override fun font(c: Context): Typeface = CommonTypeStyler.regular.getTypeface(c)
    }

    /**
     * This title uses the victorSerifSmooth reference from CommonTypeStyler rather than a direct
     * app resource like largeTitle.
     */
    override val title4: TypeStyle = object : TypeStyle {
        override val size: Float = 22F
        override fun font(c: Context): Typeface = CommonTypeStyler.victorSerifSmooth.getTypeface(c)

    }


}
