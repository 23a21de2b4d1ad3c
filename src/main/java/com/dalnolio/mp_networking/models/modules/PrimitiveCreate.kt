/*
 * Serves as the abstract base for module result payloads, holding shared metadata such as user,
 * submitter, deployment, module, device, version and time range. Jackson handles it
 * polymorphically: a "type" property in the JSON carries a logical name, and the @JsonSubTypes
 * table maps that name to a concrete subclass for both reading and writing. All fields are
 * nullable and default to null. NON_NULL leaves null fields out of the written JSON, so a subclass
 * instance sends only the values that were set.
 */
package com.dalnolio.mp_networking.models.modules

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.dalnolio.mp_networking.models.modules.alcohol.AlcoholPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.bloodpressure.BloodPressurePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.bodymeasurements.BodyMeasurementPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.dailycheckin.Covid19DailyCheckInPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.heartrate.HeartRatePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.height.HeightPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.journal.JournalPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.numericmemory.NumericMemoryPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.oxygen.OxygenSaturationPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.photo.PhotoPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.pulseoximetry.PulseOximetryPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.questionnaire.QuestionnairePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.reaction.ReactionTimePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.restingbreathingrate.RestingBreathingRatePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.risk.RiskScorePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.selfhealth.SelfHealthRatedPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.sleep.SleepPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.smoke.SmokePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.symptom.SymptomPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.temperature.TemperaturePrimitiveCreate
import com.dalnolio.mp_networking.models.modules.video.VideoPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weight.HighFrequencyStepPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weight.StepPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weight.WeightPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.weisttoheight.WaistToHeightPrimitiveCreate
import com.dalnolio.mp_networking.models.modules.wordrecall.WordRecallPrimitiveCreate
import org.threeten.bp.Instant

/** Represents a base class for creating a module result */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonSubTypes(
        JsonSubTypes.Type(name = "Weight", value = WeightPrimitiveCreate::class),
        JsonSubTypes.Type(name = "Height", value = HeightPrimitiveCreate::class),
        JsonSubTypes.Type(name = "Photo", value = PhotoPrimitiveCreate::class),
        JsonSubTypes.Type(name = "Videos", value = VideoPrimitiveCreate::class),
        JsonSubTypes.Type(name = "Symptom", value = SymptomPrimitiveCreate::class),
        JsonSubTypes.Type(name = "Journal", value = JournalPrimitiveCreate::class),
        JsonSubTypes.Type(name = "Step", value = StepPrimitiveCreate::class),
        JsonSubTypes.Type(name = "HighFrequencyStep", value = HighFrequencyStepPrimitiveCreate::class),
        JsonSubTypes.Type(name = "BloodPressure", value = BloodPressurePrimitiveCreate::class),
        JsonSubTypes.Type(name = "RevereTest", value = WordRecallPrimitiveCreate::class),
        JsonSubTypes.Type(name = "Questionnaire", value = QuestionnairePrimitiveCreate::class),
        JsonSubTypes.Type(name = "SelfHealthRate", value = SelfHealthRatedPrimitiveCreate::class),
        JsonSubTypes.Type(name = "HeartRate", value = HeartRatePrimitiveCreate::class),
        JsonSubTypes.Type(name = "RestingBreathingRate", value = RestingBreathingRatePrimitiveCreate::class),
        JsonSubTypes.Type(name = "SleepQuestions", value = SleepPrimitiveCreate::class),
        JsonSubTypes.Type(name = "SmokeQuestions", value = SmokePrimitiveCreate::class),
        JsonSubTypes.Type(name = "ReactionTime", value = ReactionTimePrimitiveCreate::class),
        JsonSubTypes.Type(name = "AlcoholConsumption", value = AlcoholPrimitiveCreate::class),
        JsonSubTypes.Type(name = "NumericMemory", value = NumericMemoryPrimitiveCreate::class),
        JsonSubTypes.Type(name = "Temperature", value = TemperaturePrimitiveCreate::class),
        JsonSubTypes.Type(name = "OxygenSaturation", value = OxygenSaturationPrimitiveCreate::class),
        JsonSubTypes.Type(name = "PulseOximetry", value = PulseOximetryPrimitiveCreate::class),
        JsonSubTypes.Type(name = "NumericMemory", value = NumericMemoryPrimitiveCreate::class),
        JsonSubTypes.Type(name = "BodyMeasurement", value = BodyMeasurementPrimitiveCreate::class),
        JsonSubTypes.Type(name = "WaistToHeight", value = WaistToHeightPrimitiveCreate::class),
        JsonSubTypes.Type(name = "Covid19RiskScoreCoreQuestions", value = RiskScorePrimitiveCreate::class),
        JsonSubTypes.Type(name = "Covid19DailyCheckIn", value = Covid19DailyCheckInPrimitiveCreate::class))
/**
 * With Id.NAME and As.PROPERTY, serializing a WeightPrimitiveCreate adds "type":"Weight" beside
 * its other fields, and reading JSON whose "type" is "Weight" builds a WeightPrimitiveCreate.
 * Names must match exactly, so "Videos" selects VideoPrimitiveCreate and "RevereTest" selects
 * WordRecallPrimitiveCreate. Renaming an entry therefore changes the wire format. Subclasses
 * inherit this annotation and do not need to repeat it. Input whose "type" is missing or absent
 * from the table fails to deserialize unless the ObjectMapper is configured otherwise.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
abstract class PrimitiveCreate(
        @JsonProperty("aggregationPrecision")
        val aggregationPrecision: String? = null,
        @JsonProperty("correlationStartDateTime")
        val correlationStartDateTime: Instant? = null,
        @JsonProperty("deploymentId")
        val deploymentId: String? = null,
        @JsonProperty("deviceDetails")
        val deviceDetails: String? = null,
        @JsonProperty("deviceName")
        val deviceName: String? = null,
        @JsonProperty("endDateTime")
        val endDateTime: Instant? = null,
        @JsonProperty("isAggregated")
        val isAggregated: Boolean? = null,
        @JsonProperty("moduleId")
        val moduleId: String? = null,
        @JsonProperty("startDateTime")
        val startDateTime: Instant? = null,
        @JsonProperty("submitterId")
        val submitterId: String? = null,
        @JsonProperty("userId")
        val userId: String? = null,
        @JsonProperty("version")
        val version: Int? = null
)
