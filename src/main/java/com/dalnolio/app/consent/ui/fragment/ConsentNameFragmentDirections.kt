/*
 * Gives the argument-free navigation action from the name step to the signature step, using the
 * same action id that the fragment navigates with.
 */
package com.dalnolio.app.consent.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ConsentNameFragmentDirections private constructor() {
  companion object {
    fun consentNameFragmentToConsentSignatureFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.consent_name_fragment_to_consent_signature_fragment)
  }
}
