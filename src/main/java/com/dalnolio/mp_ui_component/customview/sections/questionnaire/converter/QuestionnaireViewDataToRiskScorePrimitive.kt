/*
 * Turns a submitted questionnaire, plus previously retrieved primitives, into the list of
 * primitive create requests to send. invoke walks every step through mapAnswerToPrimitive to get
 * single-measurement primitives such as temperature, oxygen, weight, heart rate and breathing
 * rate. It then adds one risk score built from several answers and the stored user data, and one
 * smoke primitive copied from an earlier smoke response. Every primitive gets the same device
 * name, the deployment id from the repository, and the submission time as its start time.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.heartrate.HeartRatePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.oxygen.OxygenSaturationPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.restingbreathingrate.RestingBreathingRatePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.risk.BloodType
import com.dalnolio.mp_networking.models.modules.risk.CurrentSymptom
import com.dalnolio.mp_networking.models.modules.risk.Ethnicity
import com.dalnolio.mp_networking.models.modules.risk.PreExistingCondition
import com.dalnolio.mp_networking.models.modules.risk.RiskScorePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.smoke.SmokePeriod
import com.dalnolio.mp_networking.models.modules.smoke.SmokePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.smoke.SmokeRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.smoke.SmokeStatus
import com.dalnolio.mp_networking.models.modules.smoke.SmokeType
import com.dalnolio.mp_networking.models.modules.smoke.VapePeriodic
import com.dalnolio.mp_networking.models.modules.smoke.VapeStatus
import com.dalnolio.mp_networking.models.modules.temperature.TemperaturePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weight.WeightPrimitiveCreate
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import kotlin.math.roundToInt
import org.threeten.bp.Instant
import timber.log.Timber

class QuestionnaireViewDataToRiskScorePrimitive(
    private val deploymentRepository: DeploymentObjectStoreRepository,
    private val userObjectStoreRepository: UserObjectStoreRepository,
    private val deviceName: String
) : Converter<Pair<QuestionnaireViewData, List<RetrievePrimitiveResponse>>, List<PrimitiveCreate>> {

    /**
     * The source pair carries the answered questionnaire first and the primitives already
     * retrieved for the user second; the second list is used only to find smoke data.
     */
    override fun invoke(source: Pair<QuestionnaireViewData, List<RetrievePrimitiveResponse>>): List<PrimitiveCreate> {
        val questionnaireViewData = source.first
        val listOfPrimitives = source.second

        // submissionTimeStamp is read as epoch milliseconds, so every primitive created below
        // shares this one instant, for example 0 gives 1970-01-01T00:00:00Z.
        val dateInstant = Instant.ofEpochMilli(questionnaireViewData.submissionTimeStamp)

        // Items are collected as nullable and filtered at the end, so unanswered or unmatched
        // steps and a missing smoke response drop out silently. The result holds per-step
        // primitives in step order, then the risk score, then smoke. Because
        // mapAnswersToCovidPrimitive never returns null, the list always has at least that one
        // entry, even with no steps.
        return mutableListOf<PrimitiveCreate?>().apply {
            questionnaireViewData.steps.forEach { viewData ->
                this.add(mapAnswerToPrimitive(viewData, dateInstant))
            }
            this.add(mapAnswersToCovidPrimitive(questionnaireViewData.steps, dateInstant))
            this.add(mapPrimitivesToSmoke(listOfPrimitives, dateInstant))
        }.filterNotNull()
    }

    /**
     * Picks the primitive type by the step's runtime type, and for number questions also by exact
     * id. Any other step type, an unmatched id or a null answer yields null.
     */
    private fun mapAnswerToPrimitive(item: QuestionnaireStepViewData, startDateTime: Instant): PrimitiveCreate? {
        return when (item) {
            is NumberQuestionViewData -> when {
                // Number steps are told apart only by these exact id strings, so renaming a step
                // id in the questionnaire stops its primitive from being produced without any
                // error.
                item.id == "7cf2ae31-c898-48da-871a-4101db66b030" -> {
                    item.answer?.let { answer ->
                        TemperaturePrimitiveCreate(
                            deviceName = deviceName,
                            deploymentId = getDeploymentId(),
                            value = answer.value.roundToInt(),
                            startDateTime = startDateTime
                        )
                    }
                }
                item.id == "93216000-00c9-48ef-9ddf-8c63c95462e5" -> {
                    item.answer?.let { answer ->
                        OxygenSaturationPrimitiveCreate(
                            // answer is a percentage, saturation is a fraction
                            value = answer.value / 100,
                            deviceName = deviceName,
                            deploymentId = getDeploymentId(),
                            startDateTime = startDateTime
                        )
                    }
                }
                item.id == "weight" -> {
                    item.answer?.let { answer ->
                        WeightPrimitiveCreate(
                            value = answer.value,
                            deviceName = deviceName,
                            deploymentId = getDeploymentId(),
                            startDateTime = startDateTime
                        )
                    }
                }
                else -> null
            }
            is RestingHeartRateQuestionViewData -> {
                item.answer?.let { answer ->
                    HeartRatePrimitiveCreate(
                        value = answer.bpm.toInt(),
                        heartRateType = "RESTING",
                        deviceName = deviceName,
                        deploymentId = getDeploymentId(),
                        startDateTime = startDateTime
                    )
                }
            }
            is RestingBreathingRateQuestionViewData -> {
                item.answer?.let { answer ->
                    RestingBreathingRatePrimitiveCreate(
                        value = answer.value.roundToInt(),
                        deviceName = deviceName,
                        deploymentId = getDeploymentId(),
                        startDateTime = startDateTime
                    )
                }
            }
            else -> null
        }
    }

    /**
     * Collects the blood group, symptoms and pre-existing conditions answers, plus ethnicity from
     * the user store, into one risk score. Each lookup uses as?, so a missing step, a step of
     * another type or no answer leaves that field null instead of throwing.
     */
    private fun mapAnswersToCovidPrimitive(items: List<QuestionnaireStepViewData>, startDateTime: Instant): RiskScorePrimitiveCreate {

        val bloodGroup = (items.find { item ->
            item.id == "bloodGroup"
        } as? SingleSelectionQuestionViewData)
            ?.answer
            ?.selectionId
            ?.let {
                BloodType.fromValue(it)
            }

        // For a multi-selection answer, mapNotNull drops any selection id that
        // CurrentSymptom.fromValue returns null for, so the list may be empty when the step was
        // answered but none of its ids matched.
        val symptomções = (items.find { item ->
            item.id == "af7a1db0-06b8-4c97-bcfa-45e8be21d313"
        } as? MultiSelectionQuestionViewData)
            ?.answer
            ?.selectionIds
            ?.mapNotNull { selectionId ->
                CurrentSymptom.fromValue(selectionId)
            }

        val preExistingConditions = (items.find { item ->
            item.id == "f075ceae-a13e-4ec4-986d-1d36a4d69f86"
        } as? MultiSelectionQuestionViewData)
            ?.answer
            ?.selectionIds
            ?.mapNotNull { selectionId ->
                PreExistingCondition.fromValue(selectionId)
            }

        // Ethnicity comes from the stored user rather than the questionnaire. component1 gives the
        // Ok value or null on Err, and the user's ethnicity enum is passed on by its constant
        // name.
        val ethnicity = Ethnicity.fromValue(userObjectStoreRepository.getUserData()
            .component1()?.ethnicity?.name)

        return RiskScorePrimitiveCreate(
            deviceName = deviceName,
            deploymentId = getDeploymentId(),
            startDateTime = startDateTime,
            ethnicity = ethnicity,
            bloodType = bloodGroup,
            preExistingConditions = preExistingConditions,
            currentSymptoms = symptomções
        )
    }

    private fun mapPrimitivesToSmoke(
        primitives: List<RetrievePrimitiveResponse>,
        startDateTime: Instant
    ): SmokePrimitiveCreate? {
        // Only the first smoke response in the list is used. If there is none, the smoke primitive
        // is skipped.
        return primitives
            .find { it is SmokeRetrievePrimitiveResponse }?.let {
                // The cast holds because find matched only this type.
                val smoke = it as SmokeRetrievePrimitiveResponse
                SmokePrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = getDeploymentId(),
                    startDateTime = startDateTime,
                    smokeStatus = smoke.smokeStatus?.let { status -> SmokeStatus.valueOf(status) },
                    smokerType = smoke.smokerType?.let { type -> SmokeType.valueOf(type) },
                    smokingPeriod = smoke.smokingPeriod?.let { period -> SmokePeriod.valueOf(period) },
                    numberOfCigarettesPerDay = smoke.numberOfCigarettesPerDay,
                    numberOfCigarettesPerMonth = smoke.numberOfCigarettesPerMonth,
                    vapeStatus = smoke.vapeStatus?.let { vape -> VapeStatus.valueOf(vape) },
                    vapePeriodic = smoke.vapePeriodic?.let { vape ->
                        VapePeriodic.valueOf(vape)
                    }
                )
            }
    }

    /**
     * Get the deployment ID of the user registered to a deployment.
     */
    private fun getDeploymentId(): String {
        // The repository is read once per primitive built, because every mapper calls this. On Err
        // the throwable is logged and an empty string is returned in place of an id, so conversion
        // carries on.
        return when (val deployment = deploymentRepository.getDeployment()) {
            is Ok -> {
                deployment.value.id
            }
            is Err -> {
                Timber.e(deployment.error.throwable)
                ""
            }
        }
    }

}
