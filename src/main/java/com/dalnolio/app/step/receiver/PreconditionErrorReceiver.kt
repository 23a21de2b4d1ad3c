/*
 * Opens the consent screen whenever this broadcast arrives, using the activity it was built with.
 */
package com.dalnolio.app.step.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalnolio.app.consent.ui.activity.ConsentActivity

/**
 * Receives the broadcast sent when the server answers 428 (precondition required: the user's
 * consent is missing) and opens the consent screen over the activity that registered it.
 */
class PreconditionErrorReceiver(private val activity: Activity) : BroadcastReceiver() {

    /**
     * Starts from the stored activity rather than the receiver's context and ignores the intent.
     * Every broadcast received starts another consent activity.
     */
    override fun onReceive(context: Context, intent: Intent) {
        activity.startActivity(ConsentActivity.getLauncherIntent(activity))
    }
}
