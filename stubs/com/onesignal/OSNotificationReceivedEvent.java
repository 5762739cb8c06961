// Stand-in for the OneSignal push SDK (no push server here): a notification about to be shown;
// complete() posts it through NotificationManagerCompat, or shows nothing when given null.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class OSNotificationReceivedEvent {
    private static final String CHANNEL_ID = "onesignal_default";
    private final OSNotification notification;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    /**
     * Only this call shows anything, so a handler that never calls it leaves the notification
     * unshown, whereas the real SDK shows it itself after a timeout.
     */
    public void complete(OSNotification notification) {
        Context context = OneSignal.context;
        if (notification == null || context == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true);
        if (notification.extender != null) builder = notification.extender.extend(builder);
        NotificationManagerCompat.from(context).notify(notification.getAndroidNotificationId(), builder.build());
    }
}
