/*
 * Confirms a retake of the recall test. On confirm, it resets the test in RecallNumberViewModel
 * and then navigates to the test's start through the retake action.
 */
package com.dalnolio.app.ui.feature.numeric.ui.dialog

import androidx.navigation.fragment.findNavController

import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.numeric.ui.number.RecallNumberViewModel
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment

import kotlin.LazyThreadSafetyMode

import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class NumericMemoryRetakeConfirmationDialog : DestructiveConfirmationDialogFragment() {

    /**
     * The view model is looked up in Koin's root scope, the same way RecallGetReadyFragment
     * obtains its RecallNumberViewModel, rather than from a scope tied to this dialog.
     */
    @OptIn(KoinInternal::class)
    private val rootScope = KoinContextHandler.get().scopeRegistry.rootScope

    private val viewModel: RecallNumberViewModel by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<RecallNumberViewModel>()
    }

    override val negativeButtonTextResId: Int get() = R.string.common_action_cancel

    override val positiveButtonTextResId: Int get() = R.string.common_action_retake

    override fun onConfirmClicked() {
        // The reset runs before navigation, so the destination reads the cleared test rather than
        // the previous attempt.
        viewModel.resetRecallTest()
        navigateToRecallTestStart()
    }

    private fun navigateToRecallTestStart() = findNavController().navigate(
            NumericMemoryRetakeConfirmationDialogDirections.actionRetakeCapture()
    )
}
