// Stand-in for the OneSignal push SDK (no push server here): a received notification.
package com.onesignal;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

/**
 * Holds a notification's id, title, body and extra data; mutableCopy copies these and the extender
 * into an OSMutableNotification.
 */
public class OSNotification {
    private final int androidNotificationId;
    private final String title;
    private final String body;
    private final JSONObject additionalData;
    NotificationCompat.Extender extender;

    OSNotification(int androidNotificationId, String title, String body, JSONObject additionalData) {
        this.androidNotificationId = androidNotificationId;
        this.title = title;
        this.body = body;
        this.additionalData = additionalData;
    }

    OSNotification(OSNotification other) {
        this(other.androidNotificationId, other.title, other.body, other.additionalData);
        extender = other.extender;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }

    public int getAndroidNotificationId() {
        return androidNotificationId;
    }

    public OSMutableNotification mutableCopy() {
        return new OSMutableNotification(this);
    }
}
