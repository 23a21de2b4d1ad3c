/*
 * Shows the list of key actions loaded by ActionsViewModel and, when one is tapped, opens either
 * its learn article or an activity for its module. onViewCreated styles the header, attaches the
 * adapter to the shared actionsList, asks the view model to fetch, then observes the results. Each
 * non-empty result is copied into actionsList before the adapter is notified; an empty result
 * shows the empty-state view instead. Marking an article read and a module activity returning
 * RESULT_OK both lead to a fresh fetch. On every resume without network, NoConnectionActivity is
 * opened.
 */
package com.dalnolio.app.ui.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.push.common.util.NetworkUtils
import com.dalnolio.analytics.event.ModuleStartedEvent.Source
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.AddSymptomsActivity
import com.dalnolio.app.ui.activity.MainNavigationBridge
import com.dalnolio.app.ui.activity.ModuleInputActivity
import com.dalnolio.app.ui.activity.questionnaire.QuestionnaireActivity
import com.dalnolio.app.ui.adapter.ActionsAdapter
import com.dalnolio.app.viewmodel.ActionsViewModel
import com.dalnolio.ext.dp
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.customview.Modules.ActionCard.KeyAction
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_actions.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActionsFragment : BaseFragment() {

    /**
     * Provided by Koin's viewModel delegate, so it survives configuration changes of this
     * fragment.
     */
    internal val actionsViewModel: ActionsViewModel by viewModel()

    /**
     * The adapter holds this same list by reference; the actions observer replaces its contents in
     * place so the adapter sees the new items after notifyDataSetChanged.
     */
    internal val actionsList: ArrayList<KeyAction> = arrayListOf()

    /**
     * Lazy so that requireContext and styler are only read on first use in setupAdapter, once the
     * fragment is attached.
     */
    private val taskListAdapter by lazy {
        ActionsAdapter(
            requireContext(), dp(styler.dimensionStyler.homeCardElevation),
            actionsList,
            { _: Int -> },
            { keyAction: KeyAction ->
                val learnArticleId = keyAction.learnArticleId
                val moduleId = keyAction.moduleId

                // An article id takes priority over a module id: learnArticleId "a1" with moduleId
                // "Weight" opens the article and launches nothing.
                if (learnArticleId.isNullOrBlank().not()) {
                    // Marking read feeds markActionRead, whose observer refetches the list.
                    actionsViewModel.markKeyActionRead(keyAction)
                    (activity as? MainNavigationBridge)?.navigateToLearnArticle(learnArticleId!!)
                } else if (!moduleId.isNullOrBlank()) {
                    // moduleId is compared with enum constant names, so "Temperature" selects
                    // ModuleInputActivity and any unknown name falls to the else branch.
                    val launchIntent = when (moduleId) {
                        // Questionnaires are opened by their module config id rather than by
                        // moduleId.
                        ModuleTaskType.Questionnaire.name -> QuestionnaireActivity.getConfigIdLauncherIntent(
                            requireContext(),
                            keyAction.moduleConfigId,
                            ModuleTaskType.Questionnaire.name,
                            referrer = Source.KEY_ACTIONS
                        )

                        // All these measurement modules share ModuleInputActivity, keyed by
                        // moduleId.
                        ModuleTaskType.Temperature.name,
                        ModuleTaskType.OxygenSaturation.name,
                        ModuleTaskType.PulseOximetry.name,
                        ModuleTaskType.ZWeight.name,
                        ModuleTaskType.HeightZScore.name,
                        ModuleTaskType.Weight.name,
                        ModuleTaskType.BloodPressure.name -> ModuleInputActivity.getLauncherIntent(
                            requireContext(),
                            moduleId,
                            referrer = Source.KEY_ACTIONS
                        )
                        // The symptom screen needs no module id.
                        ModuleTaskType.Symptom.name -> AddSymptomsActivity.getLauncherIntent(
                            requireContext(), Source.KEY_ACTIONS
                        )
                        // The medication tracker reuses the questionnaire screen with no config id
                        // and the moduleId.
                        ModuleTaskType.MedicationTracker.name -> QuestionnaireActivity.getLauncherIntent(
                            requireContext(), null, moduleId, referrer = Source.KEY_ACTIONS
                        )
                        else -> ModuleInputActivity.getLauncherIntent(
                            requireContext(),
                            moduleId,
                            referrer = Source.KEY_ACTIONS
                        )
                    }
                    // Started for result so that onActivityResult can refresh the list when the
                    // module finishes.
                    startActivityForResult(
                        launchIntent,
                        REQUEST_CODE_KEY_ACTION
                    )
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_actions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before observers are set, so the first delivered list already
        // has a RecyclerView to show it.
        setupHeader()
        setupAdapter()
        getKeyActions()
        setObservers()
    }

    private fun setupAdapter() {
        val rvActionList = requireView().findViewById<RecyclerView>(R.id.rvActionsList)
        rvActionList.layoutManager = LinearLayoutManager(requireActivity())
        rvActionList.adapter = taskListAdapter
    }

    private fun getKeyActions() {
        actionsViewModel.fetchActions()
    }

    override fun onResume() {
        super.onResume()
        // Checked on each resume, so coming back without a connection reopens the offline screen.
        if (NetworkUtils.isNetworkAvailabe(requireContext()).not())
            NoConnectionActivity.open(requireContext())
    }

    private fun setupHeader() {
        requireView().tvActionsHeader.text = getString(R.string.tab_bar_actions)
        requireView().tvActionsHeader.setTextColor(styler.colorStyler.darkTextColor)
        requireView().tvActionsHeader.setTypeStyle(styler.typeStyler.largeTitle)
        requireView().tvActionsSubHeader.setTextColor(styler.colorStyler.darkTextColor)
        requireView().tvActionsSubHeader.setTypeStyle(styler.typeStyler.action1)

    }

    private fun setObservers() {
        // Bound to viewLifecycleOwner so the observers stop with the view and are not duplicated
        // when the view is recreated.
        actionsViewModel.actions.observe(viewLifecycleOwner, Observer { actions ->
            if (actions.isNullOrEmpty().not()) {
                // The plural form follows the count, e.g. 3 actions pass 3 both to pick the form
                // and as the format argument.
                requireView().tvActionsSubHeader.text = resources.getQuantityString(
                    R.plurals.action_list_to_complete,
                    actions.size,
                    actions.size
                )
                requireView().emptyACTV.visibility = View.GONE
                requireView().rvActionsList.visibility = View.VISIBLE
                actionsList.clear()
                actionsList.addAll(actions)
                taskListAdapter.notifyDataSetChanged()
            } else {
                requireView().tvActionsSubHeader.text =
                    resources.getString(R.string.action_list_empty)
                // On a null or empty list the RecyclerView is hidden and the empty-state text is
                // shown.
                requireView().emptyACTV.visibility = View.VISIBLE
                requireView().rvActionsList.visibility = View.GONE
            }
        })

        actionsViewModel.markActionRead.observe(viewLifecycleOwner, Observer { markActionRead ->
            if(markActionRead)
                actionsViewModel.fetchActions()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed module screens leave the list unchanged.
        if (requestCode == REQUEST_CODE_KEY_ACTION && RESULT_OK == resultCode) {
            getKeyActions()
        }
    }

    companion object {
        /**
         * Identifies key action launches in onActivityResult.
         */
        private const val REQUEST_CODE_KEY_ACTION = 1209
    }
}
