/*
 * Runs a step-by-step flow that collects a medication's name, dosage and schedule into one
 * MedicationModel and returns it to the calling activity as a result. Callers start it through
 * openForResult, which puts the task, referrer and dropdown flag into the intent. Each step
 * fragment calls back through MedicationBridge to store its value, move to the next step or update
 * the top-bar progress. The model is saved to the instance state and copied back when the activity
 * is recreated. Analytics events record the start, a discard through the close dialog, and
 * completion.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.add_medication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleCompletedEvent
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.mp_model.MedicationDosage
import com.dalnolio.mp_model.MedicationSchedule
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.base.AbsComponentActivity
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity
import com.dalnolio.mp_ui_component.dialog.DestructiveDialog
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarView

class AddNewMedicationActivity : AbsComponentActivity(), MedicationBridge {

    /**
     * A single model that every step writes into; because it is a val, restoreMedication copies
     * the saved fields into it.
     */
    private val medication = MedicationModel()

    /**
     * Falls back to an empty Task when the extra is missing, so setupTopBarView reads its title
     * from a default task.
     */
    private val task: Task by lazy {
        intent?.getParcelableExtra<Task>(TASK_KEY) ?: Task()
    }

    /**
     * Null only when the intent itself is null, since a missing extra gives false; a null value
     * leaves the name fragment without arguments.
     */
    private val isMedicationDropdownEnabled: Boolean? by lazy {
        intent?.getBooleanExtra(IS_MEDICATION_DROPDOWN_ENABLED, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_medication_activity)
        initViews()
        // The first step and the start event happen only on a fresh creation, so a rotation keeps
        // the restored fragments and does not track a second ModuleStartedEvent.
        if (savedInstanceState == null) {
            startAddNewMedicationNameFragment()
            trackModuleStart()
        } else {
            restoreMedication(savedInstanceState)
            // A close dialog the system recreated has lost its callback: give it this one's again.
            supportFragmentManager.fragments.filterIsInstance<DestructiveDialog>().forEach { it.onDestructiveClicked = ::discardAndFinish }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(MEDICATION_KEY, medication)
    }

    private fun restoreMedication(state: Bundle) {
        // With nothing saved, the new empty model stays as it is.
        val saved = state.getParcelable<MedicationModel>(MEDICATION_KEY) ?: return
        medication.name = saved.name
        medication.medicationDosage = saved.medicationDosage
        medication.medicationSchedule = saved.medicationSchedule
    }

    private fun initViews() {
        setupTopBarView()
    }

    private fun setupTopBarView() {
        val taskTopBarViewModel = TopBarState(task.getTaskConfig().title, 0)
        findViewById<TopBarView>(R.id.topBarView).viewModel.setData(taskTopBarViewModel)

        // Close does not finish the activity directly; only the dialog's destructive action runs
        // discardAndFinish.
        findViewById<TopBarView>(R.id.topBarView).onCloseClicked = {
            DestructiveDialog.open(
                this,
                getString(R.string.common_alert_exit_and_lose_progress_title),
                getString(R.string.common_action_go_back),
                getString(R.string.common_alert_exit_and_lose_progress_action),
                ::discardAndFinish
            )
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private fun discardAndFinish() {
        Analytics.track(ModuleDiscardedEvent(ModuleTaskType.MedicationTracker))
        finish()
    }

    private fun trackModuleStart() {
        // The safe cast gives a null source when no referrer was passed, which is the default in
        // openForResult.
        val source = intent?.getSerializableExtra(REFERRER_KEY) as? ModuleStartedEvent.Source
        Analytics.track(ModuleStartedEvent(ModuleTaskType.MedicationTracker, source))
    }

    /**
     * This first step is not added to the back stack, so Back from it leaves the activity instead
     * of showing an empty container.
     */
    override fun startAddNewMedicationNameFragment() {
        val fragment = AddMedicationNameFragment.newInstance()
        // For example, a flag of true gives the fragment getArgs(true), while a null flag leaves
        // its arguments null.
        val fragmentBundle = isMedicationDropdownEnabled?.let { AddMedicationNameFragment.getArgs(it) }
        fragment.arguments = fragmentBundle
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.animator.slide_in_from_right, 0, 0, 0)
            .replace(R.id.flMain, fragment)
            .commit()
    }

    override fun startAddMedicationDosageFragment() {
        val fragment = AddMedicationDosageFragment.newInstance()
        // The back-stack entry lets Back return from the dosage step to the name step.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.animator.slide_in_from_right, 0, 0, 0)
            .replace(R.id.flMain, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    override fun startAddMedicationScheduleFragment() {
        val fragment = AddMedicationScheduleFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.animator.slide_in_from_right, 0, 0, 0)
            .replace(R.id.flMain, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    /**
     * Despite its name, this opens no fragment: it tracks completion, sets the result and
     * finishes, then starts ThankYouActivity as a separate screen.
     */
    override fun startThankYouFragment() {
        Analytics.track(ModuleCompletedEvent(ModuleTaskType.MedicationTracker))
        setMedicationCompleted()
        val intent = Intent(this, ThankYouActivity::class.java)
        startActivity(intent)
    }

    override fun setMedicationName(name: String) {
        medication.name = name
    }

    override fun setMedicationDosage(dosage: MedicationDosage) {
        medication.medicationDosage = dosage
    }

    override fun setMedicationSchedule(schedule: MedicationSchedule) {
        medication.medicationSchedule = schedule
    }

    override fun setMedicationCompleted() {
        // The result carries the whole model under MEDICATION_KEY, so the caller reads it in
        // onActivityResult.
        val intent = Intent()
        intent.putExtra(MEDICATION_KEY, medication)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The value goes unchanged to the top bar's progress indicator.
     */
    override fun setMedicationPercentage(percentage: Int) {
        findViewById<TopBarView>(R.id.topBarView).updateProgress(percentage)
    }

    companion object {

        private const val REFERRER_KEY = "referrer"
        /**
         * The key's text differs from the constant's name, and both keys are private, so callers
         * must go through openForResult.
         */
        private const val IS_MEDICATION_DROPDOWN_ENABLED = "is_medication_enabled"
        const val TASK_KEY = "task_key"
        const val MEDICATION_KEY = "medication_key"

        fun openForResult(
            context: Activity,
            requestCode: Int,
            task: Task,
            referrer: ModuleStartedEvent.Source? = null,
            isMedicationEnabled: Boolean
        ) {
            val intent = Intent(context, AddNewMedicationActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(TASK_KEY, task)
            // The task goes in through a Bundle, while the referrer and flag are added directly
            // with putExtra.
            intent.putExtras(bundle)
            intent.putExtra(REFERRER_KEY, referrer)
            intent.putExtra(IS_MEDICATION_DROPDOWN_ENABLED, isMedicationEnabled)
            // The requestCode comes back in the caller's onActivityResult with either RESULT_OK
            // and the model, or RESULT_CANCELED after a discard.
            context.startActivityForResult(intent, requestCode)
        }
    }
}
