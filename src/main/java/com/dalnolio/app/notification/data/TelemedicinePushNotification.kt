/*
 * Builds a video-call notification from a Firebase data message, reading roomName as callId and
 * managerName as clinicianName. If any of the three keys is missing the result is null, so no
 * partial notification is created.
 */
package com.dalnolio.app.notification.data

import com.google.firebase.messaging.RemoteMessage

data class TelemedicinePushNotification(val callId: String, val authToken: String, val clinicianName: String) :
    PushNotification(clickAction = CLICK_ACTION) {
    companion object {
        const val CLICK_ACTION = "OPEN_VIDEO_CALL"

        fun from(remoteMessage: RemoteMessage): TelemedicinePushNotification? {
            val callId = remoteMessage.data["roomName"] ?: return null
            val authToken = remoteMessage.data["authToken"] ?: return null
            val clinicianName = remoteMessage.data["managerName"] ?: return null
            return TelemedicinePushNotification(callId, authToken, clinicianName)
        }
    }
}
