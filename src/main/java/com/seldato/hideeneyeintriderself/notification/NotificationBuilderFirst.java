/*
 * Adapts NotificationBuilder to NotificationCompat.Extender. When a builder calls extend, this
 * hands the builder to extendFirst and returns that same builder so chaining continues.
 */
package com.seldato.hideeneyeintriderself.notification;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilderFirst implements NotificationCompat.Extender {
    public final NotificationBuilder notificationBuilder;

    public NotificationBuilderFirst(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
    }

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        notificationBuilder.extendFirst(builder);
        return builder;
    }
}
