/*
 * Builds a smoking and vaping record from answered questionnaire steps. mapSmokeToPrimitive finds
 * each question by fixed ids and reads either the selected option index or the entered number. It
 * turns each index into an enum value through that enum's formAnswerId. The smoking fields are
 * Jackson-annotated constructor properties, and the shared base fields are passed up to
 * PrimitiveCreate.
 */
package com.dalnolio.mp_networking.models.modules.smoke

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Every constructor parameter defaults to null, so a record can be built with only the known
 * fields. The base parameters go straight to PrimitiveCreate in its declared order.
 */
class SmokePrimitiveCreate(
        aggregationPrecision: String? = null,
        correlationStartDateTime: Instant? = null,
        deploymentId: String? = null,
        deviceDetails: String? = null,
        deviceName: String? = null,
        endDateTime: Instant? = null,
        isAggregated: Boolean? = null,
        moduleId: String? = null,
        startDateTime: Instant? = null,
        submitterId: String? = null,
        userId: String? = null,
        version: Int? = null,

        @param:JsonProperty("smokeStatus")
        val smokeStatus: SmokeStatus? = null,

        @param:JsonProperty("smokerType")
        val smokerType: SmokeType? = null,

        @param:JsonProperty("smokingPeriod")
        val smokingPeriod: SmokePeriod? = null,

        @param:JsonProperty("numberOfCigarettesPerDay")
        val numberOfCigarettesPerDay: Int? = null,

        @param:JsonProperty("numberOfCigarettesPerMonth")
        val numberOfCigarettesPerMonth: Int? = null,

        @param:JsonProperty("vapeStatus")
        val vapeStatus: VapeStatus? = null,

        @param:JsonProperty("vapePeriodic")
        val vapePeriodic: VapePeriodic? = null
) : PrimitiveCreate(aggregationPrecision, correlationStartDateTime, deploymentId, deviceDetails,
        deviceName, endDateTime, isAggregated, moduleId, startDateTime, submitterId, userId, version) {

    companion object {

        /**
         * Each lookup scans the whole list, so steps may come in any order. Steps whose ids match
         * none of the constants are ignored.
         */
        fun mapSmokeToPrimitive(items: List<QuestionnaireStepViewData>,
                                startDateTime: Instant,
                                deviceName: String,
                                deploymentId: String): SmokePrimitiveCreate {

            // The smoke status question is required; a missing one fails the cast
            val smokeStatusId = (items.firstOrNull { it.id == QUESTION_SMOKE_STATUS } as SingleSelectionQuestionViewData)
                    .answer?.selectionId?.toIntOrNull() ?: 0
            // An unanswered status, or a selection id that is not an integer such as "abc", falls
            // back to index 0 before this mapping.
            val smokeStatus = SmokeStatus.formAnswerId(smokeStatusId)

            // QUESTION_SMOKE_TYPE holds two ids, and the first matching step in items is used. A
            // step with one of these ids but another view type gives null instead of throwing.
            val smokeType = (items.firstOrNull { it.id in QUESTION_SMOKE_TYPE } as? SingleSelectionQuestionViewData)
                    ?.answer?.selectionId?.toIntOrNull()
            val smokerType = SmokeType.formAnswerId(smokeType)

            // Any of the five period ids counts. The period stays null when there is no answer,
            // when the selection id is not an integer, or when the index is outside 0 to 4.
            val smokingPeriod = (items.firstOrNull { it.id in QUESTION_SMOKE_PERIOD } as? SingleSelectionQuestionViewData)
                    ?.answer?.selectionId?.toIntOrNull()
            val period = SmokePeriod.formAnswerId(smokingPeriod)

            // Both counts are read from number questions and converted with toInt. They stay null
            // when the question is absent or unanswered.
            val numberOfCigarettesPerDay = (items.firstOrNull { it.id in QUESTION_SMOKE_PER_DAY } as? NumberQuestionViewData)
                    ?.answer?.value?.toInt()

            val numberOfCigarettesPerMonth = (items.firstOrNull { it.id in QUESTION_SMOKE_PER_MONTH } as? NumberQuestionViewData)
                    ?.answer?.value?.toInt()

            // Unlike the smoke status, the vape status question may be missing here, because the
            // safe cast turns that case into null.
            val vapeStatusId = (items.firstOrNull { it.id == QUESTION_VAPE_STATUS } as? SingleSelectionQuestionViewData)
                    ?.answer?.selectionId?.toIntOrNull()
            val vapeStatus = VapeStatus.formAnswerId(vapeStatusId)

            val vapePeriodId = (items.firstOrNull { it.id in QUESTION_VAPE_TYPE } as? SingleSelectionQuestionViewData)
                    ?.answer?.selectionId?.toIntOrNull()
            val vapePeriodic = VapePeriodic.formAnswerId(vapePeriodId)


            // Fields this mapping does not set, such as userId, endDateTime and version, keep
            // their null defaults.
            return SmokePrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = deploymentId,
                    startDateTime = startDateTime,
                    smokeStatus = smokeStatus,
                    smokerType = smokerType,
                    smokingPeriod = period,
                    vapeStatus = vapeStatus,
                    vapePeriodic = vapePeriodic,
                    numberOfCigarettesPerDay = numberOfCigarettesPerDay,
                    numberOfCigarettesPerMonth = numberOfCigarettesPerMonth)
        }

        /**
         * These ids are compared by exact string equality with the step ids, so any change to the
         * questionnaire's ids must be repeated here.
         */
        private const val QUESTION_SMOKE_STATUS = "b5da60ab-ee71-45d3-88ce-0be40d64b885"
        private const val QUESTION_VAPE_STATUS = "4c84db83-fe2c-4a1d-9e8d-cc99839841ac"
        private val QUESTION_SMOKE_TYPE = listOf("a1920420-1321-4c8d-afa4-9a0279640ba2",
                "dd2b8420-7fa3-4eb5-bc38-dd63e34abc8c")
        private val QUESTION_SMOKE_PERIOD = listOf("3111a25f-857c-4142-a403-7d9d278a2129",
                "fed2a495-ee60-47a3-a835-81cafbd0f966", "c74640d9-61b0-4a70-9876-c6621cb1a9c6",
                "060c29de-fde8-4619-9ef1-e7d5e9c62958", "d04feffb-5253-48f1-8299-9f822cdcba4f")
        private val QUESTION_SMOKE_PER_DAY = listOf("db887b9f-043b-4fd6-ab2d-98f921763b5c",
                "3c02a9cb-bb81-4885-8522-c102eb2a6d74")
        private val QUESTION_SMOKE_PER_MONTH = listOf("95639eee-a951-4f12-8750-07bdbafb83e1",
                "df2cf64d-ebc8-4950-bc95-bfb207a11f22")
        private val QUESTION_VAPE_TYPE = listOf("8c65dcc5-f105-4099-aa2f-f7c9ab2e10b4",
                "d838b0d3-20dc-4531-b7e0-e132ee204ce8")
    }
}
