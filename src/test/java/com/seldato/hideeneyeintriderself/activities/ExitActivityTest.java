/*
 * Checks that tapping the exit image shows one progress dialog and finishes the activity three
 * seconds after the first tap, with later taps ignored.
 */
package com.seldato.hideeneyeintriderself.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.seldato.hideeneyeintriderself.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void cancelShowsSpinnerAndClosesTaskAfterThreeSeconds() {
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Four seconds pass after setup before the first tap, so start-up timers have run out.
        idleFor(4000);

        activity.findViewById(R.id.ivExit).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());

        idleFor(1000);
        activity.findViewById(R.id.ivExit).performClick();
        // A second tap one second later must not open another dialog; the latest dialog is still
        // the first.
        assertSame(spinner, ShadowDialog.getLatestDialog());

        // 1900 ms after the second tap is 2900 ms after the first, so the task must still be open.
        // 200 ms more reaches 3100 ms, past the three-second delay, and by then the spinner must
        // be dismissed.
        idleFor(1900);
        assertFalse(activity.isFinishing());
        idleFor(200);
        assertTrue(activity.isFinishing());
        assertFalse(spinner.isShowing());
    }
}
