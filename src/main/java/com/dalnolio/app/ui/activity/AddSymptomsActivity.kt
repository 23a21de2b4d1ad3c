/*
 * Runs the symptom-entry flow. It asks the view model for the user, then for the symptom task, and
 * only when that task arrives does it set the top bar title and inflate the navigation graph into
 * the host container. Progress and total counts from the view model are cached in fields and
 * combined into a top-bar percentage. Back presses and the top-bar close button both go through
 * exit(), which either discards the module or shows an exit dialog, depending on the last canClose
 * value observed.
 */
package com.dalnolio.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import org.koin.androidx.viewmodel.ext.android.getViewModel

import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.viewmodel.AddSymptomViewModel
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarView

import kotlin.LazyThreadSafetyMode

class AddSymptomsActivity : BaseActivity() {

	/**
	 * Resolved on first access without locking, which holds because it is read only from lifecycle
	 * callbacks and observers on the main thread.
	 */
	private val viewModel: AddSymptomViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<AddSymptomViewModel>() }

	private var progressSymptom: Int = 0
	private var totalCount: Int = 0
	/**
	 * Defaults to true, so closing before the view model reports a value discards the module at
	 * once.
	 */
	private var canClose: Boolean = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_add_symptoms)

		val bundle = intent.extras

		viewModel.run {
			fetchuser()
		}

		setupObserver()
		trackModuleStart(bundle)
	}

	private fun trackModuleStart(bundle: Bundle?) {
		// The safe cast yields null when the extra is missing or of another type, and the start
		// event is then sent with a null source.
		val source = bundle
				?.getSerializable(KEY_REFERRER) as? ModuleStartedEvent.Source
		Analytics.track(ModuleStartedEvent(ModuleTaskType.Symptom, source))
	}

	private fun setupObserver() {

		// Steps run in sequence: a fetched user triggers the task fetch, and that result drives
		// the next observer.
		viewModel.getFetchedUser.observe(this) { user ->
			viewModel.setUser(user)
			viewModel.fetchTask(ModuleTaskType.Symptom.name)
		}

		viewModel.getFetchedTask.observe(this, Observer { task ->
			task.run {

				setupTopBarView(getTaskConfig().title)
				setupNavigation()

				viewModel.setTask(task)
				viewModel.setExit(false)
			}
		})

		viewModel.totalCount.observe(this, Observer { totalCount: Int ->
				this.totalCount = totalCount
				// Both counts feed getProgress, so whichever arrives last recomputes the bar using
				// the other's cached value.
				findViewById<TopBarView>(R.id.topBarView).updateProgress(getProgress())
		})

		viewModel.progress.observe(this, Observer { progressSymptom: Int ->
				this.progressSymptom = progressSymptom
				findViewById<TopBarView>(R.id.topBarView).updateProgress(getProgress())
		})

		viewModel.canClose.observe(this, Observer { canClose: Boolean ->
			this.canClose = canClose
		})

		viewModel.exit.observe( this, Observer { exit: Boolean ->
			if (exit) {
				finish()
			}
		})
	}

	private fun setupTopBarView(title: String) {
		findViewById<TopBarView>(R.id.topBarView).viewModel.setData(TopBarState(title, 0))
		findViewById<TopBarView>(R.id.topBarView).onCloseClicked = { onBackPressed() }
	}

	/**
	 * Super is not called, so the default finish never runs and exit() alone decides.
	 */
	override fun onBackPressed() {
		exit()
	}

	private fun setupNavigation() {

		val navHost = findNavController(cn.dalnolio.monitoring.R.id.hostFragmentContainer)
		val navInflater = navHost.navInflater
		val navController = navInflater.inflate(R.navigation.add_symptoms_navigation_graph)
		navHost.graph = navController
	}

	// Percentage of answered symptoms; a completed set always reports 100.
	private fun getProgress(): Int {
		// With totalCount 3 the step is 100 / 3 = 33, so 2 answered gives 66 and 3 answered is
		// forced to 100; a totalCount of 0 reports 0.
		var percProgress = 100
		if (totalCount != 0) {
			val step = 100 /  totalCount
			percProgress = progressSymptom * step
			if (progressSymptom == totalCount) percProgress = 100
		} else {
			percProgress = 0
		}
		return percProgress
	}

	private fun exit() {
		if (canClose) {
			Analytics.track(ModuleDiscardedEvent(ModuleTaskType.Symptom))
			finish()
		} else {
			findNavController(cn.dalnolio.monitoring.R.id.hostFragmentContainer).navigate(R.id.action_show_exit_dialog)
		}
	}

	companion object {
		private const val KEY_REFERRER = "referrer"

		fun getLauncherIntent(context: Context, referrer: ModuleStartedEvent.Source? = null): Intent =
			Intent(context, AddSymptomsActivity::class.java)
				.apply {
					val bundle = Bundle().apply {
						// A null referrer is still stored, and trackModuleStart reads it back as
						// null.
						putSerializable(KEY_REFERRER, referrer)
					}
					putExtras(bundle)
				}

		const val ADD_SYMPTOMS_REQUEST_CODE = 1133
	}
}
