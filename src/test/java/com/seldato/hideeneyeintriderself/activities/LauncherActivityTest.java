/*
 * Tests the splash screen's remote-settings fetch with OkHttp replaced by a shadow. ShadowRealCall
 * answers enqueue with the static code and body on a worker thread and joins it, so the callback
 * has finished when launch returns. Any exception it throws is kept and fails the test in
 * tearDown. The tests cover the offline path, a country match that opens the outline client for a
 * result, parsing and caching of settings into the bdcPref preferences, and an HTTP error.
 */
package com.seldato.hideeneyeintriderself.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.seldato.hideeneyeintriderself.AppTestState;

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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherActivityTest.ShadowRealCall.class, instrumentedPackages = "okhttp3")
public class LauncherActivityTest {

    /** Answers the settings fetch with {@link #code} and {@link #body} on a worker thread, as OkHttp does. */
    @Implements(className = "okhttp3.internal.connection.RealCall")
    public static class ShadowRealCall {
        /**
         * These are static so each test can set the reply before launch; setUp restores 200 with
         * an empty body.
         */
        static int code = 200;
        static String body = "";
        static Throwable thrown;
        /**
         * The RealCall being shadowed; it is cast to Call to supply the response's request.
         */
        @RealObject Object real;

        @Implementation
        public void enqueue(Callback callback) throws InterruptedException {
            Call call = (Call) real;
            // Calls back off the main thread, as OkHttp does, then joins, so whatever onResponse
            // stored is readable as soon as enqueue returns.
            Thread worker = new Thread(() -> {
                try {
                    callback.onResponse(call, new Response.Builder().request(call.request()).protocol(Protocol.HTTP_1_1)
                            .code(code).message("m").body(ResponseBody.create(body, null)).build());
                } catch (Throwable t) {
                    // Errors on the worker thread would otherwise be lost; tearDown asserts that
                    // none occurred.
                    thrown = t;
                }
            });
            worker.start();
            worker.join();
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /** Puts LauncherActivity's public static settings and the other shared ad flags back to their defaults. */
    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
        ShadowRealCall.code = 200;
        ShadowRealCall.body = "";
        ShadowRealCall.thrown = null;
        // Every test gets the SIM country us, which the match test's list includes.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
    }

    @After
    public void tearDown() throws Exception {
        // Resets again after each test, so static values written by the fetch do not reach other
        // test classes.
        AppTestState.reset();
        assertNull(ShadowRealCall.thrown);
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static LauncherActivity launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Draining the looper runs the work posted during setup, including what the fetch callback
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SharedPreferences bdcPref() {
        return app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
    }

    private static void assertOpensMainAfterThreeSeconds(Activity launcher) {
        // At 2900 ms nothing has started; at 3100 ms MainActivity has started and the launcher is
        // finishing. Together these bracket a three-second timer.
        idleFor(2900);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        idleFor(200);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void offlineLaunchOpensMainAfterThreeSeconds() {
        offline();
        LauncherActivity launcher = launch();
        assertFalse(launcher.isFinishing());
        assertOpensMainAfterThreeSeconds(launcher);
    }

    @Test
    public void countryInListOpensClientForResultThenLaunchTimer() {
        // The value gbusfr, read as two-letter country codes, includes the SIM country us set in
        // setUp.
        ShadowRealCall.body = "eyecoList$gbusfr";
        LauncherActivity launcher = launch();

        ShadowActivity.IntentForResult client = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(org.outline.android.client.MainActivity.class.getName(), client.intent.getComponent().getClassName());
        // Request code 100 and the from extra mark the splash as the caller.
        assertEquals(100, client.requestCode);
        assertEquals("SplashActivity", client.intent.getStringExtra("from"));
        assertTrue(bdcPref().getBoolean("hasMatch", false));
        // The same intent is also recorded as the next started activity. No MainActivity follows
        // within five seconds while the client is open.
        assertEquals(client.intent, shadowOf(launcher).getNextStartedActivity());
        idleFor(5000);
        assertNull(shadowOf(launcher).peekNextStartedActivity());

        // Only the client's RESULT_OK marks a first user and starts the three-second timer to
        // MainActivity.
        shadowOf(launcher).receiveResult(client.intent, Activity.RESULT_OK, null);
        assertTrue(bdcPref().getBoolean("isFirstUser", false));
        assertOpensMainAfterThreeSeconds(launcher);
    }

    @Test
    public void remoteSettingsAreParsedStoredAndReadBackOffline() {
        org.outline.android.client.MainActivity.delayUrlLoad = 77;
        // Entries are separated by # and keys from values by $. The body mixes valid entries with
        // an empty value, an unknown key, a non-numeric delay, an entry with no $, and a value of
        // a single space.
        ShadowRealCall.body = "pubid$#wifi_appopen$abc#nonsense$1#DelyURLLoad$notanumber#DelyWebLoad$250"
                + "#mainFlagOnline$2#eyefstcusr#banner_usage$ $x";
        LauncherActivity launcher = launch();

        // wifi_appopen is applied and cached. The space value of banner_usage ends up empty. The
        // empty pubid and the absent banner_general keep their "11" defaults, which are still
        // written to the preferences.
        assertEquals("abc", LauncherActivity.wifiAppOpen);
        assertEquals("abc", bdcPref().getString("wifi_appopen", null));
        assertEquals("", LauncherActivity.bannerUsage);
        assertEquals("", bdcPref().getString("banner_usage", null));
        assertEquals("11", bdcPref().getString("banner_general", null));
        assertEquals("11", bdcPref().getString("pubid", null));
        // An unknown key is not cached.
        assertFalse(bdcPref().contains("nonsense"));
        // A non-numeric DelyURLLoad leaves the preset 77, DelyWebLoad parses to 250, and
        // mainFlagOnline sets adFrequency to 2.
        assertEquals(77, org.outline.android.client.MainActivity.delayUrlLoad);
        assertEquals(250, org.outline.android.client.MainActivity.delayWebLoad);
        assertEquals("2", MainActivity.adFrequency);
        assertOpensMainAfterThreeSeconds(launcher);

        // After the static is overwritten, an offline launch must restore abc from the cached
        // preferences.
        LauncherActivity.wifiAppOpen = "11";
        offline();
        launch();
        assertEquals("abc", LauncherActivity.wifiAppOpen);
    }

    @Test
    public void httpErrorKeepsCacheAndStillOpensMain() {
        // A 404 body is ignored: the setting stays 11, nothing is cached, and the launch still
        // reaches MainActivity on the timer.
        ShadowRealCall.code = 404;
        ShadowRealCall.body = "wifi_appopen$abc";
        LauncherActivity launcher = launch();
        assertEquals("11", LauncherActivity.wifiAppOpen);
        assertFalse(bdcPref().contains("wifi_appopen"));
        assertOpensMainAfterThreeSeconds(launcher);
    }
}
