/*
 * Runs the home screen: a care plan header built from the signed-in user and a list of module task
 * cards, both filled from HomeViewModel live data that is refreshed on every resume. Each tasks
 * emission replaces the shared listTask, which card taps, the first-time height prompt and the
 * high-frequency step sync then search by task type. Card buttons route either to an input
 * activity or to step syncing. Step syncing goes through the native StepService or through Google
 * Fit WorkManager jobs, and a permission or permission-activity result is needed before either
 * starts. onActivityResult chains the photo and video flows, so a retake result reopens the
 * capture dialog.
 */
package com.dalnolio.app.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import cn.garteno.dylan.step.service.StepService
import com.google.android.material.snackbar.Snackbar
import com.dalnolio.Event
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.AddJournalActivity
import com.dalnolio.app.ui.activity.AddSymptomsActivity
import com.dalnolio.app.ui.activity.MainNavigationBridge
import com.dalnolio.app.ui.activity.ModuleDetailActivity
import com.dalnolio.app.ui.activity.ModuleInputActivity
import com.dalnolio.app.ui.activity.WordRecallActivity
import com.dalnolio.app.ui.adapter.TaskListAdapter
import com.dalnolio.app.viewmodel.HomeViewModel
import com.dalnolio.ext.dp
import com.dalnolio.googlefit.permission.GoogleFitPermissionActivity
import com.dalnolio.googlefit.work.GoogleFitHighFrequencySyncWorker
import com.dalnolio.googlefit.work.GoogleFitSyncWorker
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_ui_component.customview.careplan.CarePlanHeaderView
import com.dalnolio.mp_ui_component.customview.careplan.CarePlanState
import com.dalnolio.mp_ui_component.customview.dialogs.DalnolioBottomDialog
import com.dalnolio.mp_ui_component.customview.modulecard.ModuleCardState
import com.dalnolio.mp_ui_component.customview.sections.media.add.AddMediaActivity
import com.dalnolio.mp_ui_component.customview.sections.media.add.InstructionActivity
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.PreferencesManager
import java.io.File
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

class HomeFragment : BaseFragment() {

    companion object {

        private const val RC_ACTIVITY_RECOGNITION_PERM = 1
        private const val RC_ACTIVITY_WORD_RECALL_PERM = 2

        private const val RC_GOOGLE_FIT_PERMISSION_FOR_STEPS = 3
        private const val RC_GOOGLE_FIT_PERMISSION_FOR_HIGH_FREQ_STEPS = 20

        private const val DEPLOYMENT_LOGO = "deployment_logo.png"
    }

    private val homeViewModel: HomeViewModel by viewModel()

    private val preferencesManager: PreferencesManager by inject()

    private val featureToggles: FeatureToggles by inject()

    /**
     * Holds an empty User until the first getUser emission, so a card tapped before then opens
     * details with this default.
     */
    private var user: User = User()

    /**
     * Copy of the latest tasks emission; cleared and refilled on each one, so lookups always see
     * only the newest list.
     */
    private val listTask = mutableListOf<Task>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    // Steps are synced automatically only once per fragment instance.
    private val autoSyncStepEvent = Event(Unit)

    /**
     * Lazy because requireActivity() is only valid once the fragment is attached; it is first
     * built in setupAdapter or by the card-state observer, whichever runs first.
     */
    private val taskListAdapter by lazy {
        TaskListAdapter(
            requireActivity(),
            dp(styler.dimensionStyler.homeCardElevation),
            ::onModuleCardClicked,
            ::onModuleCardButtonClicked
        )
    }

    /**
     * Does nothing when no task in listTask matches the card's type.
     */
    private fun onModuleCardClicked(state: ModuleCardState) {
        val task = getTaskFromModuleCardState(state)
        task?.let {
            openModuleDetailsActivity(it, user)
        }
    }

