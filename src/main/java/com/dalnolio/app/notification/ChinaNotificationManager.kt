/*
 * Implements NotificationManager by delegating setup and device id lookup to AliyunSdk, keeping
 * the default token handling.
 */
package com.dalnolio.app.notification

import android.app.Application

import com.dalnolio.app.aliyun.AliyunSdk

object ChinaNotificationManager : NotificationManager {

    override fun initialise(application: Application) = AliyunSdk.initialise(application)

    override suspend fun getDeviceId(): String? {
        return AliyunSdk.getDeviceId()
    }
}
