/*
 * Builds the navigation requests for the three routes out of the consent sharing step. One route
 * carries a single "type" string argument, which defaults to "data_gathering". The other two carry
 * no arguments and only wrap their action id.
 */
package com.dalnolio.app.consent.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalnolio.app.R

class ConsentDataProcessingSectionFragmentDirections private constructor() {
  /**
   * The data class gives equality by the type value, and the bundle is rebuilt on each
   * getArguments call.
   */
  private data class ConsentSharingSectionFragmentToConsentSectionFragment(
    val type: String = "data_gathering"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.consent_sharing_section_fragment_to_consent_section_fragment

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        val __result = Bundle()
        // The destination reads the value under the key "type".
        __result.putString("type", this.type)
        return __result
    }
  }

  companion object {
    fun consentSharingSectionFragmentToConsentSectionFragment(type: String = "data_gathering"):
        NavDirections =
        ConsentSharingSectionFragmentToConsentSectionFragment(type)

    /**
     * This route carries no arguments, so no Bundle is needed.
     */
    fun consentSharingSectionFragmentToConsentSharingSectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.consent_sharing_section_fragment_to_consent_sharing_section_fragment)

    fun consentSharingSectionFragmentToConsentReviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.consent_sharing_section_fragment_to_consent_review_fragment)
  }
}
