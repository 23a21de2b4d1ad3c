/*
 * Handles the dosage step of adding a medication: it reports progress 50 to the host activity,
 * which must implement MedicationBridge. The Next button is enabled only while the dosage field
 * has text. A click parses that text as a Double, pairs it with the unit text from the dropdown in
 * a MedicationDosage, passes it to the bridge and then asks the bridge to open the schedule step.
 * Views are reached through view!!, so these helpers work only while the fragment has a view.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.add_medication

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.dalnolio.mp_model.MedicationDosage
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.medication.stylers.updateStyle
import com.dalnolio.mp_ui_component.customview.sections.medication.view.DropdownInputLayout
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import kotlin.LazyThreadSafetyMode

class AddMedicationDosageFragment : Fragment() {

    /**
     * The cast runs on first use, in onViewCreated, and throws ClassCastException if the host
     * activity is not a MedicationBridge.
     */
    private val medicationBridge: MedicationBridge by lazy {
        activity as MedicationBridge
    }

    /**
     * The root scope is read when the fragment is built, so Koin must already be started.
     */
    @OptIn(KoinInternal::class)
    private val rootScope = KoinContextHandler.get().scopeRegistry.rootScope
    val styler: Styler by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get()
    }

    /**
     * The view is looked up again on each read, and view!! throws if there is no view.
     */
    private val inputMedicationDosageUnit: TextInputEditText
        get() = view!!.findViewById<DropdownInputLayout>(R.id.layoutMedicationDosageUnitInput).editTextDropdownInput

    companion object {
        const val PROGRESS = 50
        fun newInstance() = AddMedicationDosageFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_medication_dosage_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        updateStyle()
        // The button starts disabled, and the text watcher enables it once the field has text.
        this.view!!.findViewById<Button>(R.id.buttonNext).isEnabled = false
        this.view!!.findViewById<DropdownInputLayout>(R.id.layoutMedicationDosageUnitInput).setText()
        medicationBridge.setMedicationPercentage(PROGRESS)
    }

    /**
     * Only emptiness is checked, so text such as "." enables the button even though parsing it
     * fails later.
     */
    private val isButtonEnabled: Boolean
        get() {
            val currentText = view!!.findViewById<TextInputEditText>(R.id.inputMedicationDosage).text.toString()
            return currentText.isNotEmpty()
        }

    private fun initListeners() {
        view!!.findViewById<TextInputEditText>(R.id.inputMedicationDosage).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The check runs again after every edit.
                view!!.findViewById<Button>(R.id.buttonNext).isEnabled = isButtonEnabled
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        view!!.findViewById<Button>(R.id.buttonNext).setOnClickListener {
            val medicationDosage = MedicationDosage()
            medicationDosage.value =
                view!!.findViewById<TextInputEditText>(R.id.inputMedicationDosage).text.toString().toDoubleOrNull()
                    ?: return@setOnClickListener
            // The unit is whatever text the dropdown field holds, so it may be empty.
            medicationDosage.unit = inputMedicationDosageUnit.text.toString()
            // The dosage is given to the bridge before it moves on to the schedule step.
            medicationBridge.setMedicationDosage(medicationDosage)
            medicationBridge.startAddMedicationScheduleFragment()
        }
    }
}
