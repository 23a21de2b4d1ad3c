/*
 * Derives the signed-in state from the user id stored in preferences.
 */
package com.dalnolio.app.onboarding.ui.activity

import androidx.lifecycle.ViewModel
import com.dalnolio.mp_utils.PreferencesManager

/**
 * Tells the onboarding host whether a user is already signed in on this device.
 */
class OnBoardingViewModel(private val preferencesManager: PreferencesManager) : ViewModel() {

    /**
     * Read on every access, never cached. An empty or whitespace-only uid counts as signed out.
     */
    val isSignedIn: Boolean
        get() = preferencesManager.uid.isNotBlank()
}
