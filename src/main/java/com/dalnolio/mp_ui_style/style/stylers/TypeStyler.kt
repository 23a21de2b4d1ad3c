/*
 * Lists the named text styles a style implementation provides, each a TypeStyle. Callers pick a
 * role such as body, title or display and get its font and size from one place.
 */
package com.dalnolio.mp_ui_style.style.stylers

interface TypeStyler {
    val body: TypeStyle
    val body2: TypeStyle
    val largeBody: TypeStyle
    val caption1: TypeStyle
    val caption2: TypeStyle
    val title1: TypeStyle
    val title2: TypeStyle
    val title3: TypeStyle
    val title4: TypeStyle
    val headline: TypeStyle
    val headline2: TypeStyle
    val headline3: TypeStyle
    val action1: TypeStyle
    val action2: TypeStyle
    val action3: TypeStyle
    val largeTitle: TypeStyle
    val largeTitle1: TypeStyle
    val title: TypeStyle
    val largeTitle2: TypeStyle
    val display1: TypeStyle
    val display2: TypeStyle
    val display3: TypeStyle
}
