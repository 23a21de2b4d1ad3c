/*
 * After a successful configuration, sets the existing-user flag in the profile store to false,
 * then opens the home screen as a new root and closes itself.
 */
package com.dalnolio.patientmonitoringapp.configuration

import com.dalnolio.patientkit.common.PatientKitApplication
import com.dalnolio.patientkit.common.util.ActivityUtil
import com.dalnolio.patientkit.onboarding.configuration.BaseConfigurationActivity
import com.dalnolio.patientkit.profile.repository.ProfileRepository
import com.dalnolio.patientkit.profile.repository.SharedPreferencesProfileRepository
import com.dalnolio.patientmonitoringapp.HomeActivity

class ConfigurationActivity : BaseConfigurationActivity() {

	private val profileRepository: ProfileRepository by lazy { SharedPreferencesProfileRepository(this) }

	override fun onConfigurationSuccess() {
		setUserAsExistingUser()
		ActivityUtil.startRootActivity(PatientKitApplication.getAppContext(), HomeActivity::class.java)
		finish()
	}

	private fun setUserAsExistingUser() {
		// The flag reads as true until written, so this write is what turns it off.
		profileRepository.isExistingUserUpdate = false
	}

}
