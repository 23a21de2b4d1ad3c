/*
 * Builds the local ConsentForm from a network Consent, filling absent strings with empty text and
 * handing sharing options and the review to the two injected converters. Sections become
 * ConsentSteps in their original order, and each section type maps one-to-one onto a
 * ConsentStepType. A section without a type aborts the whole conversion with
 * IllegalArgumentException, so callers must be ready for this converter to throw.
 */
package com.dalnolio.app.consent.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.consent.ConsentForm
import com.dalnolio.mp_model.consent.ConsentSharingOptions
import com.dalnolio.mp_model.consent.ConsentStep
import com.dalnolio.mp_model.consent.ConsentStepType
import com.dalnolio.mp_networking.models.deployment.Consent
import com.dalnolio.mp_networking.models.deployment.ConsentReview
import com.dalnolio.mp_networking.models.deployment.ConsentSection
import com.dalnolio.mp_networking.models.deployment.ConsentSectionOptions
import com.dalnolio.mp_networking.models.deployment.ConsentSectionType
import com.dalnolio.mp_model.consent.ConsentReview as ConsentReviewLocal

class ConsentToConsentFormConverter(
    private val consentSectionOptionsToConsentSharingOptionsConverter: ConsentSectionOptionsToConsentSharingOptionsConverter,
    private val consentReviewToConsentReviewConverter: ConsentReviewToConsentReviewConverter
) : Converter<Consent, ConsentForm> {

    override fun invoke(source: Consent): ConsentForm = toConsentForm(source)

    /**
     * All signature fields come from consent.signature. If it is null, the three titles are empty,
     * isSignatureNeeded is false and hasMiddleName is true, because null != false evaluates to
     * true; only an explicit false gives false.
     */
    private fun toConsentForm(consent: Consent): ConsentForm = ConsentForm(
        id = consent.id ?: "",
        title = consent.signature?.nameTitle ?: "",
        signatureTitle = consent.signature?.signatureTitle ?: "",
        signatureDetails = consent.signature?.signatureDetails ?: "",
        steps = getConsentSteps(consent.sections.orEmpty()),
        review = getConsentReview(consent.review),
        hasMiddleName = consent.signature?.hasMiddleName != false,
        isSignatureNeeded = consent.signature != null
    )

    /**
     * Builds one step per section in a single pass, so an empty section list yields an empty step
     * list.
     */
    private fun getConsentSteps(sections: List<ConsentSection>): List<ConsentStep> {
        val steps = mutableListOf<ConsentStep>()
        for (section in sections) {
            steps.add(
                ConsentStep(
                    type = getConsentStepType(section.type),
                    title = section.title.orEmpty(),
                    details = section.details.orEmpty(),
                    reviewDetails = section.reviewDetails.orEmpty(),
                    options = getConsentOptions(section.options)
                )
            )
        }
        return steps
    }

    /**
     * The when covers null and every ConsentSectionType constant, so adding a constant to that
     * enum forces a new branch here before the code compiles.
     */
    private fun getConsentStepType(sectionType: ConsentSectionType?): ConsentStepType {
        return when (sectionType) {
            null -> throw IllegalArgumentException("Consent step type is mandatory")
            ConsentSectionType.OVERVIEW -> ConsentStepType.OVERVIEW
            ConsentSectionType.DATA_GATHERING -> ConsentStepType.DATA_GATHERING
            ConsentSectionType.PRIVACY -> ConsentStepType.PRIVACY
            ConsentSectionType.DATA_USE -> ConsentStepType.DATA_USE
            ConsentSectionType.TIME_COMMITMENT -> ConsentStepType.TIME_COMMITMENT
            ConsentSectionType.STUDY_SURVEY -> ConsentStepType.STUDY_SURVEY
            ConsentSectionType.STUDY_TASKS -> ConsentStepType.STUDY_TASKS
            ConsentSectionType.WITHDRAWING -> ConsentStepType.WITHDRAWING
            ConsentSectionType.SHARING -> ConsentStepType.SHARING
            ConsentSectionType.DATA_PROCESSING -> ConsentStepType.DATA_PROCESSING
        }
    }

    /**
     * A null options list yields an empty mutable list instead of null.
     */
    private fun getConsentOptions(options: List<ConsentSectionOptions>?): MutableList<ConsentSharingOptions> {
        val list = mutableListOf<ConsentSharingOptions>()
        options?.forEach {
            list.add(consentSectionOptionsToConsentSharingOptionsConverter(it))
        }
        return list
    }

    /**
     * A missing review is replaced by a default-constructed ConsentReview, so the form always gets
     * a review object. If that default leaves the title or details null, the review converter then
     * turns them into empty strings.
     */
    private fun getConsentReview(consentReview: ConsentReview?): ConsentReviewLocal =
        consentReviewToConsentReviewConverter(consentReview ?: ConsentReview())
}
