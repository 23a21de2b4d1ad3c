/*
 * Reads questionnaire identifiers from the hosting activity's intent, asks the view model to load
 * the questionnaire, and moves to a horizontal or vertical questionnaire screen once loading
 * succeeds. Each Status published on questionnaireLiveData is turned into the loading view, the
 * unknown-error view or a navigation. The try-again action runs the same load again with the same
 * extras.
 */
package com.dalnolio.app.ui.activity.questionnaire.load

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.dalnolio.coroutines.Status
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_ui_kit.basiccomponent.base.LoadingFragment
import org.koin.android.ext.android.inject

class LoadQuestionnaireFragment : LoadingFragment() {

    private val viewModel: LoadQuestionnaireViewModel by inject()

    /**
     * Each extra is read once, on first access, and then cached for the fragment's life. Reading
     * it needs an attached activity, and the value is null when the intent lacks the extra.
     */
    private val questionnaireId by lazy {
        requireActivity().intent.getStringExtra("com.dalnolio.monitoring.feature.questionnaire.ui.QuestionnaireActivity.EXTRA_QUESTIONNAIRE_ID")
    }

    private val configId by lazy {
        requireActivity().intent.getStringExtra("com.dalnolio.monitoring.feature.questionnaire.ui.QuestionnaireActivity.EXTRA_QUESTIONNAIRE_CONFIG_ID")
    }

    private val questionnaireSource by lazy {
        requireActivity().intent.getStringExtra("com.dalnolio.monitoring.feature.questionnaire.ui.QuestionnaireActivity.EXTRA_QUESTIONNAIRE_SOURCE")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadQuestionnaire()

        initialiseViewModelObservers()
    }

    private fun loadQuestionnaire() {
        // A config id takes precedence, so questionnaireId is ignored whenever configId is
        // present. The !! is needed because a delegated property cannot be smart-cast after the
        // null check.
        if (configId != null) {
            viewModel.loadQuestionnaireFromConfig(configId!!, questionnaireSource)
        }
        else {
            viewModel.loadQuestionnaire(questionnaireId, questionnaireSource)
        }
    }

    private fun initialiseViewModelObservers() {
        // Observing with viewLifecycleOwner stops delivery when the fragment's view is destroyed.
        viewModel.questionnaireLiveData.observe(viewLifecycleOwner) { state ->
            onLoadQuestionnaireStateUpdate(state)
        }
    }

    private fun onLoadQuestionnaireStateUpdate(resource: Status<QuestionnaireViewData>) {
        when (resource.state) {
            // A SUCCESS state with null data throws IllegalArgumentException here rather than
            // navigating.
            Status.State.SUCCESS -> onLoadQuestionnaireSuccess(requireNotNull(resource.data))
            Status.State.ERROR -> onLoadQuestionnaireError(resource.exception?.message)
            Status.State.LOADING -> onLoadQuestionnaireLoading()
        }
    }

    private fun onLoadQuestionnaireLoading() {
        setLoading()
    }

    private fun onLoadQuestionnaireSuccess(details: QuestionnaireViewData) {
        // formId is passed on as the destination's questionnaireId argument, and isHorizontal
        // alone picks which screen receives it.
        if (details.isHorizontal)
            navigateToHorizontalQuestionnaire(details.formId)
        else
            navigateToVerticalQuestionnaire(details.formId)
    }

    private fun navigateToHorizontalQuestionnaire(questionnaireLayoutId: String) {
        // When no source extra was supplied, the type argument falls back to "Questionnaire". The
        // vertical route below does the same.
        findNavController().navigate(
            LoadQuestionnaireFragmentDirections
                .actionLoadQuestionnaireFragmentToFqnrNavigationHorizontalQuestionnaire(
                    questionnaireLayoutId, questionnaireSource ?: "Questionnaire"
                )
        )
    }

    private fun navigateToVerticalQuestionnaire(questionnaireLayoutId: String) {
        findNavController().navigate(
            LoadQuestionnaireFragmentDirections
                .actionLoadQuestionnaireFragmentToFqnrNavigationVerticalQuestionnaire(
                    questionnaireLayoutId, questionnaireSource ?: "Questionnaire"
                )
        )
    }

    private fun onLoadQuestionnaireError(message: String?) {
        setUnknownError()
    }

    /**
     * The retry uses the ids cached by the lazy properties, so it repeats the original request
     * unchanged.
     */
    override fun onClickTryAgain() {
        loadQuestionnaire()
    }
}
