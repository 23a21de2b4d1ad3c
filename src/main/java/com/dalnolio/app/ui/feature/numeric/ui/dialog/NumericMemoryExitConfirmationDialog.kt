/*
 * Shows a destructive Cancel/Exit confirmation and, when Exit is confirmed, reports the capture as
 * cancelled to the host context. The listener is bound in onAttach, so onConfirmClicked depends on
 * the dialog being attached before confirmation.
 */
package com.dalnolio.app.ui.feature.numeric.ui.dialog

import android.content.Context

import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.numeric.ui.listener.NumericMemoryCaptureResultListener
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

class NumericMemoryExitConfirmationDialog : DestructiveConfirmationDialogFragment() {

    override val negativeButtonTextResId: Int get() = R.string.common_action_cancel

    override val positiveButtonTextResId: Int get() = R.string.common_action_exit

    private lateinit var listener: NumericMemoryCaptureResultListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the listener makes attach fail here with a clear message,
        // instead of failing later on the uninitialised lateinit.
        listener = context as? NumericMemoryCaptureResultListener
                ?: throw IllegalArgumentException("Context must implement NumericMemoryCaptureResultListener")
    }

    override fun onConfirmClicked() {
        listener.onCaptureCancelled()
    }
}