    /**
     * Dispatches on the matched task's type; a missing task, a null type or a type outside these
     * branches only logs a warning.
     */
    private fun onModuleCardButtonClicked(state: ModuleCardState) {
        val task = getTaskFromModuleCardState(state)
        task?.type?.let {
            when (it) {
                ModuleTaskType.Temperature,
                ModuleTaskType.OxygenSaturation,
                ModuleTaskType.Weight,
                ModuleTaskType.HeartRate,
                ModuleTaskType.RestingHeartRate,
                ModuleTaskType.RestingBreathingRate,
                ModuleTaskType.HeightZScore,
                ModuleTaskType.BloodPressure,
                ModuleTaskType.PulseOximetry -> openModuleInput(it)
                ModuleTaskType.Journal -> openJournalInput()
                ModuleTaskType.RevereTest -> openWordRecall()
                ModuleTaskType.Symptom -> openSymptomsInput()
                ModuleTaskType.Photo -> openPhotosInput()
                ModuleTaskType.Videos -> openVideosInput()
                ModuleTaskType.Step -> syncSteps()
                ModuleTaskType.HighFrequencyStep -> syncHighFrequencySteps()
                else -> Timber.w("Task not supported: $task")
            }
        } ?: Timber.w("Task not supported: $task")
    }

    /**
     * Matches by enum name against the card's type string, so with duplicate types the first task
     * wins and a card with no matching task yields null.
     */
    private fun getTaskFromModuleCardState(state: ModuleCardState): Task? {
        return listTask.firstOrNull { task -> task.type.name == state.type }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click does nothing unless the toggle is on and the host activity implements
        // MainNavigationBridge.
        requireView().findViewById<CarePlanHeaderView>(R.id.cphv).setOnLogoClickListener(View.OnClickListener {
            if (featureToggles.isLinkToProfileAvailableFromLogo) {
                (activity as? MainNavigationBridge)?.navigateToProfile()
            }
        })

        // Observers are registered before the adapter is attached, so a card-state emission can be
        // what first creates the lazy adapter.
        setObservers()
        setupAdapter()
        setupCovid19View()
    }

    private fun setObservers() {
        homeViewModel.apply {
            getUser.observe(viewLifecycleOwner, Observer {
                user = it.peekContent()
                setupUserView()
            })

            getTasks.observe(viewLifecycleOwner, Observer {
                listTask.apply {
                    clear()
                    addAll(it.peekContent())
                }
                // Runs on every tasks emission; the preference check inside keeps the height
                // screen from reopening each time.
                openHeightInputFirstTime()

                // The Step check comes first so the one-shot event is only consumed when a Step
                // task is actually present; a list without steps leaves the automatic sync
                // available for a later emission.
                if (listTask.any { it.type == ModuleTaskType.Step } && autoSyncStepEvent.getContentIfNotHandled() != null) {
                    if (featureToggles.isNativeStepCountEnabled) {
                        // This automatic path never asks for permission; it silently skips the
                        // service when activity recognition is not granted.
                        startStepServiceIfRequired()
                    } else {
                        launchGoogleFitStepWorker()
                    }
                }
            })

            getModuleCardStates.observe(viewLifecycleOwner, Observer {
                taskListAdapter.data = it.peekContent()
            })
        }
    }

    /**
     * Refetching on every resume keeps the header and cards current after returning from input,
     * detail or permission screens.
     */
    override fun onResume() {
        super.onResume()
        fetchData()
    }

    private fun fetchData() {
        homeViewModel.fetchUser()
    }

    private fun setupUserView() {
        val carePlanState = CarePlanState()
        carePlanState.setDataFromUser(requireActivity(), user, getDeploymentLogo())
        requireView().findViewById<CarePlanHeaderView>(R.id.cphv).viewModel.setData(carePlanState)
    }

    /**
     * The feature toggle picks the step source; the native path needs the runtime permission, the
     * Google Fit path goes through its permission activity.
     */
    private fun syncSteps() {
        if (featureToggles.isNativeStepCountEnabled) {
            syncNativeSteps()
        } else {
            syncGoogleFitSteps()
        }
    }

