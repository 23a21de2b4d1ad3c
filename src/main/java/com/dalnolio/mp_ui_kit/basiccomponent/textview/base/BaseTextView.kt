/*
 * Declares an internal interface that has no members.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.base

internal interface BaseTextView {

}
