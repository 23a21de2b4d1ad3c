/*
 * Walks through the selected symptoms one screen at a time using local state. The selection
 * arrives from the activity's view model, each rating is stored locally as Next is pressed, and
 * the full list is handed back to the view model before navigating on. Next stays disabled until a
 * severity is picked for the symptom in view.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.AddSymptomViewModel
import com.dalnolio.mp_model.Scale
import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_model.SymptomResult
import com.dalnolio.mp_model.User
import com.dalnolio.mp_ui_component.customview.sections.symptom.severity.SymptomSeverityState
import com.dalnolio.mp_ui_component.customview.sections.symptom.severity.SymptomSeverityView
import com.dalnolio.mp_ui_utils.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Asks the severity of each selected symptom in turn; after the last one the rated symptoms go
 * to the results screen. Progress moves on by one a symptom.
 */
class SymptomSeverityFragment : BaseFragment() {
    /**
     * Taken from the activity, so the selection, progress and results are shared beyond this
     * fragment's lifetime.
     */
    private val viewModel: AddSymptomViewModel by lazy(LazyThreadSafetyMode.NONE) { requireActivity().getViewModel<AddSymptomViewModel>() }
    /**
     * The fragment's own copy of the selection. It is filled only once per view.
     */
    private val symptoms = ArrayList<Symptom>()
    private val symptomResults = ArrayList<SymptomResult>()
    private var user: User = User()
    /**
     * Index of the symptom in view. Paired with severity, which is null until the user picks one.
     */
    private var position = 0
    private var severity: Scale? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_symptom_severity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SymptomSeverityView>(R.id.symptomSeverityView).onSeverityChanged = { scale ->
            severity = scale
            view.findViewById<Button>(R.id.btnNext).isEnabled = true
        }
        view.findViewById<Button>(R.id.btnNext).setOnClickListener { onNextClicked() }
        // Updated asynchronously. showSymptom uses whatever value is held at that moment, the
        // default User until the first emission.
        viewModel.user.observe(viewLifecycleOwner, Observer { user = it })
        // Cleared on each new view, so returning here restarts rating from the first symptom.
        symptoms.clear()
        symptomResults.clear()
        viewModel.selectedSymptoms.observe(viewLifecycleOwner, Observer {
            // Only the first emission that fills the list starts the flow. Later emissions are
            // ignored, so a changed selection does not restart it midway.
            if (symptoms.isEmpty()) {
                symptoms.addAll(it)
                showSymptom(0)
            }
        })
    }

    private fun showSymptom(index: Int) {
        position = index
        // Resetting severity and disabling Next keep one symptom's rating from carrying over.
        // onSeverityChanged enables Next again.
        severity = null
        requireView().findViewById<Button>(R.id.btnNext).isEnabled = false
        requireView().findViewById<SymptomSeverityView>(R.id.symptomSeverityView)
            .viewModel.setData(SymptomSeverityState(user, symptoms[index]))
    }

    private fun onNextClicked() {
        // Taps are ignored until a severity has been chosen.
        val scale = severity ?: return
        symptomResults.add(SymptomResult(symptoms[position].name, scale))
        // Progress runs one ahead of the next index: rating position 0 sets 2, and position 1 sets
        // 3.
        viewModel.setProgress(position + 2)
        if (position + 1 < symptoms.size) {
            showSymptom(position + 1)
        } else {
            // A copy is passed, so later changes to the local list do not reach the view model.
            viewModel.setSymptomResults(ArrayList(symptomResults))
            navigate(R.id.action_to_symptom_results_fragment)
        }
    }
}
