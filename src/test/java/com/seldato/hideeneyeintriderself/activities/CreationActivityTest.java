/*
 * Checks the photo list screen against the gallery. Two album JPEGs are loaded into MediaGallery
 * before the activity starts; the list must show both and hide the empty warning. Tapping the
 * second item must start PreviewActivity with that item's position. An album with nothing loaded
 * must show the warning.
 */
package com.seldato.hideeneyeintriderself.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.hideeneyeintriderself.AppTestState;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.media.MediaGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts each test from the default statics, so ad flags left by other tests do not alter
        // the screen.
        AppTestState.reset();
    }

    @Test
    public void listsAlbumAndTapOpensPreviewAtPosition() throws Exception {
        AppTestState.albumJpeg("IMG_1.jpg");
        AppTestState.albumJpeg("IMG_2.jpg");
        // Files are written first and loaded afterwards, so the activity sees both from its first
        // layout.
        MediaGallery.getInstance().loadFiles();
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        // Runs the work posted during setup so the RecyclerView lays out its items.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvWarn).getVisibility());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out. This
        // assert then fails with a clear message instead of a NullPointerException on the click.
        assertNotNull("second photo laid out on screen", second);
        second.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        // Position 1 is the second item of the zero-based adapter. The default of -1 exposes a
        // missing extra.
        assertEquals(1, started.getIntExtra("preview", -1));
    }

    @Test
    public void emptyAlbumShowsWarning() {
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvWarn).getVisibility());
    }
}
