/*
 * Shows the detail screen for one module task. onCreate reads a Task and a User from the launch
 * extras. setupUI then fills llSections with section views chosen by the task type, and
 * initListeners wires btnAdd and btnAdd2 to that type's input flow. Input flows return through
 * onActivityResult, keyed by request code, which refreshes section view models, updates the
 * medication or media section, or chains into a follow-up screen. Step syncing first passes a
 * runtime permission check through EasyPermissions. It then starts either a foreground service or
 * a Google Fit permission screen whose result enqueues a WorkManager job, and the job's state is
 * observed for as long as the activity lives.
 */
package com.dalnolio.app.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.work.WorkInfo
import androidx.work.WorkManager

import cn.garteno.dylan.step.service.StepService

import com.google.android.material.snackbar.Snackbar
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.analytics.screens.ModuleDetailScreen
import com.dalnolio.app.R
import com.dalnolio.app.alivecore.ui.activity.AliveCoreActivity
import com.dalnolio.app.dailycheckin.ui.activity.DailyCheckInActivity
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.activity.heartrate.RestingHeartRateCameraInputActivity
import com.dalnolio.app.ui.activity.questionnaire.QuestionnaireActivity
import com.dalnolio.app.ui.activity.questionnaire.review.QuestionnaireReviewActivity
import com.dalnolio.app.viewmodel.ActionsViewModel
import com.dalnolio.ext.gone
import com.dalnolio.ext.showWithBottomMarginDp
import com.dalnolio.ext.visible
import com.dalnolio.googlefit.permission.GoogleFitPermissionActivity
import com.dalnolio.googlefit.work.GoogleFitHighFrequencySyncWorker
import com.dalnolio.googlefit.work.GoogleFitSyncWorker
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_ui_component.customview.dialogs.DalnolioBottomDialog
import com.dalnolio.mp_ui_component.customview.sections.about.AboutSectionView
import com.dalnolio.mp_ui_component.customview.sections.action.ActionView
import com.dalnolio.mp_ui_component.customview.sections.alivecore.AliveCoreSectionView
import com.dalnolio.mp_ui_component.customview.sections.chart.ChartSectionView
import com.dalnolio.mp_ui_component.customview.sections.history.HistorySectionView
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.ViewHistoryEntriesActivity
import com.dalnolio.mp_ui_component.customview.sections.media.MediaSectionView
import com.dalnolio.mp_ui_component.customview.sections.media.add.AddMediaActivity
import com.dalnolio.mp_ui_component.customview.sections.media.add.InstructionActivity
import com.dalnolio.mp_ui_component.customview.sections.medication.MedicationSectionView
import com.dalnolio.mp_ui_component.customview.sections.medication.add_medication.AddNewMedicationActivity
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel
import com.dalnolio.mp_ui_component.customview.sections.medication.view_delete.ViewDeleteMedicationActivity
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.list.QuestionnaireListView
import com.dalnolio.mp_ui_component.customview.sections.reminder.ReminderSectionView
import com.dalnolio.mp_ui_component.customview.sections.schedule.ScheduleSectionView
import com.dalnolio.mp_ui_component.customview.sections.symptom.SymptomHistorySectionView
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.CompletedCountSectionView
import com.dalnolio.mp_ui_component.customview.sections.zscore.ZScoreSectionView
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_utils.PreferencesManager

