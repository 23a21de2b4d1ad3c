/*
 * Builds the argument-free navigation action leading from the consent agree dialog to the consent
 * name screen.
 */
package com.dalnolio.app.consent.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ConsentAgreeDialogFragmentDirections private constructor() {
  companion object {
    fun consentAgreeDialogFragmentToConsentNameFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.consent_agree_dialog_fragment_to_consent_name_fragment)
  }
}
