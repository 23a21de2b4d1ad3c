/*
 * Alignment options that HeaderView maps onto its title's textAlignment.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview

internal enum class TextAlign {
    Left, Center, Right
}
