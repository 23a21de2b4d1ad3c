package com.dalnolio.mp_ui_style.style

import android.view.View

/**
 * Interface that enables components to view clients have access to the components [Styler].
 */

interface Stylable {
    val styler: Styler

    val parentStyler: Styler?
        get() = (this as? View)?.parent.let { it as? Stylable }?.styler
}
