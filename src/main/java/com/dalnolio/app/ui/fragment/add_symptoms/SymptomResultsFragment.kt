/*
 * Shows the symptom results held by the shared view model, lets the user pick some, and saves the
 * picked ones as a task result. Observers set in onViewCreated copy the task and the result list
 * into fields, fill the result view once per view, and react to the save outcome. The add button
 * builds the result from the view's selection flags and shows loading until any outcome arrives.
 * Success refreshes the view model, closes the activity, opens the thank-you activity and tracks
 * module completion.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleCompletedEvent
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.AddSymptomViewModel
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.SymptomResult
import com.dalnolio.mp_model.SymptomsResultValue
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_component.customview.sections.symptom.result.SymptomResultState
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_symptom_results.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.threeten.bp.Instant

class SymptomResultsFragment : BaseFragment() {
    private val viewModel: AddSymptomViewModel by lazy(LazyThreadSafetyMode.NONE) { requireActivity().getViewModel<AddSymptomViewModel>() }
    private var symptomResults: ArrayList<SymptomResult> = ArrayList()
    private var task: Task? = null

    /**
     * Cleared in onViewCreated so a recreated view is filled again on the next result-list
     * emission. Later emissions only update symptomResults.
     */
    private var isViewSetup: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_symptom_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isViewSetup = false

        setObserver()
        setListeners()
    }

    private fun setObserver() {
        viewModel.task.observe(viewLifecycleOwner, Observer {
            this.task = it
        })
        viewModel.symptomResults.observe(viewLifecycleOwner, Observer {
            symptomResults.clear()
            symptomResults.addAll(it)

            setupViews()
        })
        viewModel.getAddedTaskResult.observe(viewLifecycleOwner, Observer<Event<State<Unit>>> { event ->
            event.getContentIfNotHandled()?.let {
                btnAdd.loading = false
                when (it) {
                    is State.Failure -> {
                    }
                    is State.NoNetworkFailure -> NoConnectionActivity.open(requireContext())
                    is State.Success -> navigateToThankYou()
                    else -> {}
                }
            }
        })
    }

    private fun setupViews() {
        if (!isViewSetup) {
            isViewSetup = true

            setupSymptomResults()
        }
    }

    private fun setupSymptomResults() {
        // Passes a copy, so later clear and addAll calls on symptomResults don't change the data
        // the view holds. The add button is enabled only while something is selected.
        srv.viewModel.setData(SymptomResultState(ArrayList(symptomResults)))
        srv.onSelectionChanged = { isSelected -> btnAdd.isEnabled = isSelected }
    }

    private fun setListeners() {
        btnAdd.setOnClickListener {
            // Keeps the entry at each position whose flag is true. For example, flags [true,
            // false, true] over results [A, B, C] give [A, C].
            val results = srv.getSelectedSymptomResults().mapIndexed { index, bool ->
                if (bool) {
                    symptomResults[index]
                } else {
                    null
                }
            }.filterNotNull()

            val taskResults = SymptomsResultValue(results.toMutableList())

            // Throws if no task has been observed yet, because of the !! on type.
            val taskResult = TaskResult("", task?.type!!.name, Instant.now(), taskResults)
            viewModel.saveTaskResult(task?.id ?: "", taskResult)

            btnAdd.loading = true
        }
    }

    private fun navigateToThankYou() {
        viewModel.refresh()
        requireActivity().finish()
        navigate(R.id.action_to_thank_you_activity)
        Analytics.track(ModuleCompletedEvent(ModuleTaskType.Symptom))
    }
}
