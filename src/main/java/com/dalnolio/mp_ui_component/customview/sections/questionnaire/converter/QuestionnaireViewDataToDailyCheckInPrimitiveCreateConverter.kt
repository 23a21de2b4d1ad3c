/*
 * Turns a completed questionnaire into a COVID-19 daily check-in payload. invoke reads the
 * submission timestamp as epoch milliseconds and uses it for both the start time and the check-in
 * date. It takes the contact type from the first question step and looks up the deployment id
 * through the repository. The device name given to the constructor goes into every payload
 * unchanged.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.QuestionViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData
import com.dalnolio.mp_networking.models.modules.dailycheckin.ContactTypeWithCovid19Person
import com.dalnolio.mp_networking.models.modules.dailycheckin.Covid19DailyCheckInPrimitiveCreate
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import org.threeten.bp.Instant
import timber.log.Timber

class QuestionnaireViewDataToDailyCheckInPrimitiveCreateConverter(
    private val deploymentRepository: DeploymentObjectStoreRepository,
    private val deviceName: String
) : Converter<QuestionnaireViewData, Covid19DailyCheckInPrimitiveCreate> {

    override fun invoke(source: QuestionnaireViewData): Covid19DailyCheckInPrimitiveCreate = source.run {
        val answerDateTime = Instant.ofEpochMilli(source.submissionTimeStamp)
        val contactType = getContactType(source)
        // When there is no question step or its answer is not recognised, contactType is null, and
        // null is not NONE, so hasContact becomes true.
        val hasContact = contactType != ContactTypeWithCovid19Person.NONE
        Covid19DailyCheckInPrimitiveCreate(
            deploymentId = getDeploymentId(),
            deviceName = deviceName,
            startDateTime = answerDateTime,
            checkInDate = answerDateTime,
            hasContactWithCovid19Person = hasContact,
            contactType = contactType
        )
    }

    /**
     * Only the first question step counts: map runs mapQuestion on every question, but firstOrNull
     * keeps just the first result, even when that result is null.
     */
    private fun getContactType(questionnaireViewData: QuestionnaireViewData): ContactTypeWithCovid19Person? {
        return questionnaireViewData.steps
            .filterIsInstance<QuestionViewData<*>>()
            .map { mapQuestion(it) }
            .firstOrNull()
    }

    private fun mapQuestion(questionViewData: QuestionViewData<*>): ContactTypeWithCovid19Person? {
        val answer = questionViewData.answer
        return when (answer) {
            is SingleSelectionQuestionAnswerViewData -> {
                // For example, a selectionId of 4 gives NONE, and 5 or more gives null.
                when (answer.selectionId.toInt()) {
                    0 -> ContactTypeWithCovid19Person.OTHER_CONTACT
                    1 -> ContactTypeWithCovid19Person.DIRECT_PHYSICAL
                    2 -> ContactTypeWithCovid19Person.FACE_TO_FACE
                    3 -> ContactTypeWithCovid19Person.DIRECT_CARE
                    4 -> ContactTypeWithCovid19Person.NONE
                    else -> null
                }
            }
            else -> null
        }
    }

    private fun getDeploymentId() =
        when (val deployment = deploymentRepository.getDeployment()) {
            is Ok -> deployment.value.id
            is Err -> {
                // On Err the error is logged and an empty deployment id is sent instead of
                // stopping the conversion.
                Timber.e(deployment.error.throwable)
                ""
            }
        }
}
