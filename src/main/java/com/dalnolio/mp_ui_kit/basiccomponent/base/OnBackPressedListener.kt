/*
 * Contract for handling a back press, with a Boolean result.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
