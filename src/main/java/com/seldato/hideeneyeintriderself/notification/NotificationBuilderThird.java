/*
 * Wraps NotificationBuilder as a NotificationCompat.Extender. Its extend step calls extendThird on
 * the incoming builder and then returns that same builder for further chained calls.
 */
package com.seldato.hideeneyeintriderself.notification;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilderThird implements NotificationCompat.Extender {
    public final NotificationBuilder notificationBuilder;

    public NotificationBuilderThird(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
    }

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        notificationBuilder.extendThird(builder);
        return builder;
    }
}
