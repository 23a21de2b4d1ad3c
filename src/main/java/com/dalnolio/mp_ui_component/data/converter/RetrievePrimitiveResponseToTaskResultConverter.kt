/*
 * Turns a networking retrieve-primitive response into a TaskResult domain object for the UI layer.
 * invoke copies the id and module id and picks a date with getDate. It then builds the body in
 * getBodyResult, which matches the module id string and casts the response to the matching subtype
 * before calling that module's mapper. Most mappers replace missing fields with zero, an empty
 * string or a default enum value. The Symptom path also reads the locally stored task list from
 * the injected repository to look up severity labels, and unknown module ids or health-score areas
 * throw RuntimeException.
 */
package com.dalnolio.mp_ui_component.data.converter

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.BloodPressureValue
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.DailyCheckInContactValue
import com.dalnolio.mp_model.HealthScoreStatus
import com.dalnolio.mp_model.HealthScoreValue
import com.dalnolio.mp_model.HealthSubScore
import com.dalnolio.mp_model.HealthSubScoreValue
import com.dalnolio.mp_model.HighFrequencyStepResultValue
import com.dalnolio.mp_model.JournalResultValue
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.PhotoResultValue
import com.dalnolio.mp_model.Scale
import com.dalnolio.mp_model.Status
import com.dalnolio.mp_model.StepResultValue
import com.dalnolio.mp_model.SymptomResult
import com.dalnolio.mp_model.SymptomsConfigBody
import com.dalnolio.mp_model.SymptomsResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.ZHeightScoreValue
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.bloodpressure.BloodPressurePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.dailycheckin.ContactTypeWithCovid19Person
import com.dalnolio.mp_networking.models.modules.dailycheckin.Covid19DailyCheckInPrimitiveResponse
import com.dalnolio.mp_networking.models.modules.healthscore.HealthScoreRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.healthscore.HealthStatus
import com.dalnolio.mp_networking.models.modules.healthscore.HealthSubScoreStatus
import com.dalnolio.mp_networking.models.modules.healthscore.KeyArea
import com.dalnolio.mp_networking.models.modules.heartrate.HeartRateRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.height.HeightRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.journal.JournalRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.oxygen.OxygenSaturationRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.photo.PhotoRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.pulseoximetry.PulseOximetryRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.restingbreathingrate.RestingBreathingRateRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.risk.RiskScoreRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.symptom.SymptomRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.symptom.SymptomValue
import com.dalnolio.mp_networking.models.modules.temperature.TemperatureRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.weight.HighFrequencyStepRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.weight.StepRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.weight.WeightRetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.modules.wordrecall.WordRecallRetrievePrimitiveResponse
import com.dalnolio.mp_utils.object_store.impl.TaskObjectStoreRepository

import org.threeten.bp.Instant

import timber.log.Timber

/**
 * The repository is the only state held, and only the Symptom conversion reads it.
 */
