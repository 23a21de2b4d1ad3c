/*
 * Shows the activity_alive_core layout and acts as its own AliveCoreBridge: exit() finishes with
 * the default result, RESULT_CANCELED, while success() finishes with RESULT_OK.
 */
package com.dalnolio.app.alivecore.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.app.R
import com.dalnolio.app.alivecore.ui.AliveCoreBridge
import com.dalnolio.app.ui.activity.base.BaseActivity

class AliveCoreActivity : BaseActivity(), AliveCoreBridge {

    companion object {
        /**
         * Request code a caller can pass when starting this activity for a result.
         */
        const val ALIVE_CORE_REQUEST_CODE = 1134

        fun getLauncherIntent(context: Context): Intent {
            return Intent(context, AliveCoreActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_alive_core)
    }

    override fun exit() {
        finish()
    }

    override fun success() {
        // setResult must come before finish(), or the caller will not receive RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
