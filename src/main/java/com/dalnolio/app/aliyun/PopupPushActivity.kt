/*
 * Handles a tapped push notice: AndroidPopupActivity passes its title, summary and extras to
 * onSysNoticeOpened, which only logs them before opening SplashActivity.
 */
package com.dalnolio.app.aliyun

import android.content.Intent
import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.dalnolio.app.SplashActivity
import timber.log.Timber

class PopupPushActivity : AndroidPopupActivity() {

    override fun onSysNoticeOpened(title: String, summary: String, extraMap: Map<String, String>) {
        Timber.d("onSysNoticeOpened, title: $title, content: $summary, extraMap: $extraMap")
        launchSplashActivity()
    }

    private fun launchSplashActivity() {
        val intent = Intent(this, SplashActivity::class.java)
        startActivity(intent)
        // Finishing removes this activity from the back stack.
        finish()
    }
}
