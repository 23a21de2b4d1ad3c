/*
 * Converts a network sharing option into the local ConsentSharingOptions, filling text, type and
 * order in that constructor order.
 */
package com.dalnolio.app.consent.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.consent.ConsentSharingOptions
import com.dalnolio.mp_networking.models.deployment.ConsentSectionOptions

class ConsentSectionOptionsToConsentSharingOptionsConverter : Converter<ConsentSectionOptions, ConsentSharingOptions> {

    override fun invoke(source: ConsentSectionOptions): ConsentSharingOptions = toConsentSharingOptions(source)

    /**
     * Missing text becomes an empty string and a missing type or order becomes 0, so an absent
     * value cannot be told apart from an explicit 0 afterwards.
     */
    private fun toConsentSharingOptions(sectionOptions: ConsentSectionOptions) = ConsentSharingOptions(
        sectionOptions.text.orEmpty(),
        sectionOptions.type ?: 0,
        sectionOptions.order ?: 0
    )
}
