// Stand-in for Firebase Cloud Messaging (not served): a received message, read from the extras it came with.
// Keys starting with "gcm.notification." form the notification part; other string extras are the data part.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> notificationValues = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String)) {
                continue;
            }
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                notificationValues.put(key.substring(NOTIFICATION_PREFIX.length()), (String) value);
            } else {
                data.put(key, (String) value);
            }
        }
        notification = notificationValues.isEmpty() ? null : new Notification(notificationValues);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final Map<String, String> values;

        Notification(Map<String, String> values) {
            this.values = values;
        }

        public String getClickAction() {
            return values.get("click_action");
        }
    }
}
