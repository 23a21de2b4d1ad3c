/*
 * Holds one process-wide Styler. Reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.dalnolio.app.ui.style

import com.dalnolio.mp_ui_style.style.Styler

object StylerHolder {
    lateinit var styler: Styler
}
