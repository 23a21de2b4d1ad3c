/*
 * One-method callback interface a host implements to learn onboarding completed.
 */
package com.dalnolio.app.onboarding.ui

interface OnBoardingBridge {
    fun completedOnBoardingSuccessFully()
}
