/*
 * Shows a high-priority system notification for a reminder push and, when tapped, opens the
 * matching module screen on top of the splash screen. handle accepts only ReminderPushNotification
 * and passes its title, body and moduleId to displayNotification. displayNotification builds the
 * notification, creates the channel on Android O and later, and posts it. getPendingIntent builds
 * the back stack and picks the destination activity from moduleId.
 */
package com.dalnolio.app.notification.handler

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.SplashActivity
import com.dalnolio.app.dailycheckin.ui.activity.DailyCheckInActivity
import com.dalnolio.app.notification.data.PushNotification
import com.dalnolio.app.notification.data.ReminderPushNotification
import com.dalnolio.app.ui.activity.AddSymptomsActivity
import com.dalnolio.app.ui.activity.ModuleInputActivity
import com.dalnolio.app.ui.activity.questionnaire.QuestionnaireActivity
import com.dalnolio.app.ui.activity.questionnaire.welcome.WelcomeBundle
import com.dalnolio.mp_model.ModuleTaskType

class ReminderPushNotificationHandler(private val context: Context) : PushNotificationHandler {
    override fun handle(notification: PushNotification) {
        // Any other PushNotification subtype is dropped without logging.
        if (notification is ReminderPushNotification) {
            displayNotification(notification.title, notification.body, notification.moduleId)
        }
    }

    private fun displayNotification(title: String, body: String, moduleId: String) {
        // toInt keeps only the low 32 bits of the millisecond clock, so the id can be negative;
        // notify with an id already in use replaces that notification, so distinct ids keep
        // several reminders visible at once.
        val notificationId = getUniquePendingIntentId()
        // BigTextStyle lets long bodies expand instead of being cut to one line; auto-cancel
        // removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(getPendingIntent(moduleId))
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        // Channels exist only from API 26; below that, the builder's PRIORITY_HIGH decides how
        // prominent the notification is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Creating a channel whose id already exists does not change its importance, so
            // repeating this for each notification only refreshes the name and description; a
            // different importance would need a new CHANNEL_ID.
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
                description = CHANNEL_NAME
            }
            notificationManager.createNotificationChannel(channel)
            builder.setChannelId(CHANNEL_ID)
        }
        // Posted through NotificationManagerCompat, which also covers API levels without channels.
        NotificationManagerCompat.from(context).notify(notificationId, builder.build())
    }

    /**
     * Returns a PendingIntent for a stack with SplashActivity (after any declared parents) first
     * and the module screen on top, so pressing back from the module lands on the splash screen.
     */
    private fun getPendingIntent(moduleId: String): PendingIntent? {
        val intent = Intent(context, SplashActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        // Adds SplashActivity's manifest-declared parent activities, if any, before the splash
        // intent itself.
        stackBuilder.addParentStack(SplashActivity::class.java)
        stackBuilder.addNextIntent(intent)

        // The destination is chosen by comparing moduleId with ModuleTaskType names, e.g.
        // ModuleTaskType.Symptom.name opens AddSymptomsActivity, while the listed measurement
        // types open ModuleInputActivity; every branch passes the PUSH_NOTIFICATIONS referrer for
        // ModuleStartedEvent.
        stackBuilder.addNextIntent(
            when (moduleId) {
                ModuleTaskType.Temperature.name -> {
                    ModuleInputActivity.getLauncherIntent(
                        context,
                        ModuleTaskType.Temperature.name,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                ModuleTaskType.OxygenSaturation.name -> {
                    ModuleInputActivity.getLauncherIntent(
                        context,
                        ModuleTaskType.OxygenSaturation.name,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )

                }
                ModuleTaskType.PulseOximetry.name -> {
                    ModuleInputActivity.getLauncherIntent(
                        context,
                        ModuleTaskType.PulseOximetry.name,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                ModuleTaskType.ZWeight.name -> {
                    ModuleInputActivity.getLauncherIntent(
                        context,
                        ModuleTaskType.ZWeight.name,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                ModuleTaskType.HeightZScore.name -> {
                    ModuleInputActivity.getLauncherIntent(
                        context,
                        ModuleTaskType.HeightZScore.name,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                ModuleTaskType.Weight.name -> {
                    ModuleInputActivity.getLauncherIntent(
                        context,
                        ModuleTaskType.Weight.name,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                ModuleTaskType.BloodPressure.name -> {
                    ModuleInputActivity.getLauncherIntent(
                        context,
                        ModuleTaskType.BloodPressure.name,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                ModuleTaskType.RestingBreathingRate.name -> {
                    ModuleInputActivity.getLauncherIntent(
                        context,
                        ModuleTaskType.RestingBreathingRate.name,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                // The symptom screen takes only the referrer, not a module id.
                ModuleTaskType.Symptom.name -> {
                    AddSymptomsActivity.getLauncherIntent(context, ModuleStartedEvent.Source.PUSH_NOTIFICATIONS)
                }
                ModuleTaskType.MedicationTracker.name -> {
                    // Passes a null formId together with the MedicationTracker name.
                    QuestionnaireActivity.getLauncherIntent(
                        context,
                        formId = null,
                        ModuleTaskType.MedicationTracker.name,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                ModuleTaskType.Covid19DailyCheckIn.name -> {
                    DailyCheckInActivity.getLauncherIntent(context, ModuleStartedEvent.Source.PUSH_NOTIFICATIONS)
                }
                // Health and risk scores use dedicated questionnaire launchers with the matching
                // WelcomeBundle.
                ModuleTaskType.HealthScore.name -> {
                    QuestionnaireActivity.getCScoreLauncherIntent(
                        context,
                        WelcomeBundle.forHealthScore(),
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                ModuleTaskType.Covid19RiskScore.name -> {
                    QuestionnaireActivity.getRScoreLauncherIntent(
                        context,
                        WelcomeBundle.forRiskScore(),
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
                else -> {
                    // Unknown ids fall through to the generic module input screen with moduleId
                    // unchanged, so a new measurement type opens there without its own branch.
                    ModuleInputActivity.getLauncherIntent(
                        context,
                        moduleId,
                        referrer = ModuleStartedEvent.Source.PUSH_NOTIFICATIONS
                    )
                }
            }
        )
        // Second clock-based id, separate from the notification id, so pending intents for
        // different reminders aren't merged; FLAG_ONE_SHOT lets the intent fire once, and API 31+
        // requires the immutability flag.
        return stackBuilder.getPendingIntent(
            getUniquePendingIntentId(),
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    companion object {
        /**
         * Channel id and user-visible name; the name also serves as the channel description.
         */
        private const val CHANNEL_ID = "HEALTH_CHANNEL"
        private const val CHANNEL_NAME = "Health Channel"
    }
}
