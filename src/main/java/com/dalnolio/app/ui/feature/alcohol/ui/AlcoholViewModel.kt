/*
 * Keeps the state of an alcohol form: a list of drink items with counts, a chosen strength, and a
 * completion state, each exposed as read-only LiveData. initialise must run first; it fills items
 * and strength from any existing answer, but only on the first call. Each setter skips values
 * equal to the current one and otherwise recomputes the completion state. submitAlcohol builds the
 * answer section through the factory and posts it as FormReturnResult, which replaces the complete
 * or incomplete state until the next change.
 */
package com.dalnolio.app.ui.feature.alcohol.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerItemViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.StrengthOptionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.alcohol.factory.AlcoholQuestionAnswerItemListFactory
import com.dalnolio.mp_ui_kit.basiccomponent.questionnaire.widget.alcohol.factory.AlcoholQuestionAnswerSectionFactory

class AlcoholViewModel internal constructor(
    private val alcoholSectionFactory: AlcoholQuestionAnswerSectionFactory,
    private val alcoholItemListFactory: AlcoholQuestionAnswerItemListFactory
) : ViewModel() {
    /**
     * States posted on alcoholStateLiveData; only FormReturnResult carries data, the answer built
     * by submitAlcohol.
     */
    sealed class AlcoholStateResult {
        object FormComplete : AlcoholStateResult()
        object FormIncomplete : AlcoholStateResult()
        data class FormReturnResult(val answer: AlcoholQuestionAnswerSectionViewData) :
            AlcoholStateResult()
    }

    private lateinit var alcoholOptions: AlcoholQuestionOptionViewData
    /**
     * When true, the item list counts as complete even if every count is zero.
     */
    private var hasExistingAnswers = false
    private val _alcoholItemAnswerLiveData = MutableLiveData<List<AlcoholQuestionAnswerItemViewData>>()
    val alcoholItemAnswerLiveData: LiveData<List<AlcoholQuestionAnswerItemViewData>>
        get() = _alcoholItemAnswerLiveData

    private val _alcoholStrengthAnswerLiveData = MutableLiveData<Double?>()
    val alcoholStrengthAnswerLiveData: LiveData<Double?>
        get() = _alcoholStrengthAnswerLiveData

    private val _alcoholStateLiveData = MutableLiveData<AlcoholStateResult>()
    val alcoholStateLiveData: LiveData<AlcoholStateResult>
        get() = _alcoholStateLiveData

    fun initialise(
        alcoholOptions: AlcoholQuestionOptionViewData,
        alcoholAnswers: AlcoholQuestionAnswerSectionViewData?
    ) {
        this.alcoholOptions = alcoholOptions
        hasExistingAnswers = alcoholAnswers != null
        // A non-null state means an earlier call has already filled the data, so returning here
        // keeps the user's changes. The options and hasExistingAnswers above are still replaced on
        // every call.
        if (_alcoholStateLiveData.value != null) return

        // Setting the state first makes the guard above trip on later calls; the setters below may
        // then replace it through validateCompletion.
        _alcoholStateLiveData.value = AlcoholStateResult.FormIncomplete
        setupAlcoholItemLiveData(alcoholOptions, alcoholAnswers?.items)
        setupAlcoholStrengthLiveData(alcoholAnswers)
    }

    private fun setupAlcoholItemLiveData(
        alcoholOptions: AlcoholQuestionOptionViewData,
        alcoholItemAnswers: List<AlcoholQuestionAnswerItemViewData>?
    ) {
        val initialAnswers = alcoholItemListFactory.createFromExistingAnswers(
            alcoholOptions,
            alcoholItemAnswers
        )
        setAlcoholItemAnswers(initialAnswers)
    }

    private fun setAlcoholItemAnswers(answers: List<AlcoholQuestionAnswerItemViewData>?) {
        // Lists are compared element by element, so an unchanged list, or null while the value is
        // still null, causes neither an update nor validation.
        if (_alcoholItemAnswerLiveData.value == answers) return
        _alcoholItemAnswerLiveData.value = answers
        validateCompletion()
    }

    private fun setupAlcoholStrengthLiveData(alcoholAnswer: AlcoholQuestionAnswerSectionViewData?) {
        setAlcoholStrengthAnswer(alcoholAnswer?.strength)
    }

    private fun setAlcoholStrengthAnswer(alcoholStrength: Double?) {
        // With no existing answer the strength stays null, so this returns early and the state
        // stays FormIncomplete.
        if (_alcoholStrengthAnswerLiveData.value == alcoholStrength) return
        _alcoholStrengthAnswerLiveData.value = alcoholStrength
        validateCompletion()
    }

    fun onAlcoholItemPositiveUpdated(itemId: String) {
        // Before initialise the list is null, so null is passed and the setter ignores it. An
        // unknown id gives an equal list, which is ignored too.
        setAlcoholItemAnswers(_alcoholItemAnswerLiveData.value?.updateAlcoholItem(itemId) {
            it.copy(
                count = it.count + 1
            )
        })
    }

    fun onAlcoholItemNegativeUpdated(itemId: String) {
        // For example, a count of 1 becomes 0; if no other item is above zero, the items no longer
        // count as answered.
        setAlcoholItemAnswers(_alcoholItemAnswerLiveData.value?.updateAlcoholItem(itemId) {
            it.copy(
                count = it.count - 1
            )
        })
    }

    private fun List<AlcoholQuestionAnswerItemViewData>.updateAlcoholItem(
        itemId: String,
        transform: (AlcoholQuestionAnswerItemViewData) -> AlcoholQuestionAnswerItemViewData
    ): List<AlcoholQuestionAnswerItemViewData> {
        // Returns a new list in the same order, and every item with a matching id is transformed.
        return map {
            if (it.id == itemId) {
                transform.invoke(it)
            } else it
        }
    }

    fun onAlcoholStrengthSelected(alcoholStrength: StrengthOptionViewData) {
        // Only the option's numeric value is kept, so two options with the same value count as no
        // change.
        setAlcoholStrengthAnswer(alcoholStrength.value)
    }

    private fun validateCompletion() {
        _alcoholStateLiveData.value = if (isAlcoholFormCompleted()) {
            AlcoholStateResult.FormComplete
        } else {
            AlcoholStateResult.FormIncomplete
        }
    }

    private fun isAlcoholFormCompleted(): Boolean {
        return isAlcoholItemsAnswerComplete() && isAlcoholStrengthAnswerComplete()
    }

    private fun isAlcoholItemsAnswerComplete(): Boolean {
        // With no existing answers, counts [0, 2] are complete and [0, 0] are not; a null list is
        // never complete.
        return hasExistingAnswers || _alcoholItemAnswerLiveData.value.hasAnswerItems()
    }

    private fun List<AlcoholQuestionAnswerItemViewData>?.hasAnswerItems(): Boolean {
        return this?.any { it.count > 0 } ?: false
    }

    private fun isAlcoholStrengthAnswerComplete(): Boolean {
        // Any non-null value, including 0.0, counts as answered.
        return _alcoholStrengthAnswerLiveData.value != null
    }

    /**
     * Does not check for FormComplete itself. requireNotNull throws IllegalArgumentException if
     * the items or the strength are still null, and alcoholOptions throws if initialise never ran.
     */
    fun submitAlcohol() {
        val result = alcoholSectionFactory.createFromAnswerItems(
            alcoholOptions = alcoholOptions,
            alcoholItemsAnswers = requireNotNull(_alcoholItemAnswerLiveData.value),
            strength = requireNotNull(_alcoholStrengthAnswerLiveData.value)
        )
        _alcoholStateLiveData.value = AlcoholStateResult.FormReturnResult(result)
    }
}
