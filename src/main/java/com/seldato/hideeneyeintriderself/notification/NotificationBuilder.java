/*
 * Handles OneSignal pushes that arrive while the app is in the foreground. It reads the type from
 * the push's additional data, attaches one of three extender objects to a mutable copy, and
 * completes the event with that copy. Each extender is given this instance. The three public
 * extend methods all go through style and differ only in the accent colour they pass.
 */
package com.seldato.hideeneyeintriderself.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;
import com.seldato.hideeneyeintriderself.R;

import org.json.JSONObject;

/**
 * Styles each push notification by the "type" in its additional data: "2" and "3" get the second
 * and third style, anything else the first.
 */
public class NotificationBuilder implements OneSignal.OSNotificationWillShowInForegroundHandler {
    /**
     * ARGB colours with a full-alpha high byte, one for each notification type.
     */
    private static final int FIRST_COLOUR = 0xFF3F51B5;
    private static final int SECOND_COLOUR = 0xFFE65100;
    private static final int THIRD_COLOUR = 0xFF2E7D32;

    private final Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    @Override
    public void notificationWillShowInForeground(OSNotificationReceivedEvent event) {
        OSNotification notification = event.getNotification();
        JSONObject data = notification.getAdditionalData();
        // A push with no additional data gets the empty type and so the first style. optString
        // also returns an empty string when the key is absent, so type is never null.
        String type = data == null ? "" : data.optString("type");

        OSMutableNotification mutableNotification = notification.mutableCopy();
        if (type.equals("2")) {
            mutableNotification.setExtender(new NotificationBuilderSecond(this));
        } else if (type.equals("3")) {
            mutableNotification.setExtender(new NotificationBuilderThird(this));
        } else {
            mutableNotification.setExtender(new NotificationBuilderFirst(this));
        }
        // The event is completed with the mutable copy rather than the original, because the copy
        // is what carries the chosen extender.
        event.complete(mutableNotification);
    }

    public void extendFirst(NotificationCompat.Builder builder) {
        style(builder, FIRST_COLOUR);
    }

    public void extendSecond(NotificationCompat.Builder builder) {
        style(builder, SECOND_COLOUR);
    }

    public void extendThird(NotificationCompat.Builder builder) {
        style(builder, THIRD_COLOUR);
    }

    /**
     * Every style sets the same small icon and puts the app name in the content info.
     * setAutoCancel removes the notification once it is tapped.
     */
    private void style(NotificationCompat.Builder builder, int colour) {
        builder.setSmallIcon(R.drawable.ic_notification)
                .setColor(colour)
                .setContentInfo(context.getString(R.string.app_name))
                .setAutoCancel(true);
    }
}
