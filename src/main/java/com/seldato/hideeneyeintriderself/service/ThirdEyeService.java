/*
 * Runs as a foreground service that logs phone usage and captures intruder photos. onCreate posts
 * the ongoing notification and registers for unlock and screen-off broadcasts. Each unlock appends
 * an Entry with its unlock time, and the next screen-off stamps the lock time on the newest open
 * Entry, so entries pair up in order. A photo request arrives as a start intent with a private
 * action; it opens the front camera, and the JPEG callback saves the image into the MediaGallery
 * album. Settings2 supplies the last unlock time and the two notification switches.
 */
package com.seldato.hideeneyeintriderself.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.activities.CreationActivity;
import com.seldato.hideeneyeintriderself.media.MediaGallery;
import com.seldato.hideeneyeintriderself.model.Entry;
import com.seldato.hideeneyeintriderself.permissions.Settings2;
import com.seldato.hideeneyeintriderself.usage.UsageDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Foreground service that runs while device admin is active. It writes every unlock and the
 * following screen-off into UsageDatabase, and takes the intruder photo that
 * DeviceAdminReceiverClass asks for.
 */
public class ThirdEyeService extends Service {
    /**
     * A start intent carrying this action is a photo request; a start without it only makes sure
     * the service is running.
     */
    private static final String ACTION_INTRUDER_PHOTO = "com.seldato.hideeneyeintriderself.INTRUDER_PHOTO";
    private static final String CHANNEL_ID = "third_eye";
    /**
     * Each kind of notice has its own id, so a new notice replaces only the earlier one of the
     * same kind.
     */
    private static final int SERVICE_NOTIFICATION_ID = 1;
    private static final int UNLOCK_NOTIFICATION_ID = 2;
    private static final int INTRUDER_NOTIFICATION_ID = 3;

    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the service. Unlocks and screen-offs outside that span are never logged.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                onUnlocked();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                onScreenOff();
            }
        }
    };

    /**
     * A foreground-service start obliges the service to call startForeground soon after, which
     * onCreate does.
     */
    public static void setServiceRunning(Context context, boolean running) {
        Intent intent = new Intent(context, ThirdEyeService.class);
        if (running) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.stopService(intent);
        }
    }

    /**
     * Goes through startForegroundService so the request also works when the service is not
     * running yet. The photo itself is taken in onStartCommand.
     */
    public static void takeIntruderPhoto(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, ThirdEyeService.class).setAction(ACTION_INTRUDER_PHOTO));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O. On older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        startForeground(SERVICE_NOTIFICATION_ID, buildNotification(getString(R.string.intruder_detection), getString(R.string.intruder_detection_desc), null));

        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, so the receiver
        // is tied to the service instead of declared in the manifest.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Under START_STICKY, a restart after the process is killed delivers a null intent. This
        // check treats that as a plain start and takes no photo.
        if (intent != null && ACTION_INTRUDER_PHOTO.equals(intent.getAction())) {
            takePicture();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; leaving the receiver registered would leak it past
        // the service.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onUnlocked() {
        // The previous value is read before it is overwritten below, so the notice shows the
        // unlock before this one.
        long previousUnlock = Settings2.getLastUnlockTime(this);
        Entry entry = new Entry();
        entry.unlockedTime = System.currentTimeMillis();
        // Each unlock appends a new Entry without a lock time; onScreenOff fills that in later.
        UsageDatabase.getInstance(this).add(entry);
        Settings2.setLastUnlockTime(this, entry.unlockedTime);

        if (Settings2.isLastUnlockNotificationEnabled(this)) {
            // Zero means no earlier unlock was recorded and selects the default text. Otherwise
            // the earlier unlock is formatted in the device's 12- or 24-hour time format, for
            // example 2:07 PM.
            String text = previousUnlock == 0 ? getString(R.string.last_unlock_time_desc_default)
                    : getString(R.string.last_unlock_time_desc, DateFormat.getTimeFormat(this).format(new Date(previousUnlock)));
            notify(UNLOCK_NOTIFICATION_ID, buildNotification(getString(R.string.last_unlock_time), text, null));
        }
    }

    private void onScreenOff() {
        UsageDatabase database = UsageDatabase.getInstance(this);
        Entry entry = database.getLastEntry();
        // Only the newest entry, and only while it has no lock time, gets stamped. A second
        // screen-off, or a screen-off before any entry exists, changes nothing, so each entry gets
        // at most one lock time.
        if (entry != null && entry.lockedTime == 0) {
            entry.lockedTime = System.currentTimeMillis();
            database.update(entry);
        }
    }

    private void takePicture() {
        // Walks the cameras by id and uses the first front-facing one. If there is none, no photo
        // is taken and nothing is reported.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    Camera camera = Camera.open(id);
                    // Capture needs a running preview with a target. An unattached SurfaceTexture
                    // gives the camera an invisible one.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                    camera.startPreview();
                    // Only the JPEG callback is supplied. The camera is released inside it before
                    // saving, so it is freed even when the save fails.
                    camera.takePicture(null, null, (data, taken) -> {
                        taken.release();
                        savePhoto(data);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns after the first front camera whether or not capture started. A failure
                // there is only logged and no other camera is tried.
                return;
            }
        }
    }

    private void savePhoto(byte[] jpeg) {
        // A missing or empty image is dropped, with no file and no notification.
        if (jpeg == null || jpeg.length == 0) return;
        // Photos are named IMG_ plus the current time in milliseconds, so captures at different
        // moments get distinct files.
        File file = new File(MediaGallery.getInstance().getAlbumPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write skips the gallery update and the notification.
            return;
        }
        // The file is added to MediaGallery only after a complete write.
        MediaGallery.getInstance().addFile(file);

        if (Settings2.isIntruderNotificationEnabled(this)) {
            // Tapping the intruder notice opens CreationActivity. FLAG_IMMUTABLE is required for
            // PendingIntents on Android 12 and later. FLAG_UPDATE_CURRENT refreshes an existing
            // PendingIntent with request code 0.
            PendingIntent openList = PendingIntent.getActivity(this, 0, new Intent(this, CreationActivity.class),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notify(INTRUDER_NOTIFICATION_ID, buildNotification(getString(R.string.intruder_notification), getString(R.string.intruder_notification_desc), openList));
        }
    }

    private android.app.Notification buildNotification(String title, String text, PendingIntent contentIntent) {
        // The service and unlock notices pass a null content intent, so tapping them opens
        // nothing.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
    }

    private void notify(int id, android.app.Notification notification) {
        NotificationManagerCompat.from(this).notify(id, notification);
    }
}
