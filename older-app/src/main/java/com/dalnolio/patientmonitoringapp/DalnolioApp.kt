/*
 * Application start-up that prepares emoji font downloading and the login manager, then tells the
 * shared kit which activities to use and which server address to call. The address comes from a
 * persisted debug override when one is stored, else the built-in default; setDebugURL updates both
 * the stored and the live value.
 */
package com.dalnolio.patientmonitoringapp

import android.os.Build
import android.support.text.emoji.EmojiCompat
import android.support.text.emoji.FontRequestEmojiCompatConfig
import android.support.v4.provider.FontRequest

import com.dalnolio.patientkit.common.PatientKitApplication
import com.dalnolio.patientmonitoringapp.configuration.ConfigurationActivity
import com.dalnolio.patientmonitoringapp.login.LoginManager
import com.dalnolio.patientmonitoringapp.login.OnboardingLoginManager

class DalnolioApp : PatientKitApplication() {

	val loginManager: LoginManager by lazy { OnboardingLoginManager() }

	override fun onCreate() {
		super.onCreate()

		initEmojiLib()
		// The manager is initialised before its signup activity class is read in the following
		// step.
		loginManager.init(this)
		setAfterUnAuthorisingActivity(loginManager.getSignupActivityClass())
		setConfigurationActivity(ConfigurationActivity::class.java)
		setBaseURLString(sharedPreferences().getString(DEBUG_URL_KEY, null) ?: "https://app.example")
	}

	private fun initEmojiLib() {
		val request = FontRequest(
				"com.google.android.gms.fonts",
				"com.google.android.gms",
				"Noto Color Emoji Compat",
				R.array.com_google_android_gms_fonts_certs)

		val currentVersion = Build.VERSION.SDK_INT
		val config: EmojiCompat.Config = FontRequestEmojiCompatConfig(applicationContext, request)
				.setReplaceAll(currentVersion <= Build.VERSION_CODES.M)
		EmojiCompat.init(config)
	}

	fun setDebugURL(newURL: String) {
		sharedPreferences().edit().putString(DEBUG_URL_KEY, newURL).apply()
		setBaseURLString(newURL)
	}

	companion object {
		private const val DEBUG_URL_KEY = "DEBUG_URL_KEY"
	}


}
