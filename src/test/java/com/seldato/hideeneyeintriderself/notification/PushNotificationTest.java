/*
 * Covers push notifications and the RVNINF_WebActivity they open. Each OneSignal.receive call
 * posts one auto-cancelling notification styled by the payload's "type". OneSignal.open starts the
 * web activity with the link and type as extras. The web activity loads the link after a delay,
 * and its back handling follows string values in the "bdcPref" preferences file. Tests write those
 * preferences directly before building the activity.
 */
package com.seldato.hideeneyeintriderself.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.seldato.hideeneyeintriderself.AppTestState;
import com.seldato.hideeneyeintriderself.activities.ExitActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * One fixed link is carried through the payload, the intent extras and the WebView, so each
     * step can be checked against it.
     */
    private static final String LINK = "https://example.org/x";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
    }

    /**
     * keyValues alternates key and value and must have even length; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. commit() writes synchronously, so the
     * activity sees the values.
     */
    private void prefs(String... keyValues) {
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keyValues.length; i += 2) editor.putString(keyValues[i], keyValues[i + 1]);
        editor.commit();
    }

    private RVNINF_WebActivity openWeb(String type) {
        Intent intent = new Intent(app, RVNINF_WebActivity.class).putExtra("link", LINK).putExtra("type", type);
        return Robolectric.buildActivity(RVNINF_WebActivity.class, intent).setup().get();
    }

    @Test
    public void pushIsStyledByTypeAndOpeningShowsWebPage() throws Exception {
        OSNotification last = null;
        for (String type : new String[]{"1", "2", "3"}) {
            // Each type gets its own title. The last notification, type "3", is kept so it can be
            // opened below.
            last = OneSignal.receive("title " + type, "body", new JSONObject().put("link", LINK).put("type", type));
        }
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(3, posted.size());
        Set<Integer> colours = new HashSet<>();
        Set<String> titles = new HashSet<>();
        for (Notification notification : posted) {
            assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            colours.add(notification.color);
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        assertEquals(Set.of("title 1", "title 2", "title 3"), titles);
        // Three distinct colours show that each type is styled with its own colour.
        assertEquals(3, colours.size());

        OneSignal.open(last);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RVNINF_WebActivity.class.getName(), started.getComponent().getClassName());
        // The launch comes from outside an activity, which requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(LINK, started.getStringExtra("link"));
        assertEquals("3", started.getStringExtra("type"));
    }

    @Test
    public void webPageLoadsLinkAfterDelayAndBackFollowsPrefs() {
        prefs("eyeint_notific", "0", "eyeint_onexitnotifi", "0", "eyeexitinnotifi", "1");
        RVNINF_WebActivity activity = openWeb("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing has loaded 2 s after start.
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The link has loaded by 4 s, so the load delay falls between 2 and 4 s.
        assertEquals(LINK, shadowOf(activity.webView).getLastLoadedUrl());
        // The page-finished callback is called by hand, since the shadow WebView never finishes a
        // real page load.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, LINK);

        // With "eyeexitinnotifi" set to "1", back starts ExitActivity and the screen stays open.
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        prefs("eyeexitinnotifi", "0");
        // With the value now "0", the same back press finishes the activity. The preference is
        // read on each press, not cached at creation.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void matchedCountryWithType3OpensVpnClientInsteadOfAds() {
        // A stored hasMatch of true together with type "3" makes the screen start another activity
        // for a result instead of loading the link.
        app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit().putBoolean("hasMatch", true).commit();
        RVNINF_WebActivity activity = openWeb("3");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("org.outline.android.client.MainActivity", started.intent.getComponent().getClassName());
        // That launch uses request code 100. Even after 4 s the WebView has loaded nothing.
        assertEquals(100, started.requestCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }
}
