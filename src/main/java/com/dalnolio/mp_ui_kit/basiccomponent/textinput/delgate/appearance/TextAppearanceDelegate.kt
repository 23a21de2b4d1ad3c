/*
 * Properties a text-input appearance exposes: label, error and help texts, the hosted input view
 * and two side drawables.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textinput.delgate.appearance

import android.graphics.drawable.Drawable
import android.view.View

internal interface TextAppearanceDelegate {
    var label: CharSequence?
    var error: CharSequence?
    var help: CharSequence?
    var inputView: View?
    var startDrawable: Drawable?
    var endDrawable: Drawable?
}
