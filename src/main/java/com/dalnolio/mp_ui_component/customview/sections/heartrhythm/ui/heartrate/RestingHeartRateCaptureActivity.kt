/*
 * Hosts the resting heart rate capture flow inside a navigation host and turns its outcome into an
 * activity result. Callers start it with getIntent and read the outcome back with
 * getHearRateFromResult on the returned data. As the capture listener, a reported result finishes
 * the activity with RESULT_OK and the parcelled result, while a cancellation finishes it with
 * RESULT_CANCELED. Progress calls show, hide and fill the progress bar. The close button and
 * system back both open an exit confirmation dialog through navigation rather than finishing.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.navigation.findNavController

import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateCaptureResult
import com.dalnolio.mp_ui_component.LibhrNavigationRestingHeartRateCaptureDirections
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.listener.RestingHeartRateCaptureResultListener
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity

import kotlinx.android.synthetic.main.libhr_activity_resting_heart_rate_capture.*

import pub.devrel.easypermissions.EasyPermissions

class RestingHeartRateCaptureActivity : AbsBaseActivity(),
    RestingHeartRateCaptureResultListener {

    companion object {
        /**
         * getResultIntent writes the result and getHearRateFromResult reads it, and both must use
         * this same key.
         */
        const val EXTRA_RESTING_HEART_RATE_RESULT =
            "com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate." +
                    "RestingHeartRateCaptureActivity.EXTRA_RESTING_HEART_RATE_RESULT"

        fun getIntent(context: Context): Intent {
            return Intent(context, RestingHeartRateCaptureActivity::class.java)
        }

        /**
         * Returns null when the intent carries no extra under this key.
         */
        fun Intent.getHearRateFromResult(): RestingHeartRateCaptureResult? {
            return getParcelableExtra(EXTRA_RESTING_HEART_RATE_RESULT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.libhr_activity_resting_heart_rate_capture)

        // Runs after setContentView, because the styled title view only exists once the layout is
        // inflated.
        updateStyle()
        initialiseToolbar()
    }

    private fun initialiseToolbar() {
        this.closeACTV.setOnClickListener {
            showExitConfirmationDialog()
        }
        // Finishes without setResult, so the caller gets the default RESULT_CANCELED with no data.
        this.backACTV.setOnClickListener {
            finish()
        }
    }

    private fun showExitConfirmationDialog() {
        findNavController(R.id.fragmentNav).navigate(
            LibhrNavigationRestingHeartRateCaptureDirections.actionShowExitDialog()
        )
    }

    override fun onCaptureResult(result: RestingHeartRateCaptureResult) {
        setResult(Activity.RESULT_OK, getResultIntent(result))
        finishAfterTransition()
    }

    private fun getResultIntent(result: RestingHeartRateCaptureResult): Intent {
        return Intent().apply {
            putExtra(EXTRA_RESTING_HEART_RATE_RESULT, result)
        }
    }

    override fun onCaptureCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finishAfterTransition()
    }

    override fun setProgressVisible(isVisible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden bar gives up its layout space.
        this.sbProgress.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setCompletionProgress(progress: Int) {
        this.sbProgress.progress = progress
    }

    /**
     * Replaces the default finish, so system back never leaves the flow without showing the
     * confirmation dialog.
     */
    override fun onBackPressed() {
        showExitConfirmationDialog()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun updateStyle() {
        rhrFlowTitleACTV.setTextColor(styler.colorStyler.greyTextColor)
        rhrFlowTitleACTV.setTypeStyle(styler.typeStyler.title2)
    }
}
