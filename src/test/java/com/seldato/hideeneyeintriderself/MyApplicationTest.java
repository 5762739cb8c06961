/*
 * Tests the application's start-up work and its process-start hook against Robolectric shadows.
 * processStarts sends ON_START through the generated lifecycle adapter and then drains the main
 * looper. The tests read adManager flags to tell whether an app-open ad was loaded, failed or
 * shown. tearDown restores the two statics the tests flip, so other classes start from defaults.
 */
package com.seldato.hideeneyeintriderself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.seldato.hideeneyeintriderself.activities.LauncherActivity;
import com.seldato.hideeneyeintriderself.activities.PrivacyActivity;
import com.seldato.hideeneyeintriderself.activities.SettingsActivity;
import com.seldato.hideeneyeintriderself.media.MediaGallery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        MobileAds.fillForTests = false;
        MyApplication.skipAdOnStart = false;
    }

    private void processStarts() {
        // Calls the adapter directly to deliver ON_START without moving ProcessLifecycleOwner. The
        // looper idle then runs anything the handler posted.
        new MyApplication_LifecycleAdapter(app).callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START, false, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoadsTheAlbumAndRegistersThePushHandlers() throws Exception {
        // A one-byte file named .jpg is enough here, because the album load is checked only by
        // path.
        File photo = new File(MediaGallery.getInstance().getAlbumPath(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(1);
        }
        // onCreate runs again after the file exists, and the file must then be the album's first
        // entry.
        app.onCreate();
        assertEquals(photo.getAbsolutePath(), MediaGallery.getInstance().getFiles().get(0));

        // A received push must come out with a non-zero colour and auto-cancel, the styling
        // NotificationBuilder applies. That shows the foreground handler was registered.
        OneSignal.receive("Hello", "Body", null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(posted.color != 0);
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void appOpenAdOnlyWhenComingBackToAnOrdinaryScreen() {
        // Neither the launcher nor the privacy screen may trigger a load, and skipAdOnStart
        // suppresses it on an ordinary screen. Each step checks that no load failed, which is the
        // only trace left by a load with no fill.
        app.currentActivity = Robolectric.buildActivity(LauncherActivity.class).get();
        processStarts();
        assertFalse(app.adManager.hasLoadFailed());
        app.currentActivity = Robolectric.buildActivity(PrivacyActivity.class).get();
        processStarts();
        assertFalse(app.adManager.hasLoadFailed());
        app.currentActivity = Robolectric.buildActivity(SettingsActivity.class).get();
        MyApplication.skipAdOnStart = true;
        processStarts();
        assertFalse(app.adManager.hasLoadFailed());

        MyApplication.skipAdOnStart = false;
        processStarts();
        assertTrue("no ad held: a load starts and fails with no fill", app.adManager.hasLoadFailed());

        // With fill enabled, the next start loads an ad and holds it instead of failing.
        MobileAds.fillForTests = true;
        processStarts();
        assertTrue(app.adManager.isAdAvailable());
        // A further start with an ad held posts the show. Running one task shows the ad; after the
        // looper is drained it is no longer showing.
        new MyApplication_LifecycleAdapter(app).callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START, false, null);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue("the held ad is shown", app.adManager.isShowing);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.adManager.isShowing);
    }
}
