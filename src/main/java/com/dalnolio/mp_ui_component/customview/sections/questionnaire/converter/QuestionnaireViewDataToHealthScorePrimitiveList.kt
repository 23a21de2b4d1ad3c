/*
 * Turns one submitted questionnaire into a flat list of network primitive-create objects. invoke
 * passes each step through mapAnswerToPrimitive, then adds one sleep primitive built from three
 * fixed question ids and one smoke primitive built by SmokePrimitiveCreate. If no alcohol
 * primitive was mapped, it adds one with drinkAlcohol false. Every primitive gets the same
 * deviceName, a deployment id read from the repository at build time, and a start time taken from
 * the submission timestamp.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.github.michaelbull.result.fold
import com.dalnolio.ext.time.toSecondsWithDecimals
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.duration.DurationQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.memory.NumericMemoryQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionTimeQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.waist.WaistToHeightQuestionViewData
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import com.dalnolio.mp_networking.models.modules.alcohol.AlcoholPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.alcohol.AlcoholSection
import com.dalnolio.mp_networking.models.modules.alcohol.AlcoholStrength
import com.dalnolio.mp_networking.models.modules.alcohol.AlcoholType
import com.dalnolio.mp_networking.models.modules.bodymeasurements.BodyMeasurementPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.heartrate.HeartRatePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.numericmemory.NumericMemoryPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.reaction.ReactionTimePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.selfhealth.SelfHealthRatedPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.sleep.SleepPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.sleep.SleepQuality
import com.dalnolio.mp_networking.models.modules.sleep.TiredScore
import com.dalnolio.mp_networking.models.modules.smoke.SmokePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weight.WeightPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weisttoheight.WaistToHeightPrimitiveCreate
import com.dalnolio.mp_utils.object_store.impl.DeploymentObjectStoreRepository
import org.threeten.bp.Instant
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * deviceName is copied into every primitive. The repository is queried again for each primitive
 * through getDeploymentId, not once per conversion.
 */
