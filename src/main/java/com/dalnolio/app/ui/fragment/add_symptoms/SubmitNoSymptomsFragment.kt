/*
 * Submits an empty symptom result as soon as the host activity is created, then waits for the
 * shared view model to report the outcome. onViewCreated registers the result observer before
 * onActivityCreated calls submit, so the outcome of the first save is observed. A failure opens
 * the no-connection screen for a result, and returning from it runs submit again. Success
 * refreshes the view model, closes this activity and opens the thank-you activity.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.AddSymptomViewModel
import com.dalnolio.mp_model.SymptomsResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_symptom_submit_no_symptoms.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.threeten.bp.Instant

class SubmitNoSymptomsFragment : BaseFragment() {
    /**
     * Resolved from the host activity, so the instance and its task and result streams outlive
     * this fragment's view. The unsynchronized lazy assumes it is only read on the main thread.
     */
    private val viewModel: AddSymptomViewModel by lazy(LazyThreadSafetyMode.NONE) { requireActivity().getViewModel<AddSymptomViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_symptom_submit_no_symptoms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
        updateStyles()
    }

    private fun setObservers() {
        // Acts only when getContentIfNotHandled yields a state. Both failure kinds lead to the
        // same retry screen, and other states such as loading are ignored.
        viewModel.getAddedTaskResult.observe(viewLifecycleOwner, Observer<Event<State<Unit>>> { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is State.Failure,
                    is State.NoNetworkFailure -> showErrorScreen()
                    is State.Success -> navigateToThankYou()
                    else -> Unit
                }
            }
        })
    }

    private fun showErrorScreen() {
        NoConnectionActivity.openForResult(this, REQUEST_CODE_ERROR_SCREEN)
    }

    private fun navigateToThankYou() {
        viewModel.refresh()
        requireActivity().finish()
        navigate(R.id.action_to_thank_you_activity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        submit()
    }

    private fun submit() {
        val taskResults = SymptomsResultValue(mutableListOf())

        // Requires the view model's task to be loaded, because a null task makes the !! throw. The
        // result carries an empty symptom list and the current time.
        val taskResult = TaskResult("", viewModel.task.value?.type!!.name, Instant.now(), taskResults)
        viewModel.saveTaskResult(viewModel.task.value?.id ?: "", taskResult)
    }

    private fun updateStyles() {
        progressSubmit.indeterminateTintList = ColorStateList.valueOf(styler.colorStyler.primaryColor)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Resubmits whatever resultCode the error screen returns, so each return from it
            // starts a new save.
            REQUEST_CODE_ERROR_SCREEN -> submit()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        private const val REQUEST_CODE_ERROR_SCREEN = 1
    }
}
