/*
 * Sets up Alibaba Cloud push for the app. initialise first creates the notification channel, then
 * initialises and registers the cloud push service, and only then registers the vendor push
 * channels using credentials from string resources. The SDK's CommonCallback reports registration
 * results asynchronously, and they are only logged. getDeviceId reads the id from the same cloud
 * push service that initCloudChannel sets up.
 */
package com.dalnolio.app.aliyun

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.GcmRegister
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import com.dalnolio.app.R
import timber.log.Timber

object AliyunSdk {

    /**
     * The channel built in createNotificationChannel uses this ID; it is public so other code can
     * post to or refer to that channel.
     */
    const val CHANNEL_ID = "aliyun_channel_id"

    /**
     * The cloud channel is set up before the vendor registrations, so the notification channel and
     * push service exist first.
     */
    fun initialise(application: Application) {
        initCloudChannel(application)
        registerDeviceManufacturers(application)
    }

    private fun registerDeviceManufacturers(application: Application) {
        HuaWeiRegister.register(application)
        MiPushRegister.register(
            application,
            application.getString(R.string.xiaomi_id),
            application.getString(R.string.xiaomi_key)
        )
        VivoRegister.register(application)
        GcmRegister.register(
            application,
            application.getString(R.string.gcm_send_id),
            application.getString(R.string.gcm_application_id)
        )
    }

    private fun initCloudChannel(applicationContext: Context) {
        createNotificationChannel(applicationContext)
        PushServiceFactory.init(applicationContext)
        val cloudPushService = PushServiceFactory.getCloudPushService()
        // Registration completes asynchronously; neither outcome changes any state here, so a
        // failure is visible only in the debug log.
        cloudPushService.register(applicationContext, object : CommonCallback {
            override fun onSuccess(response: String) {
                Timber.d("init cloudchannel success")
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                Timber.d("init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
            }
        })

        Timber.d("deviceId=${cloudPushService.deviceId}")
    }

    private fun createNotificationChannel(context: Context) {
        // 创建NotificationChannels，注意重要性要选对
        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName: String = context.getString(R.string.aliyun_channel_name)
            val channelDescription: String = context.getString(R.string.aliyun_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, channelName, importance)
            // 配置通知渠道的属性
            mChannel.description = channelDescription

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Calling this again with the same CHANNEL_ID updates the existing channel's name and
            // description rather than adding a second channel.
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    /**
     * Reads the id from the shared cloud push service, so initialise should have run first.
     */
    fun getDeviceId(): String {
        val cloudPushService = PushServiceFactory.getCloudPushService()
        return cloudPushService.deviceId
    }
}
