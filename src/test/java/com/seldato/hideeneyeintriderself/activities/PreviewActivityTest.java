/*
 * Tests the photo preview screen's delete flow against real JPEG files in the album. A confirmed
 * delete removes the file, shrinks the shared MediaGallery list and the pager, and moves to the
 * previous page. Cancelling leaves the file and the list unchanged. Deleting the only photo
 * finishes the screen. setUp creates three files and reloads the gallery, which orders them newest
 * name first: c, b, a. That makes index 1 the file b.
 */
package com.seldato.hideeneyeintriderself.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.seldato.hideeneyeintriderself.AppTestState;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.media.MediaGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Declared in the order the gallery lists them.
     */
    private File c, b, a;

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
        a = AppTestState.albumJpeg("IMG_a.jpg");
        b = AppTestState.albumJpeg("IMG_b.jpg");
        c = AppTestState.albumJpeg("IMG_c.jpg");
        // The gallery singleton only lists files present when loadFiles runs, so it must be called
        // after the files are created.
        MediaGallery.getInstance().loadFiles();
    }

    private static PreviewActivity open(int position) {
        // The "preview" extra is the pager index the screen opens at.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("preview", position);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks delete and idles so the confirmation dialog is showing. It then presses the given
     * button and idles again, so the toast, the pager refresh or the finish take effect before the
     * caller asserts.
     */
    private static void answerDelete(PreviewActivity activity, int button) {
        activity.findViewById(R.id.ivDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedDeleteRemovesShownPhotoAndShowsPreviousPage() {
        PreviewActivity activity = open(1);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());

        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);

        assertFalse(b.exists());
        assertEquals(Arrays.asList(c.getAbsolutePath(), a.getAbsolutePath()), MediaGallery.getInstance().getFiles());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pager.getAdapter().getCount());
        // Deleting index 1 from [c, b, a] leaves [c, a], and the pager steps back from 1 to 0.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelKeepsPhotoAndBackFinishes() {
        PreviewActivity activity = open(1);
        answerDelete(activity, DialogInterface.BUTTON_NEGATIVE);

        assertTrue(b.exists());
        assertEquals(3, MediaGallery.getInstance().getFiles().size());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Moves the system clock two seconds on, so the back click comes well after the earlier
        // delete click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingLastPhotoClosesScreen() {
        // Only c is left, so the reload gives a one-item list and open(0) shows it. Deleting that
        // item empties the list, and the screen finishes instead of showing an empty pager.
        assertTrue(a.delete() && b.delete());
        MediaGallery.getInstance().loadFiles();
        PreviewActivity activity = open(0);

        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);

        assertFalse(c.exists());
        assertTrue(MediaGallery.getInstance().getFiles().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
