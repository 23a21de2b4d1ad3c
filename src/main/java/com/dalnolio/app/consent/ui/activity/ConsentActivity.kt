/*
 * Hosts the consent layout and implements ConsentBridge, so each consent outcome sets its own
 * result code and closes the screen.
 */
package com.dalnolio.app.consent.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.app.R
import com.dalnolio.app.consent.ui.ConsentBridge
import com.dalnolio.app.ui.activity.base.BaseActivity

class ConsentActivity : BaseActivity(), ConsentBridge {


    /**
     * The first code is for launching this screen; the other three are returned as result codes,
     * one per bridge callback.
     */
    companion object {
        const val CONSENT_ACTIVITY_REQUEST_CODE = 1062
        const val CONSENT_DISAGREED_REQUEST_CODE = 1063
        const val CONSENT_SIGNED_REQUEST_CODE = 1064
        const val CONSENT_ALREADY_SIGNED_REQUEST_CODE = 1065

        fun getLauncherIntent(context: Context): Intent {
            return Intent(context, ConsentActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_consent)
    }


    override fun consentDisagreed() {
        // The constant is passed as the resultCode rather than RESULT_OK, so a caller reading the
        // result must compare it against these constants.
        setResult(CONSENT_DISAGREED_REQUEST_CODE)
        finish()
    }

    override fun consentSigned() {
        setResult(CONSENT_SIGNED_REQUEST_CODE)
        finish()
    }

    override fun consentAlreadySigned() {
        setResult(CONSENT_ALREADY_SIGNED_REQUEST_CODE)
        finish()
    }
}