class RetrievePrimitiveResponseToTaskResultConverter(
    private val taskLocalDS: TaskObjectStoreRepository
) : Converter<RetrievePrimitiveResponse, TaskResult> {

    /**
     * id and moduleId are asserted non-null, so a response missing either throws
     * NullPointerException here. The body is typed Any, so callers must use the module id to know
     * which value type they received.
     */
    override fun invoke(source: RetrievePrimitiveResponse): TaskResult {
        return TaskResult(
            id = source.id!!,
            taskID = source.moduleId!!,
            date = getDate(source),
            body = getBodyResult(source)
        )
    }

    // High frequency step results are dated by creation time, all others by start time
    private fun getDate(source: RetrievePrimitiveResponse): Instant =
        if (source.moduleId == ModuleTaskType.HighFrequencyStep.name) {
            // Asserted non-null, so a HighFrequencyStep response without a creation time throws
            // NullPointerException.
            source.creationDateTime!!
        } else {
            // Every other module needs a start time, or this throws NullPointerException.
            source.startDateTime!!
        }

    /**
     * Each cast relies on the response's runtime type agreeing with its moduleId string; a
     * mismatch throws ClassCastException rather than falling through to the else branch.
     */
    private fun getBodyResult(source: RetrievePrimitiveResponse): Any =
        when (source.moduleId) {
            ModuleTaskType.Symptom.name -> getSymptomResult(source as SymptomRetrievePrimitiveResponse)
            ModuleTaskType.Journal.name -> getJournalResult(source as JournalRetrievePrimitiveResponse)
            ModuleTaskType.BloodPressure.name -> getBloodPressureResult(source as BloodPressurePrimitiveResponse)
            ModuleTaskType.Photo.name -> getPhotoResult(source as PhotoRetrievePrimitiveResponse)
            ModuleTaskType.HeightZScore.name -> getHeightResult(source as HeightRetrievePrimitiveResponse)
            ModuleTaskType.Weight.name -> getWeightResult(source as WeightRetrievePrimitiveResponse)
            ModuleTaskType.Temperature.name -> getTemperatureResult(source as TemperatureRetrievePrimitiveResponse)
            ModuleTaskType.Step.name -> getStepResult(source as StepRetrievePrimitiveResponse)
            ModuleTaskType.HighFrequencyStep.name -> getHighFrequencyStepResult(source as HighFrequencyStepRetrievePrimitiveResponse)
            ModuleTaskType.RevereTest.name -> getWordRecallResult(source as WordRecallRetrievePrimitiveResponse)
            // RestingHeartRate and HeartRate share one mapper, so both produce the same bare value
            // shape.
            ModuleTaskType.RestingHeartRate.name -> getHeartRateResult(source as HeartRateRetrievePrimitiveResponse)
            ModuleTaskType.RestingBreathingRate.name -> getRestingBreathingRate(source as RestingBreathingRateRetrievePrimitiveResponse)
            ModuleTaskType.HeartRate.name -> getHeartRateResult(source as HeartRateRetrievePrimitiveResponse)
            ModuleTaskType.OxygenSaturation.name -> getOxygenSaturationResult(source as OxygenSaturationRetrievePrimitiveResponse)
            ModuleTaskType.PulseOximetry.name -> getPulseOximetryResult(source as PulseOximetryRetrievePrimitiveResponse)
            ModuleTaskType.Covid19DailyCheckIn.name -> getCovidDailyCheckInResult(source as Covid19DailyCheckInPrimitiveResponse)
            ModuleTaskType.HealthScore.name -> getHealthScoreResult(source as HealthScoreRetrievePrimitiveResponse)
            ModuleTaskType.Covid19RiskScore.name -> getRiskScoreResult(source as RiskScoreRetrievePrimitiveResponse)
            else -> throw RuntimeException("Module ${source.moduleId} not supported")
        }

    /**
     * The severity scale list is loaded once per response and reused for every symptom value in
     * it.
     */
    private fun getSymptomResult(source: SymptomRetrievePrimitiveResponse): Any {
        val severity = getSymptomsSeverity()
        return when (severity) {
            is Ok -> {
                // A null values list yields an empty SymptomsResultValue rather than an error.
                SymptomsResultValue(
                    source.values?.map { symptomValue ->
                        mapSymptomResult(symptomValue, severity.value)
                    }?.toMutableList() ?: mutableListOf()
                )
            }
            is Err -> {
                // When the local task lookup fails, the error is logged and the symptoms come back
                // empty, so the conversion itself still succeeds.
                Timber.e(severity.error.throwable)
                SymptomsResultValue(mutableListOf())
            }
        }
    }

    /**
     * Only an Err from getTasks becomes an Err here. With no Symptom task, first throws
     * NoSuchElementException, and a null or non-symptom configBody throws instead of returning
     * Err. Scales from all complex symptoms are flattened into one list, so the same severity can
     * appear more than once.
     */
    private fun getSymptomsSeverity(): Result<List<Scale>, Error> {
        val tasksResult = taskLocalDS.getTasks()
        return when (tasksResult) {
            is Ok -> Ok(
                tasksResult.value
                    .first { it.type == ModuleTaskType.Symptom }
                    .configBody!!
                    .let { it as SymptomsConfigBody }
                    .complexSymptoms
                    .flatMap { it.scale }
            )
            is Err -> Err(tasksResult.error)
        }

    }

    private fun mapSymptomResult(symptomValue: SymptomValue, severity: List<Scale>): SymptomResult =
        SymptomResult(
            title = symptomValue.name,
            severityScale = Scale(
                value = getSeverityName(severity, symptomValue),
                severity = symptomValue.severity
            )
        )

    /**
     * Picks the label of the earliest scale with a matching severity. For example, if two complex
     * symptoms both define severity 2, the first symptom's label wins. With no match, the label is
     * an empty string while the numeric severity is still kept.
     */
    private fun getSeverityName(severity: List<Scale>, symptomValue: SymptomValue): String {
        return severity.firstOrNull { it.severity == symptomValue.severity }?.value ?: ""
    }

    private fun getJournalResult(source: JournalRetrievePrimitiveResponse): Any =
        JournalResultValue(source.value ?: "")

    /**
     * A missing reading becomes 0, so a stored 0/0 cannot be told apart from an absent one.
     */
    private fun getBloodPressureResult(source: BloodPressurePrimitiveResponse): Any =
        BloodPressureValue(
            systolic = source.systolic ?: 0,
            diastolic = source.diastolic ?: 0
        )

    /**
     * The bucket comes from the thumbnail object, so it is empty whenever the thumbnail is
     * missing, even if the original object is present.
     */
    private fun getPhotoResult(source: PhotoRetrievePrimitiveResponse): Any =
        PhotoResultValue(
            urlOriginal = source.s3Object?.key ?: "",
            urlThumbnail = source.s3Thumbnail?.key ?: "",
            note = source.note ?: "",
            bucket = source.s3Thumbnail?.bucket ?: ""
        )

    /**
     * Height is wrapped in ZHeightScoreValue, while weight and temperature below are returned as
     * bare Doubles.
     */
    private fun getHeightResult(source: HeightRetrievePrimitiveResponse): Any =
        ZHeightScoreValue(source.value?.toDouble() ?: 0.0)

    /**
     * A missing value becomes 0.0.
     */
    private fun getWeightResult(source: WeightRetrievePrimitiveResponse): Any =
        source.value?.toDouble() ?: 0.0

    private fun getTemperatureResult(source: TemperatureRetrievePrimitiveResponse): Any =
        source.value?.toDouble() ?: 0.0

    /**
     * A missing step count becomes 0.
     */
    private fun getStepResult(source: StepRetrievePrimitiveResponse): Any =
        StepResultValue(source.value ?: 0)

    /**
     * A missing steps object gives empty strings for both key and bucket.
     */
    private fun getHighFrequencyStepResult(source: HighFrequencyStepRetrievePrimitiveResponse): Any =
        HighFrequencyStepResultValue(
            source.stepsObject?.key ?: "",
            source.stepsObject?.bucket ?: ""
        )

    /**
     * Returned as a bare Int rather than a wrapper type, with 0 when the value is missing.
     */
    private fun getWordRecallResult(source: WordRecallRetrievePrimitiveResponse): Any =
        source.value?.toInt() ?: 0

    /**
     * Returned as-is, with 0 substituted when the value is missing.
     */
    private fun getHeartRateResult(source: HeartRateRetrievePrimitiveResponse): Any =
        source.value ?: 0

    private fun getRestingBreathingRate(source: RestingBreathingRateRetrievePrimitiveResponse): Any =
        source.value ?: 0

    /**
     * The stored value is multiplied by 100, so 0.97 comes back as roughly 97.0; a missing value
     * gives 0.0.
     */
    private fun getOxygenSaturationResult(source: OxygenSaturationRetrievePrimitiveResponse): Any =
        (source.value ?: 0.0) * 100

    /**
     * Same scaling as oxygen saturation: 0.95 becomes roughly 95.0.
     */
    private fun getPulseOximetryResult(source: PulseOximetryRetrievePrimitiveResponse): Any =
        (source.value ?: 0.0) * 100

    /**
     * OTHER_CONTACT maps to OTHER. A null or any unlisted contact type falls back to NONE, the
     * same as an explicit NONE.
     */
    private fun getCovidDailyCheckInResult(source: Covid19DailyCheckInPrimitiveResponse): Any =
        when (source.contactType) {
            ContactTypeWithCovid19Person.DIRECT_CARE -> DailyCheckInContactValue.DIRECT_CARE
            ContactTypeWithCovid19Person.DIRECT_PHYSICAL -> DailyCheckInContactValue.DIRECT_PHYSICAL
            ContactTypeWithCovid19Person.FACE_TO_FACE -> DailyCheckInContactValue.FACE_TO_FACE
            ContactTypeWithCovid19Person.OTHER_CONTACT -> DailyCheckInContactValue.OTHER
            ContactTypeWithCovid19Person.NONE -> DailyCheckInContactValue.NONE
            else -> DailyCheckInContactValue.NONE
        }

    /**
     * A missing score becomes 0 and a missing status becomes LOW. A null keyAreasItems list gives
     * no sub-scores, but one unsupported area makes the whole conversion throw.
     */
    private fun getHealthScoreResult(source: HealthScoreRetrievePrimitiveResponse): Any =
        HealthScoreValue(
            score = source.value?.toInt() ?: 0,
            status = parseHealthStatus(source.status),
            subScores = source.keyAreasItems?.map(::mapHealthScoreKeyArea)?.toList() ?: emptyList()
        )

    /**
     * A null or unlisted status falls back to VERY_POOR, the lowest level.
     */
    private fun parseHealthSubScoreStatus(status: HealthSubScoreStatus?) = when (status) {
        HealthSubScoreStatus.VERY_POOR -> Status.VERY_POOR
        HealthSubScoreStatus.POOR -> Status.POOR
        HealthSubScoreStatus.AVERAGE -> Status.AVERAGE
        HealthSubScoreStatus.MODERATE -> Status.MODERATE
        HealthSubScoreStatus.GOOD -> Status.GOOD
        HealthSubScoreStatus.VERY_GOOD -> Status.VERY_GOOD
        else -> Status.VERY_POOR
    }

    /**
     * A null or unlisted status falls back to LOW.
     */
    private fun parseHealthStatus(status: HealthStatus?) = when (status) {
        HealthStatus.HIGH -> HealthScoreStatus.HIGH
        HealthStatus.LOW -> HealthScoreStatus.LOW
        HealthStatus.MODERATE -> HealthScoreStatus.MODERATE
        else -> HealthScoreStatus.LOW
    }

    /**
     * A missing value becomes 0 and a missing message becomes an empty string.
     */
    private fun mapHealthScoreKeyArea(keyArea: KeyArea) = HealthSubScoreValue(
        subScore = getHealthSubScore(keyArea),
        status = parseHealthSubScoreStatus(keyArea.status),
        value = keyArea.value ?: 0,
        message = keyArea.messageLine ?: ""
    )

    /**
     * Unlike the status mappers, this one has no fallback: a null or unlisted area throws
     * RuntimeException.
     */
    private fun getHealthSubScore(keyArea: KeyArea) = when (keyArea.area) {
        KeyArea.Area.BODY -> HealthSubScore.BODY
        KeyArea.Area.COGNITION -> HealthSubScore.COGNITION
        KeyArea.Area.CVD_HEALTH -> HealthSubScore.CVD_HEALTH
        KeyArea.Area.SELF_RATED_HEALTH -> HealthSubScore.SELF_RATED_HEALTH
        KeyArea.Area.SLEEP -> HealthSubScore.SLEEP
        KeyArea.Area.TOBACCO_AND_ALCOHOL -> HealthSubScore.TOBACCO_AND_ALCOHOL
        else -> throw RuntimeException("${keyArea.area} not supported")
    }

    /**
     * The risk score is returned as a bare Double, with 0.0 when the value is missing.
     */
    private fun getRiskScoreResult(source: RiskScoreRetrievePrimitiveResponse): Any =
        source.value?.toDouble() ?: 0.0

}
