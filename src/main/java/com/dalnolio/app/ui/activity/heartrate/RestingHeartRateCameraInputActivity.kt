/*
 * Runs the resting heart rate task from start to end. It fetches the task's module configuration,
 * opens the camera capture screen, turns the returned bpm into a TaskResult and saves it through
 * ModuleInputViewModel. A successful save finishes with RESULT_OK. A failed save opens a
 * no-connection screen, and an OK result from that screen resubmits the same stored result. The
 * config id, bpm and capture time are kept in the saved-instance Bundle, so a recreated activity
 * neither fetches nor captures again.
 */
package com.dalnolio.app.ui.activity.heartrate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.ModuleInputViewModel
import com.dalnolio.ext.observeOnce
import com.dalnolio.ext.round
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateCaptureResult
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.RestingHeartRateCaptureActivity
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity
import com.dalnolio.mp_utils.time.toInstant

import org.koin.android.ext.android.inject
import org.threeten.bp.LocalDateTime

class RestingHeartRateCameraInputActivity: AbsBaseActivity() {

    private val moduleInputViewModel: ModuleInputViewModel by inject()

    /**
     * This stays null until the fetched task arrives. onCreate checks it to avoid a second fetch
     * and capture after recreation.
     */
    private var moduleConfigId: String? = null
    /**
     * Kept so the error screen can resubmit exactly the same result, including its original
     * timestamp.
     */
    private var taskResult: TaskResult? = null
    private var capturedBpm: Double? = null
    private var capturedAt: LocalDateTime? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.libui_view_loading)
        savedInstanceState?.let { restoreState(it) }
        setObserver()
        // restoreState must run before this check; otherwise every recreation would fetch again
        // and relaunch the capture screen.
        if (moduleConfigId == null) {
            moduleInputViewModel.fetchTask(ModuleTaskType.RestingHeartRate.name)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_MODULE_CONFIG_ID, moduleConfigId)
        // Bundle has no nullable double, so bpm is written only when present, and restoreState
        // checks whether its key exists.
        capturedBpm?.let { outState.putDouble(KEY_CAPTURED_BPM, it) }
        outState.putString(KEY_CAPTURED_AT, capturedAt?.toString())
    }

    private fun restoreState(state: Bundle) {
        moduleConfigId = state.getString(KEY_MODULE_CONFIG_ID)
        val at = state.getString(KEY_CAPTURED_AT)
        // The result is rebuilt only when both the time and the bpm were saved, which means a
        // capture had already been submitted.
        if (at != null && state.containsKey(KEY_CAPTURED_BPM)) {
            val bpm = state.getDouble(KEY_CAPTURED_BPM)
            val time = LocalDateTime.parse(at)
            capturedBpm = bpm
            capturedAt = time
            taskResult = createTaskResult(bpm, time)
        }
    }

    private fun setObserver() {
        moduleInputViewModel.getFetchedTask.observeOnce(this) {
            moduleConfigId = it.id
            launchHeartRateCaptureActivity()
        }
        moduleInputViewModel.getGetAddedTaskResult().observe(this) {
            // getContentIfNotHandled hands out each event once. An event that was already handled
            // falls to the else branch and neither finishes the activity nor reopens the error
            // screen.
            when (it.getContentIfNotHandled()) {
                is State.Success<*> -> completeSubmission()
                is State.Failure, is State.NoNetworkFailure -> NoConnectionActivity.openForResult(
                    this, RC_ERROR_SCREEN
                )
                else -> {}
            }
        }
    }

    private fun completeSubmission() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun launchHeartRateCaptureActivity() {
        startActivityForResult(RestingHeartRateCaptureActivity.getIntent(this), RC_CAPTURE_HEART_RATE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Any result other than OK, whether from the capture screen or the error screen, ends
            // the flow without setting a result.
            resultCode != Activity.RESULT_OK -> finish()

            requestCode == RC_CAPTURE_HEART_RATE -> onCaptureResult(data)

            // A retry reuses the stored result. If there is none, nothing is sent and the loading
            // view stays on screen.
            requestCode == RC_ERROR_SCREEN -> taskResult?.let {
                moduleInputViewModel.saveTaskResult(moduleConfigId, it)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onCaptureResult(data: Intent?) {
        data?.getParcelableExtra<RestingHeartRateCaptureResult>(
            "com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.RestingHeartRateCaptureActivity.EXTRA_RESTING_HEART_RATE_RESULT"
        )
            ?.bpm
            ?.let { submit(it) } ?: finish()
    }

    private fun submit(bpm: Double) {
        val now = LocalDateTime.now()
        val taskResult = createTaskResult(bpm, now)
        moduleInputViewModel.saveTaskResult(moduleConfigId, taskResult)
        // Kept for the error-screen retry and for onSaveInstanceState.
        this.taskResult = taskResult
        capturedBpm = bpm
        capturedAt = now
    }

    private fun createTaskResult(bpm: Double, at: LocalDateTime): TaskResult {
        // The bpm is rounded to zero decimal places before it becomes the result body.
        val value = bpm.round(0)
        return TaskResult(
            id = "",
            taskID = ModuleTaskType.RestingHeartRate.name,
            date = at.toInstant(),
            body = value
        )
    }

    companion object {
        private const val RC_CAPTURE_HEART_RATE = 1
        private const val RC_ERROR_SCREEN = 2
        private const val KEY_MODULE_CONFIG_ID = "module_config_id"
        private const val KEY_CAPTURED_BPM = "captured_bpm"
        private const val KEY_CAPTURED_AT = "captured_at"

        fun getIntent(context: Context) =
            Intent(context, RestingHeartRateCameraInputActivity::class.java)
    }
}
