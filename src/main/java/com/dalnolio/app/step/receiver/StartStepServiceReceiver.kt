package com.dalnolio.app.step.receiver

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cn.garteno.dylan.step.service.StepService

import com.dalnolio.Event
import com.dalnolio.app.viewmodel.HomeViewModel
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.featuretoggle.FeatureToggles

import kotlin.LazyThreadSafetyMode

import org.koin.core.context.KoinContextHandler
import org.koin.java.KoinJavaComponent

/**
 * Receiver to start Step Service after multiple conditions:
 * Device is restarted
 * User has Step as a Task
 * User has given Activity Recognition permission.
 */
class StartStepServiceReceiver : BroadcastReceiver() {

    private val rootScope by lazy(LazyThreadSafetyMode.NONE) { KoinJavaComponent.getKoin().scopeRegistry.rootScope }
    private val featureToggles: FeatureToggles by lazy(LazyThreadSafetyMode.NONE) { rootScope.get() }

    private val homeViewModelScope by lazy(LazyThreadSafetyMode.NONE) { KoinContextHandler.get().scopeRegistry.rootScope }
    private val homeViewModel : HomeViewModel by lazy(LazyThreadSafetyMode.NONE) { homeViewModelScope.get() }

    override fun onReceive(context: Context, intent: Intent) {

        // Don't start the step service if native step count is enabled
        if (featureToggles.isNativeStepCountEnabled) return

        // Only boot broadcasts act; any other action does nothing past the toggle check.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // A receiver context is not a LifecycleOwner, so the observer is registered without one
            // and removes itself once it has handled the task list.
            homeViewModel.getTasks.observeForever(object: Observer<Event<List<Task>>> {
                override fun onChanged(event: Event<List<Task>>) {
                    // The event wrapper hands content over once, so repeated emissions of an
                    // already handled event start nothing.
                    event.getContentIfNotHandled()?.let { listTask ->
                        homeViewModel.getTasks.removeObserver(this)
                        startStepServiceIfRequired(context, listTask)
                    }
                }
            })
        }
    }

    /**
     * Based on the hasActivityRecognitionPermission explained below, start the StepService if the user has a Step
     * task and has given Activity Recognition permission.
     */
    private fun startStepServiceIfRequired(context: Context, listTasks: List<Task>) {
        // Both a Step task and the permission are required; an empty task list never starts the
        // service.
        if (listTasks.any { it.type == ModuleTaskType.Step }) {
            if (hasActivityRecognitionPermission(context)) {
                startStepService(context)
            }
        }
    }

    /**
     * Activity permission not necessary in android < 10.
     */
    private fun hasActivityRecognitionPermission(context: Context): Boolean {
        // Below Android 10 the check is skipped and always passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Start the ForegroundService of the reference library, only if the user has any Step Task and has
     * provided Activity Recognition Permission.
     */
    private fun startStepService(context: Context) {
        // On Android 8 and above this requires the service to call startForeground soon after
        // starting.
        ContextCompat.startForegroundService(
            context,
            Intent(context, StepService::class.java)
        )
    }
}
