/*
 * Holds the consent flow's in-progress values, including section index, form, sharing option,
 * review text, name parts and signature bitmap, as plain mutable properties with no observers. Any
 * code holding this instance reads and writes them directly. clear() puts every property back to
 * its declared initial value.
 */
package com.dalnolio.app.consent.ui.viewmodel

import android.graphics.Bitmap
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.mp_model.consent.ConsentForm

/**
 * Single source of truth for all consent data.
 */
class ConsentDataViewModel: BaseViewModel() {

    /**
     * Starts at 0. The custom setter here and on every property below only stores the value, so an
     * assignment has no side effects.
     */
    var consentSectionIndex: Int = 0
        set(value) {
            field = value
        }

    var consentForm: ConsentForm = ConsentForm()
        set(value) {
            field = value
        }

    var consentSharingOptionValue: String = ""
        set(value) {
            field = value
        }

    var consentSharingOptionType: Int = 0
        set(value) {
            field = value
        }

    var consentReviewTitle: String = ""
        set(value) {
            field = value
        }

    var consentReviewDetails: String = ""
        set(value) {
            field = value
        }

    var firstName: String = ""
        set(value) {
            field = value
        }

    var middleName: String = ""
        set(value) {
            field = value
        }

    var lastName: String = ""
        set(value) {
            field = value
        }

    /**
     * This is the only nullable property. It is null both before any assignment and after clear().
     */
    var signature: Bitmap? = null
        set(value) {
            field = value
        }

    /**
     * Reset all consent data of this ConsentDataViewModel to its initial values.
     */
    fun clear() {
        // Each assignment below goes through the setter and matches the property's declared
        // default. consentForm gets a new ConsentForm instance rather than keeping the old object.
        consentForm = ConsentForm()
        consentSectionIndex = 0
        consentSharingOptionValue = ""
        consentSharingOptionType = 0
        consentReviewTitle = ""
        consentReviewDetails = ""
        firstName = ""
        middleName = ""
        lastName = ""
        signature = null
    }
}
