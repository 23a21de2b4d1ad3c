/*
 * Wraps the action the fragment uses to open the agree dialog from the review screen.
 */
package com.dalnolio.app.consent.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ConsentReviewFragmentDirections private constructor() {
  companion object {
    fun consentReviewFragmentToConsentAgreeDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.consent_review_fragment_to_consent_agree_dialog_fragment)
  }
}
