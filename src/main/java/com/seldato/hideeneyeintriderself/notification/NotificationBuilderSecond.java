package com.seldato.hideeneyeintriderself.notification;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilderSecond implements NotificationCompat.Extender {
    public final NotificationBuilder NotificationBuilder;

    public NotificationBuilderSecond(NotificationBuilder notificationBuilder) {
        this.NotificationBuilder = notificationBuilder;
    }

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        NotificationBuilder.extendSecond(builder);
        return builder;
    }
}
