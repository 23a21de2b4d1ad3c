/*
 * Base for the app's activities. Before anything else runs, it routes the base context through the
 * injected Lokalise provider. It also listens for the "PRECONDITION_REQUIRED_ACTION" broadcast
 * through a receiver created once per activity, registering it in onStart and removing it in
 * onStop.
 */
package com.dalnolio.app.ui.activity.base

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PersistableBundle

import com.dalnolio.app.step.receiver.PreconditionErrorReceiver
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity
import com.dalnolio.mp_ui_utils.lokalise.LokaliseActivityBaseContextProvider

import org.koin.android.ext.android.inject

abstract class BaseActivity(statusBarTransparent: Boolean = true): AbsBaseActivity(statusBarTransparent) {

    private val contextProvider by inject<LokaliseActivityBaseContextProvider>()
    private val preconditionErrorReceiver : PreconditionErrorReceiver = PreconditionErrorReceiver(this)

    /**
     * Koin's inject is lazy, so the provider is first resolved here, as the framework attaches the
     * context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(contextProvider.provideContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        initBroadcastReceiver()
    }

    private fun initBroadcastReceiver() {
        // The filter matches only this action string, and also requires the default category.
        val filter = IntentFilter("PRECONDITION_REQUIRED_ACTION")
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        registerReceiver(preconditionErrorReceiver, filter)
    }

    override fun onStart() {
        super.onStart()
        initBroadcastReceiver()
    }

    override fun onStop() {
        // This unregisters before super.onStop, pairing with the registration made in onStart.
        unregisterReceiver(preconditionErrorReceiver)
        super.onStop()
    }

}
