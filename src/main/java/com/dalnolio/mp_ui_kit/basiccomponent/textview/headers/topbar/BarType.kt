package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar

/**
 * Describes type of top bar
 */
enum class BarType {
    /**
     * Bar with progress bar and close icon
     */
    Normal,
    /**
     * Transparent bar without progress bar
     */
    Transparent,
    /**
     * Transparent bar with serif title and without progress bar
     */
    SerifTransparent
}
