/*
 * Exercises RateDialog with a built activity as its host. Tapping a star selects it and every star
 * before it. Submitting with no stars only shows a toast. Five stars open the store page and store
 * "rated" in the default shared preferences. Two stars open a mail chooser without storing it.
 * Cancel dismisses the dialog. The callback passed to showWithCallback appends each reported
 * result to results, so the list shows both whether a result was reported and what it was.
 */
package com.seldato.hideeneyeintriderself.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.activities.PrivacyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private Activity activity;
    private RateDialog dialog;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Any started activity can host the dialog; this one only provides the window and the
        // context.
        activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        dialog = new RateDialog(activity);
        dialog.showWithCallback(results::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the "rated" flag. It falls back to false when the dialog never wrote it.
     */
    private boolean rated() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rated", false);
    }

    @Test
    public void submitWithoutStarsOnlyToasts() {
        // The dialog stays open, nothing is started and no result is reported.
        tap(R.id.ivRate);
        assertEquals("Please rate first to submit", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    @Test
    public void starsShowTheSelection() {
        tap(R.id.s3);
        int[] stars = {R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5};
        for (int i = 0; i < stars.length; i++) {
            // After tapping s3, stars 1 to 3 are selected and stars 4 and 5 are not.
            assertEquals("star " + (i + 1), i < 3, dialog.findViewById(stars[i]).isSelected());
        }
    }

    @Test
    public void fiveStarsOpenStoreAndStoreRated() {
        tap(R.id.s5);
        tap(R.id.ivRate);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent's data is a market details URI built from the host's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(rated());
        // A five-star submit reports true exactly once and dismisses the dialog.
        assertEquals(List.of(true), results);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoStarsOpenMailChooserWithoutRated() {
        tap(R.id.s2);
        tap(R.id.ivRate);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("mailto", mail.getData().getScheme());
        // A low rating never marks the app as rated.
        assertFalse(rated());
    }

    @Test
    public void cancelDismissesAndReportsNotRated() {
        tap(R.id.ivCancel);
        assertFalse(dialog.isShowing());
        // Cancel reports false exactly once.
        assertEquals(List.of(false), results);
    }
}
