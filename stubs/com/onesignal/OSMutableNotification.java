// Stand-in for the OneSignal push SDK (no push server here): a copy of a notification whose
// posted form an extender may change.
package com.onesignal;

import androidx.core.app.NotificationCompat;

public class OSMutableNotification extends OSNotification {

    OSMutableNotification(OSNotification notification) {
        super(notification);
    }

    public void setExtender(NotificationCompat.Extender extender) {
        this.extender = extender;
    }
}
