// Stand-in for the OneSignal push SDK (no push server here): receive() and open() play the push
// server's part, handing notifications to the handlers the app set.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class OneSignal {

    public enum LOG_LEVEL {NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE}

    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent event);
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    static Context context;
    private static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    private static OSNotificationWillShowInForegroundHandler willShowHandler;
    private static OSNotificationOpenedHandler openedHandler;
    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);

    /** The visual level is not used: nothing here shows alerts. */
    public static void setLogLevel(LOG_LEVEL logcat, LOG_LEVEL visual) {
        logLevel = logcat;
    }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        willShowHandler = handler;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /**
     * Only keeps the application context for posting notifications, while the real call also
     * starts the SDK and its registration with the push server.
     */
    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    /** There is no push server to register the app id with. */
    public static void setAppId(String appId) {
    }

    /** Push-server side: a notification arrives and goes to the will-show handler. */
    public static OSNotification receive(String title, String body, JSONObject additionalData) {
        OSNotification notification = new OSNotification(nextNotificationId.getAndIncrement(), title, body, additionalData);
        log("received notification " + notification.getAndroidNotificationId());
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
        // Called whether or not the app is in front, unlike the real SDK, which calls this handler
        // only while the app is in the foreground.
        if (willShowHandler != null) willShowHandler.notificationWillShowInForeground(event);
        else event.complete(notification);
        return notification;
    }

    /** Push-server side: the user opened the notification. */
    public static void open(OSNotification notification) {
        log("opened notification " + notification.getAndroidNotificationId());
        if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
    }

    private static void log(String message) {
        if (logLevel.compareTo(LOG_LEVEL.DEBUG) >= 0) Log.d("OneSignal", message);
    }
}
