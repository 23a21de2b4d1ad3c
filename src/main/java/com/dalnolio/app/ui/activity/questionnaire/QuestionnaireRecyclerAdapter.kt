/*
 * Shows a questionnaire's steps in a RecyclerView and keeps each row wired back to the screen that
 * hosts it. The step list is rebuilt from `data` on every access, and a submit step is added at
 * the end once the questionnaire is completed. Each step is mapped to a `ViewType`, whose ordinal
 * is the view type integer; `onCreateViewHolder` turns that integer back into a view holder and
 * hands it the callbacks it needs. Editing a question replaces `data` with a one-step copy of the
 * questionnaire. Activity results are sent to the launch question whose request code matches.
 */
package com.dalnolio.app.ui.activity.questionnaire

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.dalnolio.app.ui.activity.questionnaire.viewholder.QuestionnaireStepViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.alcohol.AlcoholQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.date.DateQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.datetime.DateTimeQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.dob.DateOfBirthQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.duration.DurationQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.info.InfoQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.memory.NumericMemoryQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.multielection.MultiSelectionQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.number.NumberQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.reaction.ReactionTimeQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.restingbreathingrate.RestingBreathingRateQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.restingheartrate.RestingHeartRateQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.scale.HorizontalScaleQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.scale.VerticalScaleQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.singleselection.SingleSelectionQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.submit.SubmitQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.text.TextQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.textscale.TextScaleQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.waist.WaistToHeightQuestionViewHolder
import com.dalnolio.app.ui.activity.questionnaire.viewholder.yesno.YesNoQuestionViewHolder
import com.dalnolio.monitoring.feature.questionnaire.model.textscale.TextScaleQuestionViewData
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionDetails
import com.dalnolio.mp_model.questionnaire.model.LaunchQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.datetime.DateTimeQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.duration.DurationQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.info.InfoQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.memory.NumericMemoryQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionTimeQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.submission.SubmissionViewData
import com.dalnolio.mp_model.questionnaire.model.submit.DefaultSubmitQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.submit.SubmitQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.waist.WaistToHeightQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionViewData

import java.util.UUID

/**
 * Host callbacks: `editQuestionListener` runs after the adapter has switched to single-question
 * edit mode, `updateQuestionListener` runs when a holder reports a change or an activity result is
 * handled, and `launchFeatureListener` receives launch details from holders that can start an
 * external feature.
 */
