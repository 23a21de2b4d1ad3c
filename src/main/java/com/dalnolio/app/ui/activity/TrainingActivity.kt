/*
 * Runs a step-by-step training flow inside a navigation host, with TrainingViewModel deciding both
 * the screen chrome and where the flow starts. onCreate sets up the view, observers, listener and
 * navigation in that order, then calls getState, whose saved step reaches onRestoreStep.
 * onRestoreStep needs navGraph, which setupNavigation fills during onCreate, before LiveData
 * delivers to a started observer. Progress percentages switch the top bar, close button,
 * background and progress bar. A back press either finishes the activity or moves the view model
 * one step back and navigates with the matching action.
 */
package com.dalnolio.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TrainingViewModel
import com.dalnolio.app.viewmodel.TrainingViewModel.TrainingStep.DONE
import com.dalnolio.app.viewmodel.TrainingViewModel.TrainingStep.START
import com.dalnolio.ext.gone
import com.dalnolio.ext.setThrottleFirstOnClickListener
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.BarType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarState
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity
import kotlinx.android.synthetic.main.activity_training.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrainingActivity : AbsBaseActivity() {
    companion object {
        fun getLauncherIntent(context: Context): Intent =
            Intent(context, TrainingActivity::class.java)
    }

    private val viewModel: TrainingViewModel by viewModel()

    private lateinit var topBar: TopBarState
    private lateinit var navController: NavController
    private lateinit var navGraph: NavGraph

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training)
        setupView()
        setupObservers()
        setupListeners()
        setupNavigation()

        viewModel.getState()
    }

    private fun setupView() {
        topBar = TopBarState(
            getString(R.string.training_title_header),
            0,
            BarType.Transparent
        )
        topBarView.viewModel.setData(topBar)
        // The top bar's close opens the safety net screen instead of leaving, unlike btnClose.
        topBarView.onCloseClicked = { showSafetyNet() }
    }

    private fun setupObservers() {
        viewModel.progressLiveData.observe(this, { onUpdateStep(it) })
        viewModel.savedStateLiveData.observe(this, { onRestoreStep(it) })
    }

    private fun setupListeners() {
        // btnClose goes through the same back-press logic, with repeated taps throttled.
        btnClose.setThrottleFirstOnClickListener { onBackPressed() }
    }

    private fun setupNavigation() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.hostFragmentContainer) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        // The graph is inflated here but not assigned; onRestoreStep assigns it once the start
        // destination is known.
        navGraph = inflater.inflate(R.navigation.training_navigation_graph)
        navController = navHostFragment.navController
    }

    /**
     * Example: 0 shows the close button and background and hides the top bar and progress bar; 50
     * shows the top bar and progress bar; 100 shows the top bar but hides the progress bar.
     */
    private fun onUpdateStep(percentage: Int) {
        showTopBar(isVisible = percentage != 0)
        showCloseButton(isVisible = percentage == 0)
        showBackground(isVisible = percentage == 0)
        showPercentage(isVisible = percentage > 0 && percentage < 100)
        stepProgress.progress = percentage
    }

    private fun showTopBar(isVisible: Boolean) {
        when {
            isVisible -> topBarView.visible()
            !isVisible -> topBarView.gone()
        }
    }

    private fun showCloseButton(isVisible: Boolean) {
        when {
            isVisible -> btnClose.visible()
            !isVisible -> btnClose.gone()
        }
    }

    private fun showBackground(isVisible: Boolean) {
        when {
            isVisible -> backgroundGradient.visible()
            !isVisible -> backgroundGradient.gone()
        }
    }

    private fun showPercentage(isVisible: Boolean) {
        when {
            isVisible -> stepProgress.visible()
            !isVisible -> stepProgress.gone()
        }
    }

    /**
     * Toggles the same stepProgress view as showPercentage, but it is public so it can be called
     * from outside the activity.
     */
    fun showProgress(isVisible: Boolean) {
        when {
            isVisible -> stepProgress.visible()
            !isVisible -> stepProgress.gone()
        }
    }

    private fun onRestoreStep(step: TrainingViewModel.TrainingStep) {
        // Steps past the start resume the training instead of beginning it again
        val graphStartDestination = when (step) {
            START, DONE -> R.id.trainingStart
            else -> R.id.trainingResume
        }
        // Assigning the graph shows its start destination, so the start destination has to be set
        // before the graph is assigned.
        navGraph.startDestination = graphStartDestination
        navController.graph = navGraph
    }

    /**
     * finish() does not return, so each check returns after calling it and the previous step is
     * requested and navigated to only when neither applies.
     */
    override fun onBackPressed() {
        // At the start destination there is nothing to go back to inside the flow, so back
        // finishes the activity.
        val graph = navController.graph
        val startDestination = graph.startDestination
        val currentDestination = navController.currentDestination
        if (currentDestination != null && startDestination == currentDestination.id) {
            finish()
            return
        }
        if (viewModel.step == START) {
            finish()
            return
        }
        navigateToPrevious()
    }

    private fun navigateToPrevious() {
        // previousStep runs first so that the isGuidance, isQuiz and step checks below describe
        // the step being moved to. Guidance wins over quiz; if neither applies and the step is now
        // START, toTrainingStart is used.
        viewModel.previousStep()
        val actionId = when {
            viewModel.isGuidance -> R.id.toGuidance
            viewModel.isQuiz -> R.id.toQuiz
            viewModel.step == START -> R.id.toTrainingStart
            else -> R.id.toTraining
        }
        navController.navigate(actionId)
    }

    private fun showSafetyNet() {
        // Navigates by destination id rather than by an action.
        navController.navigate(R.id.safetyNetFragment)
    }
}
