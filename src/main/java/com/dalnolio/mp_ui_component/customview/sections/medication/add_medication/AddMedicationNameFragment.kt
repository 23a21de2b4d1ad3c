/*
 * Collects a medication name as the first step of an add-medication flow. It reports its progress
 * to a host activity that must implement MedicationBridge. The Next button starts disabled, and a
 * text watcher enables it only while the trimmed input is non-empty. Clicking it hands the text to
 * the bridge and asks for the dosage step. When the bundle from getArgs sets the dropdown flag,
 * suggestions from the view model become the input's adapter.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.add_medication

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.medication.stylers.updateStyle
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView
import com.dalnolio.mp_ui_style.style.Styler
import kotlinx.android.synthetic.main.add_medication_name_fragment.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddMedicationNameFragment : Fragment() {

    private val viewModel: AddMedicationNameViewModel by viewModel()

    private val medicationBridge: MedicationBridge by lazy {
        // Lazy, so the cast runs on first use in onViewCreated, when the fragment is attached. A
        // host that is not a MedicationBridge throws ClassCastException there.
        activity as MedicationBridge
    }

    private val isMedicationDropdownEnabled: Boolean? by lazy {
        // Null when no arguments were set, as with newInstance(), and subscribe treats that as
        // disabled.
        arguments?.getBoolean(IS_DROPDOWN_ENABLED)
    }

    val styler : Styler by inject()


    companion object {
        // Sent to the bridge each time the view is created, marking this as the first step.
        const val PROGRESS = 0
        fun newInstance(): AddMedicationNameFragment {
            return AddMedicationNameFragment()
        }

        const val IS_DROPDOWN_ENABLED = "is_dropdown_enabled"

        fun getArgs(isDropdownEnabled: Boolean): Bundle {
            val args = Bundle()
            args.putBoolean(IS_DROPDOWN_ENABLED, isDropdownEnabled)
            return args
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_medication_name_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()
        // Starts disabled, because the watcher only runs once text changes.
        tvNext.isEnabled = false

        medicationBridge.setMedicationPercentage(PROGRESS)

        subscribe()

        updateStyle()
    }

    private fun initListeners() {
        tvNext.setOnClickListener {
            val medicationName = etMedication.text.toString()

            medicationBridge.setMedicationName(medicationName)
            medicationBridge.startAddMedicationDosageFragment()
        }

        etMedication.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For example, "  " trims to length 0 and keeps Next disabled, while " a " trims
                // to "a" and enables it.
                tvNext.isEnabled = s?.trim()?.length!! > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

    private fun subscribe() {
        // Compared with true so that both false and a missing argument skip the observer.
        if (isMedicationDropdownEnabled == true) {
            viewModel.medicationSuggestions.observe(viewLifecycleOwner, Observer {
                // A new adapter is built for every emitted suggestion array.
                val medicationNameAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, it)
                etMedication.setAdapter(medicationNameAdapter)
            })
        }
    }

}
