/*
 * Drives the home screen under Robolectric and checks three things: which screen each button
 * opens, when a "Showing Ads..." progress dialog comes before navigation, and how a preloaded
 * interstitial holds back the screen until it is dismissed. Tests set static fields on
 * LauncherActivity, MainActivity, AdUtils and MyApplication, so AppTestState.reset() runs before
 * and after each one to keep those values from leaking between tests. Navigation is read from the
 * application shadow's queue of started activities. Every click goes through a helper that first
 * advances the main looper clock, so the one-second double-click guard never drops a click.
 */
package com.seldato.hideeneyeintriderself.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.seldato.hideeneyeintriderself.AppTestState;
import com.seldato.hideeneyeintriderself.AdUtils;
import com.seldato.hideeneyeintriderself.MyApplication;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.dialogs.RateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The permissions the General button must hold before it opens its screen. Their order matters
     * because assertArrayEquals compares the requested array element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Resetting again after the test clears the static ad and flag fields this class assigned,
        // so later test classes start without them.
        AppTestState.reset();
    }

    private void start() {
        // setup() takes the activity through create, start and resume. The idle that follows runs
        // any tasks posted during startup before a test begins asserting.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits past the one-second double-click guard, then clicks. */
    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent it returns. Each call therefore consumes one
        // navigation, and null means nothing new was started since the last call.
        android.content.Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return null;
        // Explicit intents are identified by target class name and implicit ones by action, so a
        // single string comparison covers both the screen launches and the permission request.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /**
     * Asserts that the latest dialog is a showing ProgressDialog with the ad message, then returns
     * it so callers can later check its dismissal or compare its identity.
     */
    private ProgressDialog showingAdDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ProgressDialog && d.isShowing());
        assertEquals("Showing Ads...", shadowOf((ProgressDialog) d).getMessage().toString());
        return (ProgressDialog) d;
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        start();
        click(R.id.ivSettings);
        assertEquals(SettingsActivity.class.getName(), nextStarted());

        click(R.id.ivGeneral);
        // Without the permissions, the General click records a permission request, which
        // Robolectric reports as a started activity with this action. Once the permissions are
        // granted, the same click opens GeneralActivity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        shadowOf(app).grantPermissions(PERMISSIONS);
        click(R.id.ivGeneral);
        assertEquals(GeneralActivity.class.getName(), nextStarted());

        click(R.id.ivRate);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());

        click(R.id.ivPrivacy);
        assertEquals(PrivacyActivity.class.getName(), nextStarted());

        // Back on the home screen starts ExitActivity rather than only finishing.
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), nextStarted());
    }

    @Test
    public void interstitialIsTriedOnEveryOtherClickUnlessFrequencyIsZero() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        LauncherActivity.eyeHomeInterstitial = "home-unit";
        // A non-empty home unit and frequency "1" make the screen try an interstitial on every
        // other click. Clicks one and three show a dialog; click two navigates straight away.
        MainActivity.adFrequency = "1";
        start();

        click(R.id.ivSettings);
        ProgressDialog first = showingAdDialog();
        // The Settings launch is held until the dialog's posted task runs. The idle below
        // dismisses the dialog and only then starts the screen.
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertEquals(SettingsActivity.class.getName(), nextStarted());

        click(R.id.ivGeneral);
        // The latest dialog is still the first one, which proves the second click showed no dialog
        // of its own.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(GeneralActivity.class.getName(), nextStarted());

        click(R.id.ivCreation);
        assertNotSame(first, showingAdDialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CreationActivity.class.getName(), nextStarted());

        // With frequency "0", every click tries an interstitial, so two clicks in a row each
        // produce a fresh dialog before Settings opens.
        MainActivity.adFrequency = "0";
        for (int i = 0; i < 2; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(R.id.ivSettings);
            assertNotSame(before, showingAdDialog());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SettingsActivity.class.getName(), nextStarted());
        }
    }

    @Test
    public void cachedInterstitialShowsAndScreenOpensAfterDismissal() {
        // With fillForTests set, loadInterstitialAd fills AdUtils.interstitialAd before the
        // activity starts, as the assertion after start() confirms.
        MobileAds.fillForTests = true;
        LauncherActivity.eyePreloadInterstitial = "preload-unit";
        LauncherActivity.eyeHomeInterstitial = "home-unit";
        AdUtils.loadInterstitialAd(app);
        start();
        assertNotNull(AdUtils.interstitialAd);

        click(R.id.ivSettings);
        // skipAdOnStart is set at click time. runOneTask runs only the show step, which uses up
        // the cached ad while the flag stays set and navigation is still pending. The full idle
        // then dismisses the ad, clears the flag and opens Settings.
        assertTrue(MyApplication.skipAdOnStart);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(AdUtils.interstitialAd);
        assertTrue(MyApplication.skipAdOnStart);
        assertNull(nextStarted());

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.skipAdOnStart);
        assertEquals(SettingsActivity.class.getName(), nextStarted());
    }
}
