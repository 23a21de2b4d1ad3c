/*
 * Provides one shared Styler whose three parts are built once, when the object is first accessed,
 * as anonymous implementations. The color part forwards every slot to a CommonColorStyler value,
 * often reusing one shared color for several roles. The type part routes every text role to one
 * DefTypeStyle instance, and the dimension part returns literal integers. Callers read the fields
 * directly, so no call order matters and nothing changes after initialization.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.style

import com.dalnolio.mp_ui_style.commonstylers.CommonColorStyler
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_ui_style.style.stylers.ColorStyler
import com.dalnolio.mp_ui_style.style.stylers.DimensionStyler
import com.dalnolio.mp_ui_style.style.stylers.TypeStyle
import com.dalnolio.mp_ui_style.style.stylers.TypeStyler

object EditViewStyler : Styler {
    /**
     * Most slots take the CommonColorStyler color of the same name; the rest map a role onto a
     * shared color, so editing one CommonColorStyler value changes every role mapped to it. For
     * example, veryLightRed feeds five destructive button slots besides its own.
     */
    override val colorStyler: ColorStyler = object : ColorStyler {
        // Text input boxes get white, the same source as whiteColor.
        override val textInputBoxColor = CommonColorStyler.whiteColor
        // The background text pair reuses the dark and grey text colors, so it matches
        // darkTextColor and greyTextColor below.
        override val colorOnBackground = CommonColorStyler.darkTextColor
        override val colorOnBackgroundNoPhotos = CommonColorStyler.greyTextColor
        override val darkTextColor = CommonColorStyler.darkTextColor
        override val greyTextColor = CommonColorStyler.greyTextColor
        override val lightTextColor = CommonColorStyler.lightTextColor
        override val purpleTextColor = CommonColorStyler.purpleTextColor
        override val lightPurpleTextColor = CommonColorStyler.lightPurpleTextColor
        override val veryLightGray = CommonColorStyler.veryLightGray
        override val veryLightRed = CommonColorStyler.veryLightRed
        override val lightRed = CommonColorStyler.lightRed
        override val lightYellow = CommonColorStyler.lightYellow
        override val lightGreen = CommonColorStyler.lightGreen
        override val red = CommonColorStyler.red
        override val primaryColor = CommonColorStyler.primaryColor
        override val primaryLightColor = CommonColorStyler.primaryLightColor
        override val whiteColor = CommonColorStyler.whiteColor
        override val blackColor = CommonColorStyler.blackColor
        override val semiTransparentBlackColor = CommonColorStyler.semiTansparentBlackColor
        override val seafoamBlue = CommonColorStyler.seafoamBlue
        // The chart line takes blueberry, a color with no same-named slot here.
        override val chartLineColor = CommonColorStyler.blueberry
        override val unselectedBottomMenuItemColor = CommonColorStyler.unselectedBottomMenuItemColor
        override val selectedBottomMenuItemColor = CommonColorStyler.selectedBottomMenuItemColor
        override val baseGradientStart = CommonColorStyler.baseGradientStart
        override val baseGradientCenter = CommonColorStyler.baseGradientCenter
        override val baseGradientEnd = CommonColorStyler.baseGradientEnd
        override val homeGradientStartDefault = CommonColorStyler.homeGradientStartDefault
        override val homeGradientEndDefault = CommonColorStyler.homeGradientEndDefault
        override val homeGradientCenter = CommonColorStyler.homeGradientCenter
        override val homeGradientLow = CommonColorStyler.homeGradientLow
        override val homeGradientModerate = CommonColorStyler.homeGradientModerate
        override val homeGradientHigh = CommonColorStyler.homeGradientHigh
        override val homeGradientLowTransparent = CommonColorStyler.homeGradientLowTransparent
        override val homeGradientModerateTransparent = CommonColorStyler.homeGradientModerateTransparent
        override val homeGradientHighTransparent = CommonColorStyler.homeGradientHighTransparent
        override val riskScoreGradientLow = CommonColorStyler.riskScoreGradientLow
        override val riskScoreGradientModerate = CommonColorStyler.riskScoreGradientModerate
        override val riskScoreGradientHigh = CommonColorStyler.riskScoreGradientHigh
        // Primary buttons: the disabled fill borrows lightPurpleTextColor, and disabled text uses
        // primaryTextDisabledColor, which destructive buttons share.
        override val buttonPrimaryColor = CommonColorStyler.primaryColor
        override val buttonPrimaryRippleColor = CommonColorStyler.primaryRippleColor
        override val buttonPrimaryDisabledColor = CommonColorStyler.lightPurpleTextColor
        override val buttonPrimaryTextColor = CommonColorStyler.whiteColor
        override val buttonPrimaryDisabledTextColor = CommonColorStyler.primaryTextDisabledColor
        // Secondary buttons get darkTextColor for both fill and text when enabled and
        // lightTextColor for both when disabled, so fill and text receive identical values in each
        // state.
        override val buttonSecondaryColor = CommonColorStyler.darkTextColor
        override val buttonSecondaryRippleColor = CommonColorStyler.veryLightGray
        override val buttonSecondaryDisabledColor = CommonColorStyler.lightTextColor
        override val buttonSecondaryTextColor = CommonColorStyler.darkTextColor
        override val buttonSecondaryDisabledTextColor = CommonColorStyler.lightTextColor
        // Filled destructive buttons: white text on red, with ripple and disabled fill sharing
        // veryLightRed.
        override val buttonDestructiveColor = CommonColorStyler.red
        override val buttonDestructiveRippleColor = CommonColorStyler.veryLightRed
        override val buttonDestructiveDisabledColor = CommonColorStyler.veryLightRed
        override val buttonDestructiveTextColor = CommonColorStyler.whiteColor
        override val buttonDestructiveDisabledTextColor = CommonColorStyler.primaryTextDisabledColor
        // The outline variant reverses the filled one: red outline and text, with veryLightRed for
        // ripple, disabled outline and disabled text.
        override val buttonDestructiveOutlineColor = CommonColorStyler.red
        override val buttonDestructiveOutlineRippleColor = CommonColorStyler.veryLightRed
        override val buttonDestructiveOutlineDisabledColor = CommonColorStyler.veryLightRed
        override val buttonDestructiveOutlineTextColor = CommonColorStyler.red
        override val buttonDestructiveOutlineDisabledTextColor = CommonColorStyler.veryLightRed
    }

    /**
     * All 22 text roles below return the same DefTypeStyle object, so each reports size 16 and
     * Typeface.DEFAULT. To give one role its own look, assign it a different TypeStyle. Editing
     * DefTypeStyle changes every role at once.
     */
    override val typeStyler: TypeStyler = object : TypeStyler {
        // One instance serves every role because DefTypeStyle holds only a constant size and
        // returns a fixed typeface.
        private val defTypeStyle = DefTypeStyle()

        override val display1: TypeStyle = defTypeStyle

        override val display2: TypeStyle = defTypeStyle

        override val display3: TypeStyle = defTypeStyle

        override val largeTitle: TypeStyle = defTypeStyle

        override val largeTitle1: TypeStyle = defTypeStyle

        override val largeTitle2: TypeStyle = defTypeStyle

        override val title: TypeStyle = defTypeStyle

        override val title1: TypeStyle = defTypeStyle

        override val title2: TypeStyle = defTypeStyle

        override val headline: TypeStyle = defTypeStyle

        override val body: TypeStyle = defTypeStyle

        override val largeBody: TypeStyle = defTypeStyle

        override val action1: TypeStyle = defTypeStyle

        override val action2: TypeStyle = defTypeStyle

        override val action3: TypeStyle = defTypeStyle

        override val caption1: TypeStyle = defTypeStyle

        override val caption2: TypeStyle = defTypeStyle

        override val headline2: TypeStyle = defTypeStyle

        override val headline3: TypeStyle = defTypeStyle

        override val title3: TypeStyle = defTypeStyle

        override val body2: TypeStyle = defTypeStyle

        override val title4: TypeStyle = defTypeStyle
    }

    /**
     * These are plain integers with no unit attached here. The names do not follow declaration
     * order by value: xxSmall 3 < xSmall 6 < small 10 < mediumSmall 12 < mediumXSmall 16 < medium
     * 18 < large 36 < xLarge 48.
     */
    override val dimensionStyler: DimensionStyler = object : DimensionStyler {
        override val zero = 0

        override val small = 10

        override val xSmall = 6

        override val xxSmall = 3

        override val mediumSmall = 12

        override val mediumXSmall = 16

        override val medium = 18

        override val large = 36

        override val xLarge = 48

        // Elevations: home cards 4, the rscore card 8.
        override val homeCardElevation = 4

        override val homeBottomDrawerPadding = 42

        override val rscoreCardElevation = 8

        // Every stroke and outline width here is 1: input, button outline, date-time outline and
        // radio outline.
        override val inputStrokeWidth = 1

        // Corner radii differ per component: input 16, dialog 10, date-time picker 18, radio 24,
        // xRayTutorial 10, reaction card 24.
        override val inputStrokeCornerRadius = 16

        override val dialogCornerRadius = 10

        // This is the largest Int, 2147483647, rather than a sized radius. How much it rounds
        // depends on how the consumer limits it, and any Int arithmetic that increases it, such as
        // adding or doubling, wraps around to a negative value.
        override val buttonCornerRadius = Int.MAX_VALUE

        override val buttonOutlineWidth = 1

        override val dateTimePickerCornerRadius = 18

        override val dateTimeOutlineWidth = 1

        override val radioCornerRadius = 24

        override val radioOutlineWidth = 1

        override val xRayTutorialCornerRadius = 10

        override val reactionCardCornerRadius = 24

    }
}
