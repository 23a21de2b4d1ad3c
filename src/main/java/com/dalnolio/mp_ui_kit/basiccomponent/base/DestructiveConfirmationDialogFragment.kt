/*
 * Confirmation dialog that uses the destructive-confirmation layout; subclasses still supply the
 * button texts and the confirm action.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base

import com.dalnolio.mp_ui_kit.R

abstract class DestructiveConfirmationDialogFragment : ConfirmationDialogFragment() {

    override val layoutResId: Int
        get() = R.layout.libui_dialog_destructive_confirmation
}
