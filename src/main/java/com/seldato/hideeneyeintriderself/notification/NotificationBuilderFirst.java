package com.seldato.hideeneyeintriderself.notification;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilderFirst implements NotificationCompat.Extender {
    public final NotificationBuilder NotificationBuilder;

    public NotificationBuilderFirst(NotificationBuilder notificationBuilder) {
        this.NotificationBuilder = notificationBuilder;
    }

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        NotificationBuilder.extendFirst(builder);
        return builder;
    }
}
