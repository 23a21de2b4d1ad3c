/*
 * Builds the navigation actions that leave the consent welcome screen, each wrapping an action id
 * from R.id. The private constructor leaves the companion factories as the only way to get them.
 * Only the section-screen action carries an argument; the other three are ActionOnlyNavDirections
 * with no arguments.
 */
package com.dalnolio.app.consent.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ConsentWelcomeFragmentDirections private constructor() {
  private data class ConsentWelcomeFragmentToConsentSectionFragment(
    val type: String = "data_gathering"  ) : NavDirections {
    override fun getActionId(): Int = R.id.consent_welcome_fragment_to_consent_section_fragment

    /**
     * Puts type under the key "type", so the default call gives a Bundle holding "data_gathering".
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("type", this.type)
      return result
    }
  }

  companion object {
    /**
     * type defaults to "data_gathering" both here and in the data class, so a call with no
     * argument gives the same action.
     */
    fun consentWelcomeFragmentToConsentSectionFragment(type: String = "data_gathering"):
        NavDirections = ConsentWelcomeFragmentToConsentSectionFragment(type)

    fun consentWelcomeFragmentToConsentSharingSectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.consent_welcome_fragment_to_consent_sharing_section_fragment)

    fun consentWelcomeFragmentToConsentDataProcessingSectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.consent_welcome_fragment_to_consent_data_processing_section_fragment)

    fun consentWelcomeFragmentToConsentReviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.consent_welcome_fragment_to_consent_review_fragment)
  }
}
