/*
 * Shows a history of task results, either one entry's detail page or a list of entries, inside a
 * single fragment container. Callers start it through one of the two `open` overloads, which store
 * a type string plus either a single `TaskResult` or a list as intent extras. `onCreate` reads
 * those extras lazily and picks which fragment to show first. The hosted fragments reach back
 * through the `HistoryDetailsBridge` methods to get the list and title, to open a detail page, or
 * to close the screen.
 */
package com.dalnolio.mp_ui_component.customview.sections.history.viewentry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity

class ViewHistoryEntriesActivity: AbsBaseActivity(), HistoryDetailsBridge {

    /**
     * Null when the activity was opened with the list overload, since only the single-entry
     * overload sets this extra.
     */
    private val taskResult by lazy {
        intent?.getParcelableExtra<TaskResult>(TASK_RES_KEY)
    }

    private val taskResultsList by lazy {
        intent?.getParcelableArrayListExtra<TaskResult>(TASKS_LIST_KEY)
    }

    /**
     * Known module types map to localized titles; any other type string is shown as given. A
     * missing extra yields an empty title, e.g. "Journal" gives `module_journal_title`.
     */
    private val pageTitle: String by lazy {
        when (val type = intent?.getStringExtra(TYPE_KEY)) {
            ModuleTaskType.Journal.name -> getString(R.string.module_journal_title)
            ModuleTaskType.Symptom.name -> getString(R.string.module_symptoms_title)
            else -> type ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_history_entries_activity)
        // A single entry takes precedence, so the detail page opens and the list is not shown. If
        // neither extra is present, the container stays empty. On recreation the fragment manager
        // restores the fragments and back stack itself.
        if (savedInstanceState == null) {
            taskResult?.let {
                startEntryDetailFragment(it)
            } ?: run {
                if (taskResultsList != null) {
                    startEntriesListFragment()
                }
            }
        }
    }

    /**
     * Replaces whatever is in the container and records the transaction on the back stack under
     * the fragment's simple class name.
     */
    override fun startEntriesListFragment() {
        val fragment = HistoryEntriesListFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    /**
     * The entry travels to the fragment in its arguments under `HISTORY_ENTRY_KEY`, and the
     * fragment is tagged `TAG_ENTRY_DETAILS` so it can be looked up by tag.
     */
    override fun startEntryDetailFragment(entry: TaskResult) {
        val fragment = HistoryDetailPageFragment.newInstance()
        val bundle = Bundle()
        bundle.putParcelable(HISTORY_ENTRY_KEY, entry)
        fragment.arguments = bundle

        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment, TAG_ENTRY_DETAILS)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    /**
     * Falls back to a new empty list when the activity was opened for a single entry, so callers
     * never receive null.
     */
    override fun getHistoryEntriesList(): ArrayList<TaskResult> = taskResultsList ?: arrayListOf()

    override fun getHistoryTitle(): String = pageTitle

    override fun onGoBack() {
        finish()
    }

    /**
     * Closes the whole activity instead of popping the fragment back stack, so pressing back on a
     * detail page opened from the list leaves the screen rather than returning to the list.
     */
    override fun onBackPressed() {
        finish()
    }

    companion object {
        /**
         * Not private, so code outside this class can read the entry from the detail fragment's
         * arguments using the same key.
         */
        const val HISTORY_ENTRY_KEY = "history_entry_key"
        private const val TAG_ENTRY_DETAILS = "tag_entry_details"
        private const val TYPE_KEY = "type"
        private const val TASK_RES_KEY = "task_result_key"
        private const val TASKS_LIST_KEY = "tasks_result_list_key"

        /**
         * Opens the screen straight onto one entry's detail page; `type` only affects the title.
         */
        fun open(
            context: Context,
            type: String,
            taskResult: TaskResult
        ) {
            val intent = Intent(context, ViewHistoryEntriesActivity::class.java)
            intent.putExtra(TYPE_KEY, type)
            intent.putExtra(TASK_RES_KEY, taskResult)
            context.startActivity(intent)
        }

        /**
         * Opens the screen on the list of entries; the list goes in as a parcelable array list
         * extra.
         */
        fun open(
            context: Context,
            type: String,
            taskResults: ArrayList<TaskResult>
        ) {
            val intent = Intent(context, ViewHistoryEntriesActivity::class.java)
            intent.putExtra(TYPE_KEY, type)
            intent.putParcelableArrayListExtra(TASKS_LIST_KEY, taskResults)
            context.startActivity(intent)
        }
    }

}
