/*
 * Shows one medication passed in the launching intent (its name, its dosage and when to take it)
 * and lets the user send it back to the caller as a delete result. A caller starts the screen with
 * open, which stores the model under MEDICATION_KEY and launches for a result. onCreate inflates
 * the layout, wires the two buttons, fills the text views from the lazily read model, then applies
 * colours and fonts through the updateStyle extension. Pressing delete returns the same model with
 * RESULT_OK, while the back arrow closes the screen without setting a result.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.view_delete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dalnolio.mp_model.MedicationSchedule
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.base.AbsComponentActivity
import com.dalnolio.mp_ui_component.customview.sections.medication.model.MedicationModel
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject

class ViewDeleteMedicationActivity : AbsComponentActivity() {

    // MARK: Static Constant

    companion object {

        const val VIEW_DELETE_MEDICATION_REQUEST_CODE = 1
        const val MEDICATION_KEY = "medication_key"

        /**
         * The model may be null; the screen then shows fallback text, and delete returns a null
         * extra.
         */
        fun open(context: Activity, requestCode: Int, model: MedicationModel?) {
            val intent = Intent(context, ViewDeleteMedicationActivity::class.java)
            intent.putExtra(MEDICATION_KEY, model)
            context.startActivityForResult(intent, requestCode)
        }

    }

    // MARK: Lazy Variable

    private val medication: MedicationModel? by lazy {
        // Read once on first access; it is null if the extra is absent, so every later read uses
        // safe calls.
        intent?.getParcelableExtra<MedicationModel>(MEDICATION_KEY)
    }

    private val listFrequency: Array<String> by lazy {
        arrayOf(
            getString(R.string.medication_frequency_one),
            getString(R.string.medication_frequency_two),
            getString(R.string.medication_frequency_three),
            getString(R.string.medication_frequency_four),
            getString(R.string.medication_frequency_five),
            getString(R.string.medication_frequency_six),
            getString(R.string.medication_frequency_seven)
        )
    }

    /**
     * Resolved through Koin on first access and left non-private so the updateStyle extension in
     * the styler file can read it.
     */
    val styler: Styler by inject()

    // MARK: Lifecycle Callback Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.view_medication_info_activity)

        // The layout must be set before these calls because each one looks views up with
        // findViewById; styling runs last, over views that already hold their text.
        initListeners()
        bindMedication()
        updateStyle()
    }

    // MARK: Method

    private fun initListeners() {
        findViewById<Button>(R.id.tvDeleteMedication).setOnClickListener {
            val intent = Intent()
            // Sending the received model back lets the caller tell which medication to delete.
            intent.putExtra(MEDICATION_KEY, medication)
            setResult(RESULT_OK, intent)
            finish()
        }

        findViewById<ImageView>(R.id.ivPrevious).setOnClickListener {
            // No result is set here, so the caller gets RESULT_CANCELED.
            finish()
        }
    }

    private fun bindMedication() {
        findViewById<TextView>(R.id.tvTitle).text = medication?.name

        // Value and unit are joined with one space, so a value of 5 with unit mg shows as "5 mg".
        val medicationDosage =
            "${medication?.medicationDosage?.value} ${medication?.medicationDosage?.unit}"

        // A medication without a schedule is shown as taken as needed.
        val medicationSchedule = medication?.medicationSchedule ?: MedicationSchedule.AsNeeded
        val infoWhenToTake = getMedicationScheduleFrequencyString(medicationSchedule)

        findViewById<AppCompatTextView>(R.id.tvWhenToTake).text = infoWhenToTake
        findViewById<AppCompatTextView>(R.id.tvDosageValue).text = medicationDosage
    }

    /**
     * The count is passed twice: once to pick the plural form and once to fill the format. For
     * example, Daily with times 2 selects the plural entry for 2 and prints 2 in it.
     */
    private fun getMedicationScheduleFrequencyString(medicationSchedule: MedicationSchedule): String =
        when (medicationSchedule) {
            is MedicationSchedule.Daily -> {
                val times = medicationSchedule.times
                resources.getQuantityString(
                    R.plurals.medication_schedule_format_day,
                    times,
                    times
                )
            }
            is MedicationSchedule.Weekly -> {
                val times = medicationSchedule.times
                resources.getQuantityString(
                    R.plurals.medication_schedule_format_week,
                    times,
                    times
                )
            }
            is MedicationSchedule.Monthly -> {
                val times = medicationSchedule.times
                resources.getQuantityString(
                    R.plurals.medication_schedule_format_month,
                    times,
                    times
                )
            }
            is MedicationSchedule.AsNeeded -> getString(R.string.medication_schedule_as_needed)
            else -> getString(R.string.medication_schedule_as_needed)
        }

}
