/*
 * Tests the MediaGallery singleton against files in its album folder. loadFiles lists only
 * non-empty files, ordered by name descending. addFile puts an existing file first and ignores a
 * missing one. deleteFile removes the file from disk. resolveMediaUri inserts an unindexed file
 * into the media store under its folder's relative path. Because the singleton is shared,
 * AppTestState.reset() runs before each test.
 */
package com.seldato.hideeneyeintriderself.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.seldato.hideeneyeintriderself.AppTestState;
import com.seldato.hideeneyeintriderself.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaGalleryTest {
    /**
     * Every test sees the same instance, so its list carries over unless it is reset or reloaded.
     */
    private final MediaGallery gallery = MediaGallery.getInstance();

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
    }

    @Test
    public void loadFilesListsNonEmptyFilesNewestNameFirst() throws Exception {
        File a = AppTestState.albumJpeg("IMG_1.jpg");
        File c = AppTestState.albumJpeg("IMG_3.jpg");
        // IMG_2.jpg is created empty and drops out of the list, leaving IMG_3 before IMG_1.
        assertEquals(true, new File(gallery.getAlbumPath(), "IMG_2.jpg").createNewFile());
        gallery.loadFiles();
        assertEquals(Arrays.asList(c.getAbsolutePath(), a.getAbsolutePath()), gallery.getFiles());
    }

    @Test
    public void addFilePutsExistingFileFirstAndIgnoresMissingOne() throws Exception {
        File old = AppTestState.albumJpeg("IMG_9.jpg");
        gallery.loadFiles();
        File added = AppTestState.albumJpeg("IMG_1.jpg");
        // The added file goes first even though IMG_1 sorts after IMG_9 by name descending.
        gallery.addFile(added);
        // A path with no file behind it leaves the list unchanged.
        gallery.addFile(new File(gallery.getAlbumPath(), "IMG_missing.jpg"));
        assertEquals(Arrays.asList(added.getAbsolutePath(), old.getAbsolutePath()), gallery.getFiles());
    }

    @Test
    public void deleteFileRemovesItFromDisk() throws Exception {
        File file = AppTestState.albumJpeg("IMG_1.jpg");
        // With a null second argument the call returns -1. The test checks that value and that the
        // file is gone from disk.
        assertEquals(-1, gallery.deleteFile(file.getAbsolutePath(), null));
        assertFalse(file.exists());
    }

    @Test
    public void unindexedFileIsInsertedUnderItsFolderBelowTheStorageRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = AppTestState.albumJpeg("IMG_1.jpg");
        // The file has not been indexed, so resolution records an insert. The first recorded
        // insert carries RELATIVE_PATH "DCIM/<app_name>/", the album folder below the storage
        // root, trailing slash included.
        MediaGallery.resolveMediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file.getAbsolutePath());
        ContentValues inserted = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/" + app.getString(R.string.app_name) + "/", inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }
}
