package com.seldato.hideeneyeintriderself.notification;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilderThird implements NotificationCompat.Extender {
    public final NotificationBuilder NotificationBuilder;

    public NotificationBuilderThird(NotificationBuilder notificationBuilder) {
        this.NotificationBuilder = notificationBuilder;
    }

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        NotificationBuilder.extendThird(builder);
        return builder;
    }
}
