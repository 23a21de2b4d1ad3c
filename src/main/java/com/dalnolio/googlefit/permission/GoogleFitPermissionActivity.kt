/*
 * The activity finishes in onCreate before drawing anything, so a caller starting getIntent for a
 * result always receives RESULT_CANCELED and must treat the step permissions as not granted.
 */
package com.dalnolio.googlefit.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Asks for the Google Fit step permissions. Google Fit is a Google Play service this build does
 * not have, so the permission is never granted: the screen answers RESULT_CANCELED at once.
 */
class GoogleFitPermissionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        fun getIntent(context: Context) = Intent(context, GoogleFitPermissionActivity::class.java)
    }
}