class QuestionnaireRecyclerAdapter(
        private val editQuestionListener: (question: QuestionViewData<*>) -> Unit,
        private val updateQuestionListener: () -> Unit,
        private val launchFeatureListener: (launchQuestion: LaunchQuestionDetails) -> Unit
) : RecyclerView.Adapter<QuestionnaireStepViewHolder<QuestionnaireStepViewData>>() {

    /**
     * Assigning a new questionnaire refreshes every row, because the number and kind of rows can
     * change completely, for example when edit mode shrinks the list to one step.
     */
    var data: QuestionnaireViewData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Nothing is cached, so `getItemCount`, `getItemId`, binding and the result lookup each
     * rebuild this list. With null data it is empty. With 3 steps and `isCompleted` true it has 4
     * entries, and the submit step sits at index 3.
     */
    val items get(): List<QuestionnaireStepViewData> {
        var composedItems: List<QuestionnaireStepViewData> = data?.steps ?: emptyList()

        data?.let {
            if (it.isCompleted) {
                // `+` makes a new list, so `data.steps` itself is never extended by the submit
                // step.
                composedItems = composedItems + getSubmitQuestionViewData(it.submission)
            }
        }

        return composedItems
    }

    /**
     * Uses the submission's label and description when a submission exists, and the shared default
     * submit data otherwise.
     */
    private fun getSubmitQuestionViewData(submission: SubmissionViewData?): SubmitQuestionViewData {
        return if (submission != null) {
            SubmitQuestionViewData(submission.label, submission.description)
        } else {
            DefaultSubmitQuestionViewData
        }
    }

    /**
     * Only the info, vertical scale, single selection and submit holders read this, and only when
     * they are created. A change made later affects only holders inflated after it.
     */
    var orientation = LinearLayout.VERTICAL

    // Narrows the questionnaire down to the single question being edited
    private fun onEditQuestionClicked(question: QuestionViewData<*>) {
        // The copy keeps the current questionnaire's identity fields and holds just the edit
        // version of the question. `isCompleted` is false, so no submit row is added. Missing
        // strings become empty, a missing id becomes a random UUID, and missing analytics info
        // defaults to the Questionnaire task type. `formId` must be present, or the `!!` throws.
        val questionnaireViewData = QuestionnaireViewData(
                moduleConfigId = data?.moduleConfigId ?: "",
                id = data?.id ?: UUID.randomUUID().toString(),
                formId = data?.formId!!,
                title = data?.title,
                taskId = data?.taskId ?: "",
                steps = mutableListOf(question.getQuestionViewDataForEdit()),
                isCompleted = false,
                analyticsInfo = data?.analyticsInfo ?: QuestionnaireViewData.AnalyticsInfo(ModuleTaskType.Questionnaire)
        )
        // Goes through the `data` setter, so the list is already narrowed to the edited question
        // by the time the listener runs.
        data = questionnaireViewData
        editQuestionListener(question)
    }

    /**
     * Passed to the holders as a method reference so every holder reports changes through one
     * path.
     */
    private fun onQuestionUpdated() {
        updateQuestionListener()
    }

    /**
     * Forwarded only to holders that accept a launch callback.
     */
    private fun onLaunchFeatureListener(launchQuestionDetails: LaunchQuestionDetails) {
        launchFeatureListener(launchQuestionDetails)
    }

    /**
     * Stable ids let RecyclerView match rows across the full refreshes done by the `data` setter.
     */
    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is the hash of the step's own id widened to Long, so a row keeps its id even if its
     * position changes.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    /**
     * The enum ordinal is the contract with `onCreateViewHolder`, which maps the integer back with
     * `values()[viewType]`.
     */
    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return ViewType.getViewType(data).ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionnaireStepViewHolder<QuestionnaireStepViewData> {
        val type = ViewType.values()[viewType]

        // Info and submit holders get only the orientation and no edit or update callbacks. The
        // alcohol, reaction, numeric memory, resting heart rate and waist-to-height holders also
        // get the launch callback, while the resting breathing rate holder does not.
        val viewHolder: QuestionnaireStepViewHolder<QuestionnaireStepViewData> = when (type) {
            ViewType.INFO -> InfoQuestionViewHolder.create(parent, orientation)
            ViewType.TEXT -> TextQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.YES_NO -> YesNoQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.NUMBER -> NumberQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.DATE -> DateQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.DATE_OF_BIRTH -> DateOfBirthQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.DATE_TIME -> DateTimeQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.DURATION -> DurationQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.SCALE -> HorizontalScaleQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.EQ5D5L_SCALE -> VerticalScaleQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated, orientation)
            ViewType.TEXT_SCALE -> TextScaleQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.SINGLE_SELECTION -> SingleSelectionQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated, orientation)
            ViewType.MULTI_SELECTION -> MultiSelectionQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.ALCOHOL -> AlcoholQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated, this::onLaunchFeatureListener)
            ViewType.REACTION -> ReactionTimeQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated, this::onLaunchFeatureListener)
            ViewType.NUMERIC_MEMORY -> NumericMemoryQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated, this::onLaunchFeatureListener)
            ViewType.RESTING_HEART_RATE -> RestingHeartRateQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated, this::onLaunchFeatureListener)
            ViewType.RESTING_BREADING_RATE -> RestingBreathingRateQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated)
            ViewType.WAIST_TO_HEIGHT -> WaistToHeightQuestionViewHolder.create(parent, this::onEditQuestionClicked, this::onQuestionUpdated, this::onLaunchFeatureListener)
            ViewType.SUBMIT -> SubmitQuestionViewHolder.create(parent, orientation)
            // Any step class that `getViewType` does not recognise fails here, when its row is
            // first created.
            ViewType.NOT_SUPPORTED -> throw RuntimeException("View Type not supported")
        } as QuestionnaireStepViewHolder<QuestionnaireStepViewData>

        return viewHolder
    }

    override fun onBindViewHolder(holder: QuestionnaireStepViewHolder<QuestionnaireStepViewData>, position: Int) {
        // The lookup lambda lets a holder resolve another question by id against the current
        // items. It reads `items` when called and returns null if the id is absent or the step is
        // not a `QuestionViewData`.
        holder.bindData(items[position], isEndOfTheList(position)) { id -> items.firstOrNull { it.id == id } as? QuestionViewData<*> }
    }

    /**
     * With 4 items, only position 3 counts as the end. For a completed questionnaire, that is the
     * submit row.
     */
    private fun isEndOfTheList(position: Int) = position == itemCount - 1

    /**
     * Inside this method `data` is the result Intent, which hides the adapter property. It returns
     * true when a launch question consumed the result, and false so the caller can handle results
     * meant for something else.
     */
    fun handleOnActivityResult(requestCode: Int, data: Intent): Boolean {
        val question = findQuestionForRequestCode(requestCode)
        question?.let {
            question.handleResultIntent(data)
            // `items` is rebuilt here, but it holds the same step objects from `data.steps`, so
            // `indexOf` finds the row of the question that just changed.
            notifyItemChanged(items.indexOf(it))
            updateQuestionListener()
            return true
        }

        return false
    }

    private fun findQuestionForRequestCode(requestCode: Int): LaunchQuestionViewData<*>? {
        // If several launch questions share a request code, only the first in list order receives
        // the result.
        return items.filterIsInstance<LaunchQuestionViewData<*>>().firstOrNull { it.requestCode == requestCode }
    }

    /**
     * The position of each constant decides its view type integer, through `ordinal`.
     */
    private enum class ViewType {
        INFO,
        TEXT,
        YES_NO,
        NUMBER,
        DATE,
        DATE_OF_BIRTH,
        DATE_TIME,
        DURATION,
        SCALE,
        EQ5D5L_SCALE,
        TEXT_SCALE,
        SINGLE_SELECTION,
        MULTI_SELECTION,
        SUBMIT,
        ALCOHOL,
        REACTION,
        NUMERIC_MEMORY,
        RESTING_HEART_RATE,
        WAIST_TO_HEIGHT,
        RESTING_BREADING_RATE,
        NOT_SUPPORTED;

        companion object {
            /**
             * The first matching `is` branch wins, so if a step class extends another class listed
             * here, the earlier branch decides its view type. A scale with `isVisualAnalogScale`
             * true gets `EQ5D5L_SCALE` and the vertical holder; otherwise it gets `SCALE` and the
             * horizontal holder. Unrecognised steps map to `NOT_SUPPORTED`.
             */
            fun getViewType(question: QuestionnaireStepViewData): ViewType {
                return when (question) {
                    is TextQuestionViewData -> TEXT
                    is InfoQuestionViewData -> INFO
                    is YesNoQuestionViewData -> YES_NO
                    is NumberQuestionViewData -> NUMBER
                    is DateQuestionViewData -> DATE
                    is DateOfBirthQuestionViewData -> DATE_OF_BIRTH
                    is DateTimeQuestionViewData -> DATE_TIME
                    is DurationQuestionViewData -> DURATION
                    is ScaleQuestionViewData -> if (question.isVisualAnalogScale) EQ5D5L_SCALE else SCALE
                    is TextScaleQuestionViewData -> TEXT_SCALE
                    is SingleSelectionQuestionViewData -> SINGLE_SELECTION
                    is MultiSelectionQuestionViewData -> MULTI_SELECTION
                    is SubmitQuestionViewData -> SUBMIT
                    is AlcoholQuestionViewData -> ALCOHOL
                    is ReactionTimeQuestionViewData -> REACTION
                    is NumericMemoryQuestionViewData -> NUMERIC_MEMORY
                    is RestingHeartRateQuestionViewData -> RESTING_HEART_RATE
                    is WaistToHeightQuestionViewData -> WAIST_TO_HEIGHT
                    is RestingBreathingRateQuestionViewData -> RESTING_BREADING_RATE
                    else -> NOT_SUPPORTED
                }
            }
        }
    }
}
