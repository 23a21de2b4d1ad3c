// Stand-in for Firebase Cloud Messaging (not served): the service FCM delivers messages and new tokens to.
// No FCM connection exists on this machine, so only what the system or a test starts it with reaches it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
