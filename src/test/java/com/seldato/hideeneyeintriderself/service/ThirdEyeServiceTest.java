/*
 * Robolectric tests of ThirdEyeService: the intruder photo taken after failed unlocks, and the log
 * of unlock and screen-off times. Two shadows replace the platform: FailedUnlocks lets a test set
 * the failed-attempt count that DevicePolicyManager reports, and FrontCamera hands back an encoded
 * 8 by 8 JPEG from takePicture. failUnlock() sends a password-failed broadcast to
 * DeviceAdminReceiverClass and returns the service intent it started, or null, and that intent
 * then starts the service. The unlock tests send screen broadcasts through the application and
 * idle the main looper so they are delivered before the database, Settings2 and the notifications
 * are checked.
 */
package com.seldato.hideeneyeintriderself.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.hideeneyeintriderself.AppTestState;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.activities.CreationActivity;
import com.seldato.hideeneyeintriderself.admin.DeviceAdminReceiverClass;
import com.seldato.hideeneyeintriderself.media.MediaGallery;
import com.seldato.hideeneyeintriderself.model.Entry;
import com.seldato.hideeneyeintriderself.permissions.Settings2;
import com.seldato.hideeneyeintriderself.usage.UsageDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** Jobs 5 and 6: the intruder photo after failed unlocks, and the unlock log that the service records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ThirdEyeServiceTest.FailedUnlocks.class, ThirdEyeServiceTest.FrontCamera.class})
public class ThirdEyeServiceTest {
    // Ids under which the last-unlock and intruder notifications are read back. A missing id gives
    // null, which the switch-off tests rely on.
    private static final int UNLOCK_NOTIFICATION = 2;
    private static final int INTRUDER_NOTIFICATION = 3;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's count of failed unlocks. */
    @Implements(DevicePolicyManager.class)
    public static class FailedUnlocks extends ShadowDevicePolicyManager {
        /**
         * Static, so the shadow instance that Robolectric creates and the test see the same value.
         * failUnlock sets it before every broadcast, so a value left over from an earlier test
         * never reaches a check.
         */
        static int attempts;

        @Implementation
        protected int getCurrentFailedPasswordAttempts() {
            return attempts;
        }
    }

    /** The device's camera hands back a real JPEG (Robolectric's own hands back an empty one). */
    @Implements(Camera.class)
    public static class FrontCamera extends ShadowCamera {
        /**
         * The Camera being shadowed, handed to the jpeg callback as its camera argument.
         */
        @RealObject
        Camera camera;

        /**
         * Only the jpeg callback is called; shutter and raw are ignored. The bytes arrive inside
         * takePicture itself, so the test needs no looper idling before checking the saved file.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // A blank 8 by 8 RGB image encoded as JPEG gives a non-empty byte array, which the
                // file-length check in the intruder test needs.
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
            } catch (java.io.IOException e) {
                // Wrapping the checked IOException keeps takePicture's signature unchanged and
                // turns any encoding failure into a failed test.
                throw new AssertionError(e);
            }
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
        // Camera 0 faces back and camera 1 faces front, so getLastOpenedCameraId() equal to 1
        // proves the service picked the front camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void tearDown() {
        // ShadowCamera keeps its camera list between calls, so it is cleared here and the next
        // setUp starts from an empty list.
        ShadowCamera.clearCameraInfo();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    // Sets the count the device reports, delivers ACTION_PASSWORD_FAILED straight to the admin
    // receiver, and returns the next service the app started, or null if there was none. Each call
    // takes that intent, so a later call sees only new starts.
    private Intent failUnlock(int attempts) {
        FailedUnlocks.attempts = attempts;
        new DeviceAdminReceiverClass().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED));
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void intruderPhotoIsTakenAtTheThresholdAndListed() {
        // With the setting at 1, the first failure starts nothing, the second starts the service,
        // and the third at the end of the test starts nothing again.
        Settings2.setUnlockAttempts(app, 1);
        assertNull(failUnlock(1));
        Intent request = failUnlock(2);
        assertNotNull(request);

        // create() and then startCommand run onStartCommand once with the receiver's intent, which
        // carries the photo request.
        Robolectric.buildService(ThirdEyeService.class, request).create().startCommand(0, 1);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        List<String> files = MediaGallery.getInstance().getFiles();
        assertEquals(1, files.size());
        // A non-empty file whose path lies under the album path shows the JPEG bytes were written
        // into the gallery album.
        assertTrue(new File(files.get(0)).length() > 0);
        assertTrue(files.get(0).startsWith(MediaGallery.getInstance().getAlbumPath()));
        assertEquals(app.getString(R.string.intruder_notification), notification(INTRUDER_NOTIFICATION).extras.getString(Notification.EXTRA_TITLE));
        // Tapping the intruder notification must open CreationActivity, whose list is checked
        // next.
        assertEquals(CreationActivity.class.getName(), shadowOf(notification(INTRUDER_NOTIFICATION).contentIntent).getSavedIntent().getComponent().getClassName());

        RecyclerView list = Robolectric.buildActivity(CreationActivity.class).setup().get().findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());

        assertNull("one photo per threshold", failUnlock(3));
    }

    @Test
    public void intruderNotificationOnlyWithItsSwitchOn() {
        // Under the default setting the very first failed attempt already starts the service. With
        // the switch off, the photo is still saved and only the notification is left out.
        Settings2.setIntruderNotificationEnabled(app, false);
        Robolectric.buildService(ThirdEyeService.class, failUnlock(1)).create().startCommand(0, 1);
        assertEquals(1, MediaGallery.getInstance().getFiles().size());
        assertNull(notification(INTRUDER_NOTIFICATION));
    }

    @Test
    public void unlockThenScreenOffGivesOneCompleteEntry() {
        // Started with no intent: unlock logging does not depend on a failed-unlock request.
        Robolectric.buildService(ThirdEyeService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Idling the main looper delivers the broadcast before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        Entry unlocked = UsageDatabase.getInstance(app).getLastEntry();
        // An unlock opens an entry with lockedTime 0, which stays open until the screen goes off.
        // The first unlock shows the default text because there is no earlier unlock time to show.
        assertEquals(0, unlocked.lockedTime);
        assertEquals(unlocked.unlockedTime, Settings2.getLastUnlockTime(app));
        assertEquals(app.getString(R.string.last_unlock_time_desc_default), notification(UNLOCK_NOTIFICATION).extras.getString(Notification.EXTRA_TEXT));

        // Five minutes on Robolectric's clock make the screen-off time strictly later than the
        // unlock time, as the check below requires.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        List<Entry> entries = UsageDatabase.getInstance(app).getEntries();
        // A single entry means the screen-off completed the open entry rather than adding a second
        // one. getEntries lists only completed entries.
        assertEquals(1, entries.size());
        assertEquals(unlocked.unlockedTime, entries.get(0).unlockedTime);
        assertTrue(entries.get(0).lockedTime > unlocked.unlockedTime);

        // This second unlock has a previous unlock time to show, so the notification text must
        // differ from the default.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the previous unlock time is shown", !app.getString(R.string.last_unlock_time_desc_default)
                .equals(notification(UNLOCK_NOTIFICATION).extras.getString(Notification.EXTRA_TEXT)));
    }

    @Test
    public void unlockNotificationOnlyWithItsSwitchOn() {
        Settings2.setLastUnlockNotificationEnabled(app, false);
        // Only create() is called, with no startCommand, yet the unlock is still logged below.
        Robolectric.buildService(ThirdEyeService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(UsageDatabase.getInstance(app).getLastEntry());
        assertNull(notification(UNLOCK_NOTIFICATION));
    }
}