    /**
     * High-frequency sync always uses Google Fit, whatever the native step toggle says; the worker
     * starts only after the permission activity returns RESULT_OK.
     */
    private fun syncHighFrequencySteps() {
        startActivityForResult(
            GoogleFitPermissionActivity.getIntent(requireContext()),
            RC_GOOGLE_FIT_PERMISSION_FOR_HIGH_FREQ_STEPS
        )
    }

    private fun startStepServiceIfRequired() {
        if (!hasActivityRecognitionPermission()) {
            return
        }

        startStepService()
    }

    /**
     * The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed; until
     * then it refetches data whenever the observed state is ENQUEUED, which may happen more than
     * once.
     */
    private fun launchGoogleFitStepWorker() {
        val workId = GoogleFitSyncWorker.startGoogleFitStepSyncWorker(context = requireContext())
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(workId)
            .observe(viewLifecycleOwner, Observer { workInfo ->
                if (workInfo?.state == WorkInfo.State.ENQUEUED) {
                    fetchData()
                }
            })
    }

    /**
     * Reads listTask for the module id; if no HighFrequencyStep task is present, no worker is
     * started and only the data refresh happens.
     */
    private fun launchGoogleFitHighFrequencyStepWorker() {
        fetchData()
        listTask.firstOrNull { it.type == ModuleTaskType.HighFrequencyStep }?.id?.let { moduleId ->
            val workId = GoogleFitHighFrequencySyncWorker
                .startGoogleFitHighFrequencyStepWorker(
                    requireContext(),
                    moduleId
                )
            WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(workId)
                .observe(viewLifecycleOwner, Observer { workInfo ->
                    if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
                        // Reports completion only on SUCCEEDED; a failed or cancelled run shows
                        // nothing.
                        showSnackBar(getString(R.string.step_syncing_high_frequency_complete))
                    }
                })
        }
    }

    private fun setupAdapter() {
        val tasksRv = requireView().findViewById<RecyclerView>(R.id.rvTaskList)
        tasksRv.layoutManager = LinearLayoutManager(requireActivity())
        tasksRv.adapter = taskListAdapter
    }

    /**
     * The flag is cleared before the launch, so the height screen opens at most once while the
     * preference stays false, even though each tasks emission calls this.
     */
    private fun openHeightInputFirstTime() {
        listTask.firstOrNull { it.type == ModuleTaskType.HeightZScore }?.let { task ->
            if (preferencesManager.inputHeightFirstTime) {
                preferencesManager.inputHeightFirstTime = false

                startActivityForResult(
                    ModuleInputActivity.getLauncherIntent(
                        requireActivity(),
                        task.type.name,
                        referrer = ModuleStartedEvent.Source.HOME
                    ),
                    ModuleInputActivity.MODULE_INPUT_REQUEST_CODE
                )
            }
        }
    }

    private fun openJournalInput() {
        startActivity(
            AddJournalActivity.getIntent(
                context = requireContext(),
                referrer = ModuleStartedEvent.Source.HOME
            )
        )
    }

    /**
     * The enum name doubles as the module id passed to the input screen, e.g.
     * ModuleTaskType.Weight is sent as "Weight".
     */
    private fun openModuleInput(moduleTaskType: ModuleTaskType) {
        startActivityForResult(
            ModuleInputActivity.getLauncherIntent(
                context = requireActivity(),
                moduleId = moduleTaskType.name,
                referrer = ModuleStartedEvent.Source.HOME
            ),
            ModuleInputActivity.MODULE_INPUT_REQUEST_CODE
        )
    }

    private fun openSymptomsInput() {
        startActivity(
            AddSymptomsActivity.getLauncherIntent(
                context = requireActivity(),
                referrer = ModuleStartedEvent.Source.HOME
            )
        )
    }

    /**
     * The photo flow starts with the instruction screen; its RESULT_OK is handled in
     * onActivityResult, which then shows the take-photo dialog.
     */
    private fun openPhotosInput() {
        InstructionActivity.openForResult(this, InstructionActivity.INSTRUCTION_REQUEST_CODE)
    }

    /**
     * Same dialog as the post-instruction branch in onActivityResult; the third callback records a
     * discard event for the photo module.
     */
    private fun openPhotosInputNoInstruction() {
        val dialog = DalnolioBottomDialog.getTakePhotoDialog(
            {
                AddMediaActivity.openForResult(this, AddMediaActivity.ADD_PHOTO_FROM_CAMERA_REQUEST_CODE)
            },
            {
                AddMediaActivity.openForResult(this, AddMediaActivity.ADD_PHOTO_FROM_GALLERY_REQUEST_CODE)
            },
            {
                Analytics.track(ModuleDiscardedEvent(ModuleTaskType.Photo))
            })
        dialog.show(requireActivity().supportFragmentManager, dialog.tag)
    }

    private fun openVideosInput() {

        // Tracked before the dialog opens, so a retake that reopens this flow records a second
        // started event.
        Analytics.track(
            ModuleStartedEvent(
                module = ModuleTaskType.Videos,
                source = ModuleStartedEvent.Source.HOME
            )
        )

        val dialog = DalnolioBottomDialog.getTakeVideoDialog(
            {
                AddMediaActivity.openForResult(this, AddMediaActivity.ADD_VIDEO_FROM_CAMERA_REQUEST_CODE)
            },
            {
                AddMediaActivity.openForResult(this, AddMediaActivity.ADD_VIDEO_FROM_GALLERY_REQUEST_CODE)
            },
            {
                Analytics.track(ModuleDiscardedEvent(ModuleTaskType.Videos))
            })
        dialog.show(requireActivity().supportFragmentManager, dialog.tag)
    }

    /**
     * EasyPermissions calls this again once every permission for RC_ACTIVITY_WORD_RECALL_PERM is
     * granted, so the granted branch then starts word recall; this relies on
     * onRequestPermissionsResult forwarding results.
     */
    @AfterPermissionGranted(RC_ACTIVITY_WORD_RECALL_PERM)
    private fun openWordRecall() {
        if (EasyPermissions.hasPermissions(requireContext(), *WordRecallActivity.permissionsRequired)) {
            startOpenWordRecall()
        } else {
            EasyPermissions.requestPermissions(
                this@HomeFragment,
                getString(R.string.permission_word_recall_rationale),
                RC_ACTIVITY_WORD_RECALL_PERM,
                *WordRecallActivity.permissionsRequired
            )
        }
    }

    private fun startOpenWordRecall() {
        startActivityForResult(
            WordRecallActivity.getLauncherIntent(
                context = requireContext(),
                referrer = ModuleStartedEvent.Source.HOME
            ),
            WordRecallActivity.ADD_WORD_RECALL_START_CODE
        )
    }

    /**
     * Re-invoked by EasyPermissions after ACTIVITY_RECOGNITION is granted, which then takes the
     * branch that starts the service.
     */
    @AfterPermissionGranted(RC_ACTIVITY_RECOGNITION_PERM)
    private fun syncNativeSteps() {
        if (hasActivityRecognitionPermission()) {
            startStepService()
        } else {
            // Need permission to use step sensor.
            EasyPermissions.requestPermissions(
                this@HomeFragment,
                getString(R.string.permission_step_counter_rationale),
                RC_ACTIVITY_RECOGNITION_PERM,
                Manifest.permission.ACTIVITY_RECOGNITION
            )
        }
    }

    private fun syncGoogleFitSteps() {
        startActivityForResult(
            GoogleFitPermissionActivity.getIntent(requireContext()),
            RC_GOOGLE_FIT_PERMISSION_FOR_STEPS
        )
    }

    private fun hasActivityRecognitionPermission(): Boolean {
        // ACTIVITY_RECOGNITION became a runtime permission at API 29; below that no grant is
        // needed, so it reports true.
        return if (android.os.Build.VERSION.SDK_INT >= 29) {
            EasyPermissions.hasPermissions(requireContext(), Manifest.permission.ACTIVITY_RECOGNITION)
        } else {
            true
        }

    }

    private fun startStepService() {
        val intent = Intent(requireContext(), StepService::class.java)
        // ContextCompat uses startForegroundService on API 26 and above and startService below.
        ContextCompat.startForegroundService(requireContext(), intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RC_GOOGLE_FIT_PERMISSION_FOR_STEPS -> launchGoogleFitStepWorker()
                RC_GOOGLE_FIT_PERMISSION_FOR_HIGH_FREQ_STEPS -> launchGoogleFitHighFrequencyStepWorker()
                AddMediaActivity.ADD_PHOTO_FROM_CAMERA_REQUEST_CODE, AddMediaActivity.ADD_PHOTO_FROM_GALLERY_REQUEST_CODE -> {
                    // The retake flag is read with a false default, so a missing extra or null
                    // data never reopens the dialog.
                    val isRetakeMode = data?.getBooleanExtra("photo_retake_mode_key", false) ?: false

                    // Only a result that carries extras and has the retake flag set reopens the
                    // photo choice dialog.
                    if (data?.extras != null && isRetakeMode) {
                        openPhotosInputNoInstruction()
                    }
                }
                InstructionActivity.INSTRUCTION_REQUEST_CODE -> {
                    val dialog = DalnolioBottomDialog.getTakePhotoDialog(
                        {
                            AddMediaActivity.openForResult(this, AddMediaActivity.ADD_PHOTO_FROM_CAMERA_REQUEST_CODE)
                        },
                        {
                            AddMediaActivity.openForResult(this, AddMediaActivity.ADD_PHOTO_FROM_GALLERY_REQUEST_CODE)
                        },
                        {
                            Analytics.track(ModuleDiscardedEvent(ModuleTaskType.Photo))
                        })
                    dialog.show(requireActivity().supportFragmentManager, dialog.tag)
                }
                AddMediaActivity.ADD_VIDEO_FROM_CAMERA_REQUEST_CODE, AddMediaActivity.ADD_VIDEO_FROM_GALLERY_REQUEST_CODE -> {
                    val isRetakeMode = data?.getBooleanExtra("video_retake_mode_key", false) ?: false

                    // A video retake reruns openVideosInput, which tracks a new started event
                    // before showing the dialog again.
                    if (data?.extras != null && isRetakeMode) {
                        openVideosInput()
                    }
                }
            }
        }
    }

    private fun openModuleDetailsActivity(task: Task, user: User) {
        val moduleDetailsIntent = ModuleDetailActivity.getLauncherIntent(requireContext(), task, user)
        // Launched from the activity, so its result is delivered to the activity and not to this
        // fragment's onActivityResult.
        requireActivity().startActivityForResult(moduleDetailsIntent, ModuleDetailActivity.START_CODE)
    }

    /**
     * Returns a path only when the toggle is on and the logo file exists in the cache directory;
     * otherwise null, and the header gets no deployment logo.
     */
    private fun getDeploymentLogo(): String? {
        return if (isDeploymentLogoEnabled()) {
            val image = File(requireActivity().cacheDir, DEPLOYMENT_LOGO)
            if (image.exists()) {
                image.absolutePath
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun isDeploymentLogoEnabled() = featureToggles.isDeploymentLogoEnabled

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is what lets EasyPermissions invoke the @AfterPermissionGranted methods
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Requires the view to exist; it is only called from an observer bound to the view lifecycle.
     */
    private fun showSnackBar(message: String) {
        Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT).show()
    }

    private fun setupCovid19View() {
    }

}