import kotlinx.android.synthetic.main.activity_module_detail.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class ModuleDetailActivity : BaseActivity() {

    companion object {
        /**
         * Packs the task and user as parcelables under the keys "task" and "user", the same keys
         * onCreate reads back. If an intent lacks them, the screen falls back to a default Task()
         * and User().
         */
        fun getLauncherIntent(context: Context, task: Task, user: User): Intent {
            return Intent(context, ModuleDetailActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putParcelable("task", task)
                bundle.putParcelable("user", user)
                putExtras(bundle)
            }
        }

        const val START_CODE = 1122

        private const val RC_ACTIVITY_RECOGNITION_PERM = 1
        private const val RC_ACTIVITY_WORD_RECALL_PERM = 2
        private const val RC_CAPTURE_HEART_RATE = 3

        /**
         * Activity request codes matched in onActivityResult. A Kotlin when takes its first
         * matching branch, so a value equal to another code there would send that result to the
         * wrong branch.
         */
        private const val RC_QUESTIONNAIRE_ACTIVITY = 21
        private const val RC_MODULE_INPUT_ACTIVITY = 22

        /**
         * Both codes launch the same Google Fit permission screen. The request code alone decides
         * which worker onActivityResult starts afterwards.
         */
        private const val RC_GOOGLE_FIT_PERMISSION_FOR_STEPS = 19
        private const val RC_GOOGLE_FIT_PERMISSION_FOR_HIGH_FREQUENCY_STEPS = 20
    }

    /**
     * Set in onCreate before any other method reads it. The click listeners read task.type when
     * clicked, not when they are registered.
     */
    private lateinit var task: Task
    /**
     * Assigned only in composeMedicationTrackerScreenSection. The medication branches of
     * onActivityResult dereference it, so those request codes must only arrive on a
     * MedicationTracker screen; otherwise the lateinit access throws.
     */
    private lateinit var medicationTrackerSectionView: MedicationSectionView
    /**
     * Assigned only by the photo and video compose methods. The photo result branch calls
     * updatePhotoList on it.
     */
    private lateinit var mediaSectionView: MediaSectionView
    private lateinit var user: User
    /**
     * Holds task.type.name, assigned in setupUI. It is copied into each section view and compared
     * against ModuleTaskType names in onActivityResult.
     */
    private lateinit var type: String
    /**
     * Resolved lazily through Koin. The toggles are read when sections are composed and again when
     * buttons are clicked or results arrive.
     */
    private val featureToggles by inject<FeatureToggles>()

    private val preferencesManager by inject<PreferencesManager>()

    private lateinit var title: String

    /**
     * Used only through getKeyActions, which fetches actions when the preference allows.
     */
    private val actionsViewModel: ActionsViewModel by viewModel()

    /**
     * The order of steps matters. setContentView must come before any synthetic view access. The
     * extras must be read before updateStyle, initListeners and setupUI, which all use task.
     * setupUI fills type and title, which every compose method copies into its sections.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_detail)

        val extras = intent.extras
        // If an extra is missing, a default User() or Task() is used instead. The screen is then
        // built from whatever type the default Task carries; a type with no case in setupUI adds
        // no sections.
        user = extras?.getParcelable("user") ?: User()
        task = extras?.getParcelable("task") ?: Task()

        updateStyle()
        initListeners()
        setupUI()
        // Runs after setupUI, so the device-collect button is set up only once the type's sections
        // exist, and only while the preference is on.
        if(preferencesManager.isHealthDeviceIntegrationEnabled) setUpDeviceIntegrationUi()
        trackScreen()
    }

    private fun setupUI() {
        // Both type and title must be set before the when below, since every section builder reads
        // them.
        type = task.type.name
        title = task.getTaskConfig().title
        tvTitle.text = title
        // Each compose method appends views to llSections, so the order of its calls is the
        // on-screen order. For example, a Weight task shows a chart, then a schedule, then a
        // reminder (only if push notifications are enabled), then the about section.
        when (task.type) {
            ModuleTaskType.Journal -> {
                composeJournalScreenSections()
            }
            ModuleTaskType.Symptom -> {
                composeSymptomsScreenSections()
            }
            ModuleTaskType.MedicationTracker -> {
                composeMedicationTrackerScreenSection()
            }
            ModuleTaskType.Weight -> {
                composeWeightScreenSection()
            }
            ModuleTaskType.BloodPressure -> {
                composeBloodPressureSection()
            }
            ModuleTaskType.Temperature -> {
                composeTemperatureScreenSection()
            }
            // Both heart-rate types share one layout. initListeners likewise routes both to the
            // same camera and manual-entry flows.
            ModuleTaskType.HeartRate, ModuleTaskType.RestingHeartRate -> {
                composeHeartRateScreenSection()
            }
            ModuleTaskType.RestingBreathingRate -> {
                composeBreathingRateScreenSection()
            }
            ModuleTaskType.Questionnaire -> {
                composeQuestionnairesScreenSection()
            }
            ModuleTaskType.Covid19DailyCheckIn -> {
                composeDailyCheckInScreenSection()
            }
            // OxygenSaturation and PulseOximetry share one layout and the same module input flow.
            ModuleTaskType.OxygenSaturation, ModuleTaskType.PulseOximetry -> {
                composeOxygenSaturationScreenSection()
            }
            ModuleTaskType.Photo -> {
                composePhotosScreenSection()
            }
            ModuleTaskType.Videos -> {
                composeVideosScreenSection()
            }
            ModuleTaskType.ZWeight -> {
                composeZWeightScreenSection()
            }
            ModuleTaskType.HeightZScore -> {
                composeZHeightScreenSection()
            }
            ModuleTaskType.Step -> {
                composeStepsSection()
            }
            ModuleTaskType.HighFrequencyStep -> {
                composeHighFrequencyStepsSection()
            }
            ModuleTaskType.RevereTest -> {
                composeWordRecallScreenSection()
            }
            ModuleTaskType.ECGAliveCor -> {
                composeAliveCoreScreenSection()
            }
            else -> {
            }
        }
    }

    /**
     * Only Weight, OxygenSaturation, PulseOximetry and BloodPressure get btnCollect. It opens the
     * same ModuleInputActivity as btnAdd, but with shouldLaunchDeviceSyncFlow set to true and the
     * same RC_MODULE_INPUT_ACTIVITY code, so both launches are handled alike on return.
     */
    private fun setUpDeviceIntegrationUi(){
        when(task.type){
            ModuleTaskType.Weight, ModuleTaskType.OxygenSaturation, ModuleTaskType.PulseOximetry, ModuleTaskType.BloodPressure ->{
                btnCollect.visible()
                btnCollect.setOnClickListener {
                    openModuleInput(shouldLaunchDeviceSyncFlow = true)
                }
                btnCollect.setText(R.string.device_source_button)
            }
            else -> {}
        }
    }

    /**
     * Opens the Thank You screen; its result comes back under request code 2.
     */
    private fun navigateToThankYou() {
        startActivityForResult(Intent(this, ThankYouActivity::class.java), 2)
    }

    /**
     * Handle response from ThankYou activity
     */
    private fun onThankYouResult(resultCode: Int) {
        // Called only from the RESULT_OK branch of onActivityResult. A non-OK Thank You result
        // never reaches this method and takes the outer refreshViews path instead.
        when (resultCode) {
            Activity.RESULT_OK -> {
                refreshChart()
            }
        }
    }

    /**
     * The action view opens the review screen with startActivity, so no result comes back from it.
     * Each list item opens QuestionnaireActivity for RC_QUESTIONNAIRE_ACTIVITY, and a RESULT_OK
     * there fetches key actions and refreshes the sections. btnAdd is hidden because
     * questionnaires are started from the list.
     */
    private fun composeQuestionnairesScreenSection() {
        val actionView = ActionView(this, getString(R.string.symptom_header)).apply {
            // Inside apply, a bare type or title resolves to the section view's own property. The
            // this@ModuleDetailActivity qualifier is needed to read the activity's values.
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
            setButtonStyle(1)
            clickListener = View.OnClickListener {
                startActivity(
                    QuestionnaireReviewActivity.getLauncherIntent(
                        context,
                        type,
                        title
                    )
                )
            }
        }
        val viewQuestionnaireView = QuestionnaireListView(this).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
            // Here it is the clicked list item. Its formId and its own title are passed, while the
            // module type comes from the activity.
            clickListener = {
                startActivityForResult(
                    QuestionnaireActivity.getLauncherIntent(
                        context,
                        it.formId,
                        this@ModuleDetailActivity.type,
                        title = it.title,
                        referrer = ModuleStartedEvent.Source.MODULE_DETAILS
                    ),
                    RC_QUESTIONNAIRE_ACTIVITY
                )
            }
        }
        llSections.addView(actionView)
        llSections.addView(viewQuestionnaireView)

        // Only the CHINA app type gets a schedule section on this screen.
        if (featureToggles.appType == FeatureToggles.AppType.CHINA) {
            setUpScheduleView()
        }
        setUpAboutView()
        btnAdd.gone()
    }

    /**
     * btnAdd opens DailyCheckInActivity with startActivity, not for a result, so finishing a
     * check-in does not by itself trigger onActivityResult here.
     */
    private fun composeDailyCheckInScreenSection() {
        val actionView =
            ActionView(this, getString(R.string.module_check_in_review_section)).apply {
                type = this@ModuleDetailActivity.type
                title = this@ModuleDetailActivity.title
                setButtonStyle(1)
                clickListener = View.OnClickListener {
                    startActivity(
                        QuestionnaireReviewActivity.getLauncherIntent(
                            context,
                            type,
                            title
                        )
                    )
                }
            }
        llSections.addView(actionView)

        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
        btnAdd.text = getString(R.string.common_action_check_in)
    }

    /**
     * An empty entries list opens nothing, so ViewHistoryEntriesActivity is only launched with at
     * least one entry.
     */
    private fun composeJournalScreenSections() {
        val historySectionView = HistorySectionView(
            context = this,
            title = title,
            onViewEntries = {
                if (it.isNotEmpty()) ViewHistoryEntriesActivity.open(this, type, it)
            }).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }
        llSections.addView(historySectionView)
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
    }

    private fun composeSymptomsScreenSections() {
        val historySymptomsSectionView = SymptomHistorySectionView(this).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }
        llSections.addView(historySymptomsSectionView)
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
    }

    /**
     * The chart comes first, then the medication list. Adding from the list returns a model that
     * is appended to it, and viewing an item may return a model to delete. btnAdd instead runs the
     * medication questionnaire, whose RESULT_OK only refreshes the chart.
     */
    private fun composeMedicationTrackerScreenSection() {
        setUpChartView()

        medicationTrackerSectionView = MedicationSectionView(this,
            onMedicationSelected = {
                ViewDeleteMedicationActivity.open(this, ViewDeleteMedicationActivity.VIEW_DELETE_MEDICATION_REQUEST_CODE, it)
            },
            onAddNewMedication = {
                AddNewMedicationActivity.openForResult(
                    this,
                    MedicationSectionView.ADD_MEDICATION_REQUEST_CODE,
                    task,
                    ModuleStartedEvent.Source.MODULE_DETAILS,
                    featureToggles.isMedicationDropdownEnabled
                )
            }).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }
        llSections.addView(medicationTrackerSectionView)
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
        btnAdd.text = getString(R.string.module_medication_tracker_action)
    }

    private fun composeWeightScreenSection() {
        setUpChartView()
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
    }

    private fun composeBloodPressureSection() {
        setUpChartView()
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
        btnAdd.text = getString(R.string.common_action_add_manually)
    }

    private fun composeTemperatureScreenSection() {
        setUpChartView()
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
    }

    /**
     * btnAdd starts camera capture and btnAdd2, made visible only here, starts manual entry
     * through ModuleInputActivity.
     */
    private fun composeHeartRateScreenSection() {
        setUpChartView()
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
        btnAdd.text = getString(R.string.module_heart_rate_camera_action)
        btnAdd2.apply {
            visibility = View.VISIBLE
            text = getString(R.string.common_action_add_manually)
        }
    }

    private fun composeBreathingRateScreenSection() {
        setUpChartView()
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
    }

    private fun composeBreathlessnessScreenSection() {
        setUpChartView()
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
    }

    private fun composeOxygenSaturationScreenSection() {
        setUpChartView()
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
    }

    /**
     * The media section is appended after the schedule, reminder and about sections, so it sits at
     * the bottom. The CHINA app type moves the about section to the top of that group.
     */
    private fun composePhotosScreenSection() {
        mediaSectionView = MediaSectionView(this).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }

        if (featureToggles.appType == FeatureToggles.AppType.CHINA) {
            setUpAboutView()
            setUpScheduleView()
            setUpReminderView()
        } else {
            setUpScheduleView()
            setUpReminderView()
            setUpAboutView()
        }

        llSections.addView(mediaSectionView)
    }

    /**
     * Videos get only the about and media sections, with no schedule or reminder.
     */
    private fun composeVideosScreenSection() {
        mediaSectionView = MediaSectionView(this).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }
        setUpAboutView()

        llSections.addView(mediaSectionView)
    }

    private fun composeZWeightScreenSection() {
        setUpChartView()
        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
    }

    private fun composeZHeightScreenSection() {
        // Only the type is set on this section, taken from task.type.name, which is the same value
        // held in type.
        val zScoreSectionView = ZScoreSectionView(this).apply {
            type = this@ModuleDetailActivity.task.type.name
        }
        llSections.addView(zScoreSectionView)

        setUpScheduleView()
        setUpAboutView()

    }

    /**
     * Step screens have no schedule or reminder section. btnAdd starts a sync rather than a manual
     * entry.
     */
    private fun composeStepsSection() {
        setUpChartView()
        setUpAboutView()
        btnAdd.text = getString(R.string.common_action_sync)
    }

    private fun composeHighFrequencyStepsSection() {
        setUpChartView()
        setUpAboutView()
        btnAdd.text = getString(R.string.common_action_sync)
    }

    /**
     * The completed-count section is refreshed by refreshViews whenever a result arrives through
     * the default branch.
     */
    private fun composeWordRecallScreenSection() {
        val cardDemoWordRecallView = CompletedCountSectionView(this).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }

        llSections.addView(cardDemoWordRecallView)

        setUpScheduleView()
        setUpReminderView()
        setUpAboutView()
        btnAdd.text = getString(R.string.word_recall_action_start)
    }

    /**
     * Each setUp method builds a new section instance and appends it, so calling one twice would
     * show that section twice.
     */
    private fun setUpChartView() {
        val chartSectionView = ChartSectionView(this).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }
        llSections.addView(chartSectionView)
    }

    private fun setUpScheduleView() {
        val scheduleSectionView = ScheduleSectionView(this).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }
        llSections.addView(scheduleSectionView)
    }

    private fun setUpAboutView() {
        val aboutSectionView = AboutSectionView(this).apply {
            type = this@ModuleDetailActivity.task.type.name
        }
        llSections.addView(aboutSectionView)
    }

    /**
     * The reminder section is added only while push notifications are enabled, so screens differ
     * in length depending on that toggle.
     */
    private fun setUpReminderView() {
        if (!featureToggles.isPushNotificationEnabled) {
            return
        }
        val remindersSectionView = getReminderView()
        if (remindersSectionView != null) {
            llSections.addView(remindersSectionView)
        }
    }

    private fun getReminderView(): ReminderSectionView {
        return ReminderSectionView(this).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }
    }

    /**
     * When isKardiaIdAvailable is set, btnAdd is hidden, and the alive-core result branch hides it
     * again after a sync.
     */
    private fun composeAliveCoreScreenSection() {
        val aliveCoreView = AliveCoreSectionView(this).apply {
            type = this@ModuleDetailActivity.type
            title = this@ModuleDetailActivity.title
        }
        llSections.addView(aliveCoreView)

        setUpAboutView()
        btnAdd.text = getString(R.string.common_action_sync_device)
        if (featureToggles.isKardiaIdAvailable) {
            btnAdd.gone()
        }
    }

    private fun initListeners() {
        ivPrevious.setOnClickListener { onBackPressed() }
        // The dispatch reads task.type at click time. Types without a case here show a short toast
        // instead of opening a flow.
        btnAdd.setOnClickListener {
            when (task.type) {
                ModuleTaskType.Journal -> {
                    openJournalInput()
                }
                // These types all open ModuleInputActivity with no device sync. On return,
                // HeightZScore refreshes its z-score section and every other type refreshes its
                // chart.
                ModuleTaskType.Temperature, ModuleTaskType.OxygenSaturation, ModuleTaskType.PulseOximetry, ModuleTaskType.ZWeight, ModuleTaskType.HeightZScore, ModuleTaskType.Weight,
                ModuleTaskType.RestingBreathingRate -> {
                    openModuleInput()
                }
                ModuleTaskType.BloodPressure -> {
                    openModuleInput()
                }
                ModuleTaskType.Symptom -> {
                    openSymptomsInput()
                }
                ModuleTaskType.Photo -> {
                    openPhotosInput()
                }
                ModuleTaskType.Videos -> {
                    openVideosInput()
                }
                ModuleTaskType.MedicationTracker -> {
                    openMedicationQuestionnaire()
                }
                ModuleTaskType.Covid19DailyCheckIn -> {
                    openDailyCheckInQuestionnaire()
                }
                ModuleTaskType.RevereTest -> {
                    openWordRecall()
                }
                ModuleTaskType.Step -> {
                    syncSteps()
                }
                ModuleTaskType.HeartRate, ModuleTaskType.RestingHeartRate -> {
                    launchHeartRateCaptureActivity()
                }
                ModuleTaskType.HighFrequencyStep -> {
                    syncHighFrequencySteps()
                }
                ModuleTaskType.ECGAliveCor -> {
                    openAliveCoreInput()
                }
                else -> {
                    Toast.makeText(this, "In development...", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Only the heart-rate types make btnAdd2 visible. For them it opens the manual
        // ModuleInputActivity, the same flow the other numeric modules use.
        btnAdd2.setOnClickListener {
            when (task.type) {
                ModuleTaskType.HeartRate, ModuleTaskType.RestingHeartRate -> {
                    openModuleInput()
                }
                else -> {
                    Toast.makeText(this, "In development...", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun updateStyle() {
        tvTitle.setTextColor(styler.colorStyler.darkTextColor)
        tvTitle.setTypeStyle(styler.typeStyler.largeTitle)
    }

    private fun openJournalInput() {
        startActivityForResult(
            AddJournalActivity.getIntent(this, ModuleStartedEvent.Source.MODULE_DETAILS),
            AddJournalActivity.ADD_JOURNAL_START_CODE
        )
    }

    /**
     * The type is passed as task.type.name. The result comes back under RC_MODULE_INPUT_ACTIVITY
     * whether or not shouldLaunchDeviceSyncFlow is set.
     */
    private fun openModuleInput(shouldLaunchDeviceSyncFlow: Boolean = false) {
        startActivityForResult(
            ModuleInputActivity.getLauncherIntent(
                this,
                task.type.name,
                shouldLaunchDeviceSyncFlow,
                ModuleStartedEvent.Source.MODULE_DETAILS
            ), RC_MODULE_INPUT_ACTIVITY
        )
    }

    private fun openSymptomsInput() {
        startActivityForResult(
            AddSymptomsActivity.getLauncherIntent(
                this,
                ModuleStartedEvent.Source.MODULE_DETAILS
            ), AddSymptomsActivity.ADD_SYMPTOMS_REQUEST_CODE
        )
    }

    private fun openAliveCoreInput() {
        startActivityForResult(AliveCoreActivity.getLauncherIntent(this), AliveCoreActivity.ALIVE_CORE_REQUEST_CODE)
    }

    /**
     * Shows the instruction screen first. A RESULT_OK from it makes onActivityResult open the
     * take-photo dialog.
     */
    private fun openPhotosInput() {
        InstructionActivity.openForResult(this, InstructionActivity.INSTRUCTION_REQUEST_CODE)
    }

    /**
     * Opens the photo dialog without instructions; it is reached only when a photo result asks for
     * a retake. Its third callback records a ModuleDiscardedEvent for Photo.
     */
    private fun openPhotosInputNoInstruction() {
        val dialog = DalnolioBottomDialog.getTakePhotoDialog({
            AddMediaActivity.openForResult(this, AddMediaActivity.ADD_PHOTO_FROM_CAMERA_REQUEST_CODE)
        }, {
            AddMediaActivity.openForResult(this, AddMediaActivity.ADD_PHOTO_FROM_GALLERY_REQUEST_CODE)
        }, {
            Analytics.track(ModuleDiscardedEvent(ModuleTaskType.Photo))
        })
        dialog.show(supportFragmentManager, dialog.tag)
    }

    /**
     * Records a ModuleStartedEvent every time it runs, including when it is re-entered after a
     * video retake. The dialog's third callback records a ModuleDiscardedEvent for Videos.
     */
    private fun openVideosInput() {
        Analytics.track(ModuleStartedEvent(ModuleTaskType.Videos, ModuleStartedEvent.Source.MODULE_DETAILS))
        val dialog = DalnolioBottomDialog.getTakeVideoDialog({
            AddMediaActivity.openForResult(this, AddMediaActivity.ADD_VIDEO_FROM_CAMERA_REQUEST_CODE)
        }, {
            AddMediaActivity.openForResult(this, AddMediaActivity.ADD_VIDEO_FROM_GALLERY_REQUEST_CODE)
        }, {
            Analytics.track(ModuleDiscardedEvent(ModuleTaskType.Videos))
        })
        dialog.show(supportFragmentManager, dialog.tag)
    }

    /**
     * Passes null where the questionnaire list passes a form id, with the task type name. The
     * result code is ADD_MEDICATION_QUESTIONNAIRE_REQUEST_CODE.
     */
    private fun openMedicationQuestionnaire() {
        startActivityForResult(
            QuestionnaireActivity.getLauncherIntent(
                this,
                null,
                task.type.name,
                referrer = ModuleStartedEvent.Source.MODULE_DETAILS
            ),
            MedicationSectionView.ADD_MEDICATION_QUESTIONNAIRE_REQUEST_CODE
        )
    }

    private fun openDailyCheckInQuestionnaire() {
        startActivity(
            DailyCheckInActivity.getLauncherIntent(
                this,
                ModuleStartedEvent.Source.MODULE_DETAILS
            )
        )
    }

    /**
     * When permissions are granted for request code 2, EasyPermissions calls this method again.
     * The check then passes and word recall starts. This depends on onRequestPermissionsResult
     * forwarding the grant results.
     */
    @AfterPermissionGranted(RC_ACTIVITY_WORD_RECALL_PERM)
    private fun openWordRecall() {
        if (EasyPermissions.hasPermissions(
                this,
                *WordRecallActivity.permissionsRequired
            )
        ) {
            startOpenWordRecall()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.permission_word_recall_rationale),
                RC_ACTIVITY_WORD_RECALL_PERM,
                *WordRecallActivity.permissionsRequired
            )
        }
    }

    /**
     * The word recall result has no branch of its own in onActivityResult and ends in the default
     * refresh.
     */
    private fun startOpenWordRecall() {
        startActivityForResult(
            WordRecallActivity.getLauncherIntent(
                this,
                ModuleStartedEvent.Source.MODULE_DETAILS
            ), WordRecallActivity.ADD_WORD_RECALL_START_CODE
        )
    }

    /**
     * Follows the same re-invocation pattern as openWordRecall, with request code 1 and the
     * ACTIVITY_RECOGNITION permission.
     */
    @AfterPermissionGranted(RC_ACTIVITY_RECOGNITION_PERM)
    private fun syncSteps() {
        if (hasActivityRecognitionPermission()) {
            startStepService()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.permission_step_counter_rationale),
                RC_ACTIVITY_RECOGNITION_PERM,
                Manifest.permission.ACTIVITY_RECOGNITION
            )
        }
    }

    /**
     * Before Android Q (API 29), ACTIVITY_RECOGNITION was not a runtime permission, so it counts
     * as granted and syncSteps goes straight to startStepService.
     */
    private fun hasActivityRecognitionPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            EasyPermissions.hasPermissions(this, Manifest.permission.ACTIVITY_RECOGNITION)
        } else {
            true
        }
    }

    /**
     * With the native step count toggle on, StepService is started as a foreground service through
     * ContextCompat. Otherwise the Google Fit permission screen is opened, and its RESULT_OK
     * enqueues the step sync worker.
     */
    private fun startStepService() {
        if (featureToggles.isNativeStepCountEnabled) {
            val intent = Intent(this, StepService::class.java)
            ContextCompat.startForegroundService(this, intent)
        } else {
            val intent = GoogleFitPermissionActivity.getIntent(this)
            startActivityForResult(intent, RC_GOOGLE_FIT_PERMISSION_FOR_STEPS)
        }
    }

    /**
     * A RESULT_OK from the camera capture leads to the Thank You screen, and that screen's
     * RESULT_OK refreshes the chart.
     */
    private fun launchHeartRateCaptureActivity() {
        val intent = RestingHeartRateCameraInputActivity.getIntent(this)
        startActivityForResult(intent, RC_CAPTURE_HEART_RATE)
    }

    /**
     * Any result other than RESULT_OK refreshes all refreshable sections and nothing more. Under
     * RESULT_OK, unlisted request codes also only refresh. These codes must stay distinct
     * from each other and from the RC_ constants: 1, 2, 3, 4, 5, 6, 7, 10, 12, 17, 19, 20, 21, 22,
     * 1133, 1134, 1144, 1155. Word recall, code 1155, falls into the default refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // These entry flows change both key actions and section data, so both are
                    // reloaded.
                    AddJournalActivity.ADD_JOURNAL_START_CODE, AddSymptomsActivity.ADD_SYMPTOMS_REQUEST_CODE, RC_QUESTIONNAIRE_ACTIVITY -> {
                        getKeyActions()
                        refreshViews()
                    }
                    AliveCoreActivity.ALIVE_CORE_REQUEST_CODE -> {
                        // With the toggle off, an alive-core result does nothing here, not even a
                        // refresh.
                        if (featureToggles.isKardiaIdAvailable) {
                            btnAdd.gone()
                            refreshViews()
                        }
                    }
                    RC_MODULE_INPUT_ACTIVITY -> {
                        getKeyActions()
                        // A HeightZScore screen has no chart, so its z-score section is refreshed
                        // instead.
                        if (type == ModuleTaskType.HeightZScore.name) {
                            refreshZScore()
                        } else {
                            refreshChart()
                        }
                    }
                    MedicationSectionView.ADD_MEDICATION_REQUEST_CODE -> {
                        // The model is read from "medication_key" and is null when data or the
                        // extra is missing. It is handed to the section as it is.
                        val medication = data?.getParcelableExtra<MedicationModel>("medication_key")
                        medicationTrackerSectionView.addNewMedication(medication)
                    }
                    ViewDeleteMedicationActivity.VIEW_DELETE_MEDICATION_REQUEST_CODE -> {
                        val medication = data?.getParcelableExtra<MedicationModel>("medication_key")
                        medicationTrackerSectionView.deleteMedication(medication)
                    }
                    InstructionActivity.INSTRUCTION_REQUEST_CODE -> {
                        // Reached after the instruction screen. Unlike
                        // openPhotosInputNoInstruction, this dialog's third callback is empty, so
                        // no discard event is recorded here.
                        val dialog = DalnolioBottomDialog.getTakePhotoDialog({
                            AddMediaActivity.openForResult(this, AddMediaActivity.ADD_PHOTO_FROM_CAMERA_REQUEST_CODE)
                        }, {
                            AddMediaActivity.openForResult(this, AddMediaActivity.ADD_PHOTO_FROM_GALLERY_REQUEST_CODE)
                        }, {
                        })
                        dialog.show(supportFragmentManager, dialog.tag)
                    }
                    // Matches the literal code used by navigateToThankYou.
                    2 -> onThankYouResult(resultCode) // Result from Thank You screen
                    MedicationSectionView.ADD_MEDICATION_QUESTIONNAIRE_REQUEST_CODE -> {
                        refreshChart()
                    }
                    AddMediaActivity.ADD_PHOTO_FROM_CAMERA_REQUEST_CODE, AddMediaActivity.ADD_PHOTO_FROM_GALLERY_REQUEST_CODE -> {
                        // The retake flag is false when data or the extra is missing. When it is
                        // set, the picker reopens without instructions, and the photo list is
                        // refreshed in either case.
                        val retake =
                            data?.getBooleanExtra("photo_retake_mode_key", false)
                                ?: false
                        if (data?.extras != null && retake) {
                            openPhotosInputNoInstruction()
                        }
                        mediaSectionView.updatePhotoList()
                    }
                    AddMediaActivity.ADD_VIDEO_FROM_CAMERA_REQUEST_CODE, AddMediaActivity.ADD_VIDEO_FROM_GALLERY_REQUEST_CODE -> {
                        // On a video retake the full video flow runs again, including its
                        // ModuleStartedEvent. No media list update happens in this branch.
                        val retake =
                            data?.getBooleanExtra("video_retake_mode_key", false)
                                ?: false
                        if (data?.extras != null && retake) {
                            openVideosInput()
                        }
                    }
                    RC_CAPTURE_HEART_RATE -> {
                        navigateToThankYou()
                    }
                    RC_GOOGLE_FIT_PERMISSION_FOR_STEPS -> {
                        startGoogleFitStepWorker()
                    }

                    // The high-frequency worker is enqueued and the sections are refreshed
                    // straight away, without waiting for the worker to finish.
                    RC_GOOGLE_FIT_PERMISSION_FOR_HIGH_FREQUENCY_STEPS -> {
                        startGoogleFitHighFrequencyStepWorker()
                        refreshViews()
                    }
                    else -> {
                        refreshViews()
                    }
                }
            }
            else -> {
                refreshViews()
            }
        }
    }

    /**
     * The returned work id is observed through LiveData tied to this activity's lifecycle. The
     * observer fires on each state change, but only ENQUEUED triggers a refresh, and a null
     * WorkInfo is ignored.
     */
    private fun startGoogleFitStepWorker() {
        GoogleFitSyncWorker.startGoogleFitStepSyncWorker(this).let {
            WorkManager.getInstance(this).getWorkInfoByIdLiveData(it).observe(this) { workInfo ->
                when (workInfo?.state) {
                    WorkInfo.State.ENQUEUED -> refreshViews()
                    else -> {}
                }
            }
        }
    }

    private fun startGoogleFitHighFrequencyStepWorker() {
        // requireNotNull throws IllegalArgumentException when the task has no id, so this flow
        // needs a task with an id. A snackbar appears only once the work reaches SUCCEEDED.
        GoogleFitHighFrequencySyncWorker.startGoogleFitHighFrequencyStepWorker(
            this,
            requireNotNull(task.id)
        )
            .let { requestId ->
                WorkManager.getInstance(this).getWorkInfoByIdLiveData(requestId)
                    .observe(this) { workInfo ->
                        when (workInfo?.state) {
                            WorkInfo.State.SUCCEEDED -> {
                                showSnackBar(getString(R.string.step_syncing_high_frequency_complete))
                            }
                            else -> {}
                        }
                    }
            }
    }

    /**
     * Only these six section types have their view models refreshed. Schedule, reminder, about,
     * action, medication and media sections are left untouched.
     */
    private fun refreshViews() {
        llSections.children.forEach {
            when (it) {
                is ChartSectionView -> it.viewModel.refresh()
                is ZScoreSectionView -> it.viewModel.refresh()
                is HistorySectionView -> it.viewModel.refresh()
                is SymptomHistorySectionView -> it.viewModel.refresh()
                is CompletedCountSectionView -> it.viewModel.refresh()
                is AliveCoreSectionView -> it.viewModel.refresh()
            }
        }
    }

    /**
     * Refreshes only the chart sections, leaving the other sections as they are.
     */
    private fun refreshChart() {
        llSections.children.forEach {
            if (it is ChartSectionView) it.viewModel.refresh()
        }
    }

    /**
     * Refreshes only the z-score sections, used when a HeightZScore module input returns.
     */
    private fun refreshZScore() {
        llSections.children.forEach {
            if (it is ZScoreSectionView) it.viewModel.refresh()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what makes the @AfterPermissionGranted methods run
        // again after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * High-frequency sync always goes through the Google Fit permission screen. Unlike syncSteps,
     * it has no native-service path and no runtime permission check.
     */
    private fun syncHighFrequencySteps() {
        val intent = GoogleFitPermissionActivity.getIntent(this)
        startActivityForResult(intent, RC_GOOGLE_FIT_PERMISSION_FOR_HIGH_FREQUENCY_STEPS)
    }

    private fun getKeyActions() {
        // Key actions are fetched only when the preference is enabled; otherwise results still
        // refresh the sections but leave the actions as they were.
        if(preferencesManager.keyActionsEnabled) {
            actionsViewModel.fetchActions()
        }
    }

    /**
     * Sends the screen event from onCreate, so it is sent again whenever the activity is
     * recreated.
     */
    private fun trackScreen(){
        val taskName = this.task.type.analyticalName
        Analytics.screen(ModuleDetailScreen(taskName))
    }

    /**
     * The snackbar is anchored to barrierActionButtons, so it appears above the action buttons
     * rather than covering them.
     */
    private fun showSnackBar(text: String) {
        Snackbar.make(btnAdd, text, Snackbar.LENGTH_SHORT)
            .setAnchorView(barrierActionButtons)
            .showWithBottomMarginDp(8)
    }
}
