/*
 * Hosts the numeric memory capture flow inside a navigation host and hands its outcome back to the
 * launching screen. On creation it resets the injected recall view model. Both the toolbar close
 * action and the back button open an exit-confirmation dialog destination. The flow ends through
 * the result listener: a score comes back as RESULT_OK with an int extra, and a cancel comes back
 * as RESULT_CANCELED with no data.
 */
package com.dalnolio.app.ui.feature.numeric.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import com.dalnolio.app.NumericMemoryNavigationDirections
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.feature.numeric.ui.listener.NumericMemoryCaptureResultListener
import com.dalnolio.app.ui.feature.numeric.ui.number.RecallNumberViewModel
import org.koin.android.ext.android.inject

class NumericMemoryCaptureActivity : BaseActivity(false), NumericMemoryCaptureResultListener {

    private val numberViewModel: RecallNumberViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including re-creation after a configuration change, so any
        // earlier recall progress held by the view model is cleared.
        numberViewModel.resetRecallTest()
        setContentView(R.layout.lnummem_activity_numeric_memory)
        setViewListener()
    }

    private fun setViewListener() {
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { onMenuItemClicked(it) }
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_close -> {
                showExitConfirmationDialog()
                true
            }
            else -> false
        }
    }

    private fun showExitConfirmationDialog() {
        findNavController(R.id.fragmentNav)
            .navigate(NumericMemoryNavigationDirections.actionShowExitDialog())
    }

    /**
     * Does not call super, so back never closes the activity directly; leaving always goes through
     * the confirmation dialog.
     */
    override fun onBackPressed() {
        showExitConfirmationDialog()
    }

    override fun onCaptureResult(result: Int) {
        setResult(RESULT_OK, getResultIntent(result))
        finishAfterTransition()
    }

    override fun onCaptureCancelled() {
        setResult(RESULT_CANCELED)
        finishAfterTransition()
    }

    private fun getResultIntent(result: Int): Intent {
        return Intent().apply {
            putExtra(EXTRA_NUMERIC_MEMORY_RESULT, result)
        }
    }

    companion object {
        /**
         * Key under which callers read the int score from the returned intent.
         */
        const val EXTRA_NUMERIC_MEMORY_RESULT = "com.dalnolio.app.ui.feature.numeric.ui.NumericMemoryCaptureActivity.EXTRA_NUMERIC_MEMORY_RESULT"

        fun getIntent(context: Context): Intent {
            return Intent(context, NumericMemoryCaptureActivity::class.java)
        }
    }
}
