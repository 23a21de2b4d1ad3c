/*
 * Builds the first step of symptom entry: a header and one tag per configured symptom, created
 * once the shared AddSymptomViewModel delivers a task. Each tag toggle rebuilds selectedSymptoms
 * from the tag group's selected names and updates the view model's close flag. Pressing next with
 * nothing chosen opens a no-symptoms confirmation. Otherwise it stores the selection, the progress
 * and the total step count in the view model and moves to the severity screen. The user value must
 * arrive before the first task value, because header setup reads user.
 */
package com.dalnolio.app.ui.fragment.add_symptoms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.AddSymptomViewModel
import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_model.SymptomsConfigBody
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.configs.SymptomsConfig
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.control.tagview.TagGroupView
import com.dalnolio.mp_ui_kit.basiccomponent.control.tagview.TagView
import com.dalnolio.mp_ui_kit.basiccomponent.control.tagview.TagViewState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderView
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers.dpToPx
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddSymptomsFragment : BaseFragment() {

    private lateinit var task: Task
    private lateinit var user: User
    private lateinit var v: View

    /**
     * After each tag change it is replaced as a whole, so it matches the tag group's current
     * selection, in name order.
     */
    internal val selectedSymptoms: ArrayList<Symptom> = arrayListOf()

    /**
     * binding to main view model
     */
    private val viewModel  by lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().getViewModel<AddSymptomViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_symptoms, container, false)

        v = view
        // A recreated view starts empty and unchecked, so it needs its views built again.
        isViewSetup = false
        selectedSymptoms.clear()

        // Observers are tied to the view lifecycle, so each recreated view registers its own
        // observers and the old ones end with the previous view.
        setObserver()
        setListeners()

        return view
    }

    private fun setObserver() {
        viewModel.user.observe(viewLifecycleOwner) {
            user = it
        }
        viewModel.task.observe(viewLifecycleOwner) {
            task = it
            // Every task emission lands here, but setupViews acts only on the first one per view,
            // so the header and tags are not added twice.
            setupViews()
        }
    }

    private var isViewSetup: Boolean = false

    private fun setupViews() {
        if (isViewSetup) return
        isViewSetup = true

        v.findViewById<Button>(R.id.btnAdd).text = getString(R.string.common_action_next)

        setupHeaderView()
        setupSymptoms()
    }

    private fun setupHeaderView() {
        // Throws ClassCastException if the task's config is not a SymptomsConfig. headerTitle is a
        // format string whose argument is the user's given name.
        val config = task.getTaskConfig() as SymptomsConfig
        val headerTitle = String.format(config.headerTitle, user.name?.givenName)
        val subtitle = config.headerSubtitle

        HeaderView(requireActivity()).apply {
            viewModel.setData(HeaderState(headerTitle, subtitle, HeaderType.Small))
            // 25 dp of top padding, converted to pixels for the current display.
            setPadding(0, 25.dpToPx(requireActivity()).toInt(), 0, 0)
            v.findViewById<LinearLayout>(R.id.ll).addView(this)
        }
    }

    private fun setupSymptoms() {
        val tagGroupView = TagGroupView(requireActivity())
        // Creates one TagView per configured symptom in config order, and every tag shares a
        // handler that reads the whole group.
        getSymptoms {
            TagView(requireActivity()).apply {
                // Any toggle rebuilds the selection from the group's names rather than adding or
                // removing one item, so it cannot drift from what is checked.
                onCheckedChanged = {
                    validate(tagGroupView.getIsSelected())
                    selectedSymptoms.clear()
                    selectedSymptoms.addAll(getFilteredSymptoms(tagGroupView.getSelectedSymptomsName()))
                }
                viewModel.setData(TagViewState(it))
                tagGroupView.addTag(this)
            }
        }
        v.findViewById<LinearLayout>(R.id.ll).addView(tagGroupView)
    }

    private fun setListeners() {
        v.findViewById<Button>(R.id.btnAdd).setOnClickListener {
            onNextClicked()
        }
    }

    private fun onNextClicked() {
        if (selectedSymptoms.isEmpty()) {
            onNothingIsSelected()
        } else {
            // Example: choosing three symptoms gives progress 1 and a total count of 4, one more
            // than the selection size.
            viewModel.setSelectedSymptoms(selectedSymptoms)
            viewModel.setProgress(1)
            viewModel.setTotalCount(selectedSymptoms.count() + 1)
            navigate(R.id.action_to_symptom_severity_fragment)
        }
    }

    private fun onNothingIsSelected() {
        // An empty selection is not submitted directly; the no-symptoms confirmation dialog asks
        // first.
        findNavController().navigate(AddSymptomsFragmentDirections.actionSubmitNoSymptoms())
    }

    internal fun validate(value: Boolean) {
        // canClose is false while any tag is selected and true when none is.
        viewModel.setCanClose(!value)
    }

    private fun getSymptoms(callback: (String) -> Unit) {
        val body = task.configBody as SymptomsConfigBody
        // Passes each complex symptom's name to the callback in config order; an empty list yields
        // no tags.
        body.complexSymptoms.forEach {
            callback(it.name)
        }
    }

    internal fun getFilteredSymptoms(selectedSymptomsName: ArrayList<String>): List<Symptom> {
        val body = task.configBody as SymptomsConfigBody
        // Sorting by name comes before filtering, so the result is alphabetical whatever the tap
        // order. For example, config [Nausea, Cough, Fever] with Fever then Cough selected gives
        // [Cough, Fever]. Every symptom whose name is selected is kept, including several that
        // share a name.
        val symptoms = body.complexSymptoms.sortedBy { it.name }
        return symptoms.filter { selectedSymptomsName.contains(it.name) }
    }
}
