/*
 * Maps a network ConsentReview onto the local ConsentReview model, passing the title and then the
 * details as positional constructor arguments.
 */
package com.dalnolio.app.consent.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_networking.models.deployment.ConsentReview
import com.dalnolio.mp_model.consent.ConsentReview as ConsentReviewLocal

class ConsentReviewToConsentReviewConverter : Converter<ConsentReview, ConsentReviewLocal> {

    override fun invoke(source: ConsentReview): ConsentReviewLocal = toConsentForm(source)

    /**
     * Null title or details become empty strings, so the local review never holds null text.
     */
    private fun toConsentForm(consentReview: ConsentReview): ConsentReviewLocal = ConsentReviewLocal(
        consentReview.title.orEmpty(),
        consentReview.details.orEmpty()
    )
}
