/*
 * Defines the common base for every questionnaire step and tells Jackson how to read and write the
 * concrete steps polymorphically. Each step carries an id, label, optional description and an
 * order, plus a mutable analytics tag set after construction. Concrete step classes extend this
 * base, and the JSON type property decides which one is rebuilt on reading.
 */
package com.dalnolio.mp_model.questionnaire.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.dalnolio.monitoring.feature.questionnaire.model.textscale.TextScaleQuestionViewData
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
import com.dalnolio.mp_model.questionnaire.model.submit.DefaultSubmitQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.submit.SubmitQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.waist.WaistToHeightQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionViewData

/**
 * With Id.CLASS, Jackson writes the step's fully qualified class name into a "type" property and
 * reads it back to choose the class to instantiate. Renaming or moving a step class therefore
 * changes the written value and stops earlier JSON from resolving to it.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CLASS,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type"
)
/**
 * Registers the concrete step classes that can appear where this base type is declared, such as in
 * a questionnaire's step list.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = AlcoholQuestionViewData::class),
    JsonSubTypes.Type(value = DateQuestionViewData::class),
    JsonSubTypes.Type(value = DateOfBirthQuestionViewData::class),
    JsonSubTypes.Type(value = DateTimeQuestionViewData::class),
    JsonSubTypes.Type(value = DefaultSubmitQuestionViewData::class),
    JsonSubTypes.Type(value = DurationQuestionViewData::class),
    JsonSubTypes.Type(value = InfoQuestionViewData::class),
    JsonSubTypes.Type(value = LaunchQuestionViewData::class),
    JsonSubTypes.Type(value = MultiSelectionQuestionViewData::class),
    JsonSubTypes.Type(value = RestingBreathingRateQuestionViewData::class),
    JsonSubTypes.Type(value = NumericMemoryQuestionViewData::class),
    JsonSubTypes.Type(value = NumberQuestionViewData::class),
    JsonSubTypes.Type(value = QuestionViewData::class),
    JsonSubTypes.Type(value = ReactionTimeQuestionViewData::class),
    JsonSubTypes.Type(value = RestingHeartRateQuestionViewData::class),
    JsonSubTypes.Type(value = ScaleQuestionViewData::class),
    JsonSubTypes.Type(value = SingleSelectionQuestionViewData::class),
    JsonSubTypes.Type(value = SubmitQuestionViewData::class),
    JsonSubTypes.Type(value = TextQuestionViewData::class),
    JsonSubTypes.Type(value = TextScaleQuestionViewData::class),
    JsonSubTypes.Type(value = WaistToHeightQuestionViewData::class),
    JsonSubTypes.Type(value = YesNoQuestionViewData::class),
    JsonSubTypes.Type(value = RestingBreathingRateQuestionViewData::class)
)
/**
 * The properties are open so subclasses can override them. Order defaults to 0 when a subclass
 * doesn't pass one.
 */
abstract class QuestionnaireStepViewData(
    open val id: String,
    open val label: String,
    open val description: String?,
    open val order: Int = 0
) {
    // This is declared in the body rather than the constructor, so a data-class subclass leaves it
    // out of its generated equals, hashCode and copy. A copied step starts again at null unless it
    // is set anew.
    var analyticsModuleStep: String? = null;
}
