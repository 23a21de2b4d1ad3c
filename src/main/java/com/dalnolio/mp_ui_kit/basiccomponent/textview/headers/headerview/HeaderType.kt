/*
 * Chooses which title type style HeaderView applies to a header.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview

enum class HeaderType {
    Small, Large, LargeSerif
}