class QuestionnaireViewDataToHealthScorePrimitiveList(
    private val deploymentRepository: DeploymentObjectStoreRepository,
    private val deviceName: String
) : Converter<QuestionnaireViewData, List<PrimitiveCreate>> {

    /**
     * Questions Ids
     */
    companion object {
        /**
         * Matched against step ids in mapAnswerToPrimitive; only a SingleSelectionQuestionViewData
         * with this id yields the self-rated primitive.
         */
        private const val QUESTION_SELF_HEART_RATE_ID = "3f664440-22a0-448b-ac87-3b76f0769287"
        /**
         * Used by mapSleepAnswerToPrimitive only. The steps with these three ids must exist and
         * have the cast types, or the conversion throws.
         */
        private const val QUESTION_SLEEP_QUALITY_ID = "ca49e05e-4b7b-4b7c-9270-4ab42bf17d99"
        private const val QUESTION_SLEEP_TIME_ID = "bf83f705-9766-4f2d-969a-73c1de2e771c"
        private const val QUESTION_SLEEP_TIRED_ID = "551ea06d-4565-4902-b087-258d7258fbaa"
    }

    /**
     * Order matters: every step is mapped before the alcohol check runs, so the fallback primitive
     * is added only when no step produced one.
     */
    override fun invoke(source: QuestionnaireViewData): List<PrimitiveCreate> {
        // submissionTimeStamp is read as epoch milliseconds, and this one Instant is shared by
        // every primitive in the result.
        val startDate = Instant.ofEpochMilli(source.submissionTimeStamp)
        // Element type is nullable so results that may be null can be added directly, then removed
        // in one filterNotNull pass at the end.
        val primitiveList = arrayListOf<PrimitiveCreate?>()

        // Map all questions
        source.steps.forEach { primitiveList.addAll(mapAnswerToPrimitive(it, startDate).orEmpty()) }
        // A sleep primitive is added exactly once per questionnaire, even if the sleep answers are
        // blank, because missing answers fall back to defaults.
        primitiveList.add(mapSleepAnswerToPrimitive(source.steps, startDate))
        // Smoke mapping receives all steps and is done by SmokePrimitiveCreate rather than by this
        // class.
        primitiveList.add(
            SmokePrimitiveCreate.mapSmokeToPrimitive(
                source.steps, startDate, deviceName, getDeploymentId()
            )
        )

        // Add an empty alcohol primitive if no alcohol answer was mapped
        if (primitiveList.none { primitive -> primitive is AlcoholPrimitiveCreate }) {
            // The fallback always reports drinkAlcohol false with no sections. An answered alcohol
            // step with zero selected sections still counts as mapped and keeps drinkAlcohol true.
            primitiveList.add(
                AlcoholPrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = getDeploymentId(),
                    startDateTime = startDate,
                    drinkAlcohol = false,
                    sections = mutableListOf()
                )
            )
        }
        // Return all data
        return primitiveList.filterNotNull()
    }

    /**
     * Returns null for unhandled step types and for single-selection steps with any other id. The
     * sleep single-selection steps take that null path here and are handled separately; orEmpty in
     * invoke drops the nulls.
     */
    private fun mapAnswerToPrimitive(
        item: QuestionnaireStepViewData,
        startDateTime: Instant
    ): List<PrimitiveCreate>? = when (item) {
        is SingleSelectionQuestionViewData -> {
            when (item.id) {
                // Any other single-selection id maps to null here, so only this id produces a
                // primitive on this branch.
                QUESTION_SELF_HEART_RATE_ID -> listOf(
                    SelfHealthRatedPrimitiveCreate(
                        deviceName = deviceName,
                        deploymentId = getDeploymentId(),
                        startDateTime = startDateTime,
                        value = mapSelfHealthRated(item.answer)
                    )
                )
                else -> null
            }
        }
        is RestingHeartRateQuestionViewData -> {
            // A missing answer or bpm becomes 0 rather than null, unlike the other numeric
            // primitives. The heart-rate type is always the fixed string RESTING.
            listOf(
                HeartRatePrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = getDeploymentId(),
                    startDateTime = startDateTime,
                    value = item.answer?.bpm?.toInt() ?: 0,
                    heartRateType = "RESTING"
                )
            )
        }
        is ReactionTimeQuestionViewData -> {
            // A missing answer leaves the value null; otherwise the average result is converted
            // through toSecondsWithDecimals.
            listOf(
                ReactionTimePrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = getDeploymentId(),
                    startDateTime = startDateTime,
                    value = item.answer?.averageTestResult?.toSecondsWithDecimals()
                )
            )
        }
        is NumericMemoryQuestionViewData -> {
            // digitsRecalled is passed through unchanged and is null when the step has no answer.
            listOf(
                NumericMemoryPrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = getDeploymentId(),
                    startDateTime = startDateTime,
                    value = item.answer?.digitsRecalled
                )
            )
        }
        is AlcoholQuestionViewData -> {
            // drinkAlcohol is true whenever this step exists, whether or not any sections were
            // selected.
            listOf(
                AlcoholPrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = getDeploymentId(),
                    startDateTime = startDateTime,
                    drinkAlcohol = true,
                    sections = mapAlcoholAnswerToPrimitiveSection(item)
                )
            )
        }
        is WaistToHeightQuestionViewData -> {
            // One step yields three primitives in this order. Each field is null when the answer
            // is absent, but the primitives themselves are still sent.
            listOf(
                BodyMeasurementPrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = getDeploymentId(),
                    startDateTime = startDateTime,
                    visceralFat = item.answer?.visceralFat?.toDouble(),
                    totalFat = item.answer?.totalBodyFat?.toDouble(),
                    hcRatio = item.answer?.waistHipRatio
                ),
                WaistToHeightPrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = getDeploymentId(),
                    startDateTime = startDateTime,
                    waist = item.answer?.waistCircumference?.toFloat(),
                    height = item.answer?.height?.toFloat()
                ),
                WeightPrimitiveCreate(
                    deviceName = deviceName,
                    deploymentId = getDeploymentId(),
                    startDateTime = startDateTime,
                    value = item.answer?.weight
                )
            )
        }
        else -> null
    }

    /**
     * Looks up three steps by id and casts each one, so a missing step or a different step type
     * makes this method throw.
     */
    private fun mapSleepAnswerToPrimitive(
        items: List<QuestionnaireStepViewData>,
        startDateTime: Instant
    ): SleepPrimitiveCreate {
        // duration is null when the step has no answer, and the hours and minutes below then
        // become 0.
        val duration =
            (items.firstOrNull { it.id == QUESTION_SLEEP_TIME_ID } as DurationQuestionViewData).answer?.duration
        // selectionId is parsed as an integer, and a missing or non-numeric id falls back to 2.
        // For example, "0" gives 0 and "x" gives 2. The same rule applies to the tired answer.
        val sleepQualityAnswer =
            (items.firstOrNull { it.id == QUESTION_SLEEP_QUALITY_ID } as SingleSelectionQuestionViewData).answer?.selectionId?.toIntOrNull()
                ?: 2
        val sleepTiredAnswer =
            (items.firstOrNull { it.id == QUESTION_SLEEP_TIRED_ID } as SingleSelectionQuestionViewData).answer?.selectionId?.toIntOrNull()
                ?: 2

        // Splits the duration into whole hours and leftover minutes. For 465 minutes, toHours is 7
        // and the minutes are 465 − 420 = 45. The max keeps the minutes from going negative: −30
        // minutes gives 0 hours and 0 minutes.
        val durationHour = duration?.toHours() ?: 0L
        val durationMinutes = max(
                (duration?.toMinutes() ?: 0L) - TimeUnit.HOURS.toMinutes(durationHour),
                0L
        )

        // The Long hours and minutes are narrowed to Int here.
        return SleepPrimitiveCreate(
            deviceName = deviceName,
            deploymentId = getDeploymentId(),
            startDateTime = startDateTime,
            qualityScore = SleepQuality.fromAnswerValue(sleepQualityAnswer),
            tiredScore = TiredScore.fromAnswerValue(sleepTiredAnswer),
            hours = durationHour.toInt(),
            minutes = durationMinutes.toInt()
        )
    }

    /**
     * Selection ids "0" to "3" map to rating strings. A null answer, a null id or any other id
     * falls back to FAIR.
     */
    private fun mapSelfHealthRated(answer: SingleSelectionQuestionAnswerViewData?): String =
        when (answer?.selectionId) {
            "0" -> "POOR"
            "1" -> "FAIR"
            "2" -> "GOOD"
            "3" -> "EXCELLENT"
            else -> "FAIR"
        }

    /**
     * Folds the repository Result: on success it returns the deployment's id, and on error it logs
     * the throwable instead of throwing.
     */
    private fun getDeploymentId(): String = deploymentRepository.getDeployment().fold(
        { deployment -> deployment.id },
        { error ->
            Timber.e(error.throwable)
            // The lambda passed to fold is inline, so this return leaves getDeploymentId itself
            // with an empty id, and the primitive is still built.
            return ""
        }
    )

    /**
     * Builds one AlcoholSection per selected section, in selection order, and returns an empty
     * list when the answer or its sections are null.
     */
    private fun mapAlcoholAnswerToPrimitiveSection(question: AlcoholQuestionViewData): MutableList<AlcoholSection> {
        val drinkReports = mutableListOf<AlcoholSection>()
        // The type comes from the section title and the strength from its strength value, both
        // through the network enums' own lookups.
        question.answer?.selectedAlcoholSections?.forEach { alcoholViewData ->
            val alcoholType = AlcoholType.fromText(alcoholViewData.title)

            // Each of the fourteen count fields is filled by AlcoholSection.count over the
            // section's items with a fixed label string. Adding a container kind means adding a
            // field and a label here.
            drinkReports.add(
                AlcoholSection(
                    strength = AlcoholStrength.fromVol(alcoholViewData.strength),
                    type = alcoholType,
                    bottleCount =  AlcoholSection.count(alcoholViewData.items, "Bottle"),
                    canCount =  AlcoholSection.count(alcoholViewData.items, "Can"),
                    litreCount =  AlcoholSection.count(alcoholViewData.items, "Litre"),
                    pintCount =  AlcoholSection.count(alcoholViewData.items, "Pint"),
                    smallGlassCount =  AlcoholSection.count(alcoholViewData.items, "Small glass"),
                    standardGlassCount =  AlcoholSection.count(alcoholViewData.items, "Standard glass"),
                    largeGlassCount =  AlcoholSection.count(alcoholViewData.items, "Large glass"),
                    smallShotCount =  AlcoholSection.count(alcoholViewData.items, "Small shot"),
                    largeShotCount =  AlcoholSection.count(alcoholViewData.items, "Large shot"),
                    glassCount =  AlcoholSection.count(alcoholViewData.items, "Glass"),
                    singleCount =  AlcoholSection.count(alcoholViewData.items, "Single"),
                    largeSingleCount =  AlcoholSection.count(alcoholViewData.items, "Large single"),
                    doubleCount =  AlcoholSection.count(alcoholViewData.items, "Double"),
                    largeDoubleCount =  AlcoholSection.count(alcoholViewData.items, "Large double")
                )
            )
        }
        // The list is returned as mutable and is handed straight to the alcohol primitive's
        // sections.
        return drinkReports
    }
}
