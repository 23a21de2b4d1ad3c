/*
 * Backs the profile contract with a private key-value store named profile, holding three boolean
 * flags and the profile model serialized as JSON with Gson. Writing the model also rewrites the
 * completion flag from it, so the two stay in step, and clear wipes every key so each getter
 * returns its default again.
 */
package com.dalnolio.patientkit.profile.repository

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dalnolio.patientkit.profile.ProfileV2Model

/**
 * <p>{@link ProfileRepository} implementation</p>
 *
 */
class SharedPreferencesProfileRepository(context: Context) : ProfileRepository {
	/**
	 * Every write below uses apply, so the value is visible to reads at once while the disk write
	 * happens in the background.
	 */
	private val sharedPreferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE)

	override var isPatientProfileComplete: Boolean
		get() = sharedPreferences.getBoolean(PROFILE_COMPLETED, true)
		set(complete) {
			val editor = sharedPreferences.edit()
			editor.putBoolean(PROFILE_COMPLETED, complete)
			editor.apply()
		}

	override var isProfileContactInformationUpdate: Boolean
		get() = sharedPreferences.getBoolean(IS_PROFILE_CONTACT_INFORMATION_UPDATE, false)
		set(profileUpdate) {
			val editor = sharedPreferences.edit()
			editor.putBoolean(IS_PROFILE_CONTACT_INFORMATION_UPDATE, profileUpdate)
			editor.apply()
		}

	override var isExistingUserUpdate: Boolean
		get() = sharedPreferences.getBoolean(IS_EXISTING_USER_UPDATE, true)
		set(isExistingUser) {
			val editor = sharedPreferences.edit()
			editor.putBoolean(IS_EXISTING_USER_UPDATE, isExistingUser)
			editor.apply()
		}

	override var profileV2Model: ProfileV2Model?
		get() {
			return try {
				// With nothing stored, the "{}" default yields an empty model rather than null;
				// null comes back for malformed JSON or a stored null model.
				val value = sharedPreferences.getString(PATIENT_PROFILE, "{}")
				Gson().fromJson(value, ProfileV2Model::class.java)
			} catch (exc: JsonSyntaxException) {
				null
			}
		}
		set(patientProfile) {
			val editor = sharedPreferences.edit()
			editor.putString(PATIENT_PROFILE, Gson().toJson(patientProfile))
			// A null model records the profile as incomplete.
			editor.putBoolean(PROFILE_COMPLETED, patientProfile?.isComplete ?: false)
			editor.apply()
		}

	override fun clear() {
		val editor = sharedPreferences.edit()
		editor.clear()
		editor.apply()
	}

	companion object {
		private const val PATIENT_PROFILE = "PATIENT_PROFILE"
		private const val PROFILE_COMPLETED = "PROFILE_COMPLETED"
		private const val IS_PROFILE_CONTACT_INFORMATION_UPDATE = "IS_PROFILE_CONTACT_INFORMATION_UPDATE"
		private const val IS_EXISTING_USER_UPDATE = "IS_EXISTING_USER_UPDATE"
	}
}
