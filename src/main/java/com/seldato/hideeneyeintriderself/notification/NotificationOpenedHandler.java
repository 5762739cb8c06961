/*
 * Handles taps on push notifications by starting the web activity with the push's link and type.
 */
package com.seldato.hideeneyeintriderself.notification;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Opens a tapped push notification's "link" in RVNINF_WebActivity, passing its "type" along.
 */
public class NotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {
    private final Context context;

    public NotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        JSONObject data = result.getNotification().getAdditionalData();
        // Missing data or keys become empty-string extras, so the activity always receives both
        // keys. FLAG_ACTIVITY_NEW_TASK is needed because the stored context is not necessarily an
        // Activity.
        Intent intent = new Intent(context, RVNINF_WebActivity.class)
                .putExtra("link", data == null ? "" : data.optString("link"))
                .putExtra("type", data == null ? "" : data.optString("type"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
