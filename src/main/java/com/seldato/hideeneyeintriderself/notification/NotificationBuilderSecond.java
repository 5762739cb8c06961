/*
 * A NotificationCompat.Extender whose extend step delegates to NotificationBuilder.extendSecond.
 * It returns the builder it received, so the calls can be chained on a NotificationCompat.Builder.
 */
package com.seldato.hideeneyeintriderself.notification;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilderSecond implements NotificationCompat.Extender {
    public final NotificationBuilder notificationBuilder;

    public NotificationBuilderSecond(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
    }

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        notificationBuilder.extendSecond(builder);
        return builder;
    }
}
