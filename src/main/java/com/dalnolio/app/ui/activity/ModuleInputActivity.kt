/*
 * Runs a module input flow. It reads a module id from the launching intent, asks the view model
 * for the task, and once the task arrives sets the top bar, inflates the navigation graph and
 * tracks a started event. Back and close go through exit(). exit() finishes with RESULT_OK when
 * closing is allowed, and otherwise opens an exit dialog through navigation. A true exit signal
 * from the view model also finishes the activity. getLauncherIntent writes the extras read here.
 */
package com.dalnolio.app.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.viewmodel.ModuleInputViewModel
import com.dalnolio.ext.observeOnce
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.BarType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarView
import org.koin.androidx.viewmodel.ext.android.viewModel

class ModuleInputActivity : BaseActivity() {

    private val args by lazy { intent.extras }
    /**
     * Null when the intent has no extras or no id; then nothing is fetched and the top bar and
     * graph stay unset.
     */
    private val moduleId by lazy { args?.getString(KEY_MODULE_ID) }
    private var task: Task? = null
    /**
     * Starts true, so closing works before the view model reports a value.
     */
    private var canClose = true

    private val viewModel: ModuleInputViewModel by viewModel()

    //region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_input)
        setupObserver()
        moduleId?.let { viewModel.fetchTask(it) }

        // The exit observer acts only on true, so this false value keeps the activity open.
        viewModel.setExit(false)
    }

    //endregion

    //region Observer
    private fun setupObserver() {
        // The title, graph and started event all wait for the fetched task.
        viewModel.getFetchedTask.observeOnce(this, Observer {
            task = it
            setupTopBarView(it.getTaskConfig().title)
            setupNavigation()

            sendModuleStartedAnalyticsEvent(it.type)
        })

        viewModel.getCanClose().observe(this, Observer {
            canClose = it
        })

        // Finishes the same way as exit() but skips the canClose check.
        viewModel.getExit().observe(this, Observer { fromBack ->
            if (fromBack) {
                task?.let { currentTask ->
                    currentTask.type?.let { trackModuleExitEvent(it) }
                }

                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }
    //endregion

    //region UI
    private fun setupTopBarView(title: String) {
        val topBarState = TopBarState(
            title,
            0,
            BarType.SerifTransparent
        )

        findViewById<TopBarView>(R.id.topBarView).viewModel.setData(topBarState)

        // The close button calls the overridden back handler, so it obeys canClose too.
        findViewById<TopBarView>(R.id.topBarView).onCloseClicked = {
            onBackPressed()
        }
    }

    /**
     * super is not called, so system back never finishes the activity directly.
     */
    override fun onBackPressed() {
        exit()
    }

    //endregion

    //region Navigation
    private fun setupNavigation() {
        // The host container id comes from another package's R class, and the graph is inflated
        // only after the task arrives.
        val navController = findNavController(cn.dalnolio.monitoring.R.id.hostFragmentContainer)
        val graph = navController.navInflater.inflate(R.navigation.module_input_navigation_graph)

        navController.graph = graph
    }
    //endregion

    //region Exit
    private fun exit() {
        // For example, if the view model has posted false, back opens the exit dialog and the
        // activity stays open.
        if (canClose) {
            task?.let { currentTask ->
                currentTask.type?.let { trackModuleExitEvent(it) }
            }

            setResult(Activity.RESULT_OK)
            finish()
        } else {
            findNavController(cn.dalnolio.monitoring.R.id.hostFragmentContainer).navigate(R.id.action_show_exit_dialog)
        }
    }

    private fun trackModuleExitEvent(taskType: ModuleTaskType) {
        Analytics.track(ModuleDiscardedEvent(taskType))
    }
    //endregion

    //region Navigation callback

    fun shouldLaunchDeviceDataCaptureFlow(): Boolean =
        intent.getBooleanExtra(EXTRA_SHOULD_LAUNCH_DEVICE_SYNC_FLOW, false)

    //endregion

    //region Analytics
    private fun sendModuleStartedAnalyticsEvent(taskType: ModuleTaskType) {
        // The safe cast gives null when the extra is missing or has another type, and the event
        // then carries a null referrer.
        val referrer: ModuleStartedEvent.Source? =
            intent.getSerializableExtra(EXTRA_REFERRER) as? ModuleStartedEvent.Source

        Analytics.track(ModuleStartedEvent(taskType, referrer))
    }
    //endregion

    //region Companion object
    companion object {
        private const val EXTRA_SHOULD_LAUNCH_DEVICE_SYNC_FLOW =
            "com.dalnolio.app.ui.activity.ModuleInputActivity.EXTRA_SHOULD_LAUNCH_DEVICE_SYNC_FLOW"
        private const val EXTRA_REFERRER =
            "com.dalnolio.app.ui.activity.ModuleInputActivity.EXTRA_REFERRER"

        const val KEY_MODULE_ID = "module_id"
        const val MODULE_INPUT_REQUEST_CODE = 11

        fun getLauncherIntent(
            context: Context,
            moduleId: String,
            shouldLaunchDeviceSync: Boolean = false,
            referrer: ModuleStartedEvent.Source? = null
        ): Intent {
            // These keys are the ones read by moduleId, shouldLaunchDeviceDataCaptureFlow and
            // sendModuleStartedAnalyticsEvent.
            val intent = Intent(context, ModuleInputActivity::class.java).apply {
                putExtra(KEY_MODULE_ID, moduleId)
                putExtra(EXTRA_SHOULD_LAUNCH_DEVICE_SYNC_FLOW, shouldLaunchDeviceSync)
                putExtra(EXTRA_REFERRER, referrer)
            }

            return intent
        }
    }
    //endregion
}
