/*
 * Keeps a process-wide list of absolute image paths from the app's DCIM album, and maps such paths
 * to MediaStore content URIs so they can be deleted. One shared instance, made on the first
 * getInstance call, owns the list: loadFiles rebuilds it from the album folder in descending name
 * order, and addFile puts a new file at the front. setApplication must run first, because album
 * lookup, URI resolution and deletion all read the static Application. Deletion tries the plain
 * file first, then the MediaStore row, and asks the user for consent when the platform requires
 * it.
 */
package com.seldato.hideeneyeintriderself.media;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.seldato.hideeneyeintriderself.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaGallery {

    /**
     * Set through setApplication. Every static and instance method that needs a ContentResolver or
     * string resources reads it.
     */
    private static Application application;
    private static MediaGallery instance;

    /**
     * Absolute paths, newest first: loadFiles sorts them descending and addFile inserts at index
     * 0. getFiles returns this same list object, so callers see later changes.
     */
    private final ArrayList<String> files = new ArrayList<>();

    public static Application getApplication() {
        return application;
    }

    /**
     * Creates the shared instance on the first call. Later calls return the same object and
     * therefore the same file list.
     */
    public static MediaGallery getInstance() {
        if (instance == null) {
            instance = new MediaGallery();
        }
        return instance;
    }

    /**
     * Returns collection/_ID for a row whose DATA column equals the path. If no row matches but
     * the file is on disk, it inserts a row and returns the new URI. If the file is missing, it
     * returns null.
     */
    public static Uri resolveMediaUri(Uri collection, String path) {
        if(path.contains("file://")) path = path.replace("file://", "");
        File data = new File(path);
        Cursor cursor = getApplication()
                .getContentResolver()
                .query(collection, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                        new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Stays -1 if the _ID column is absent, which gives a URI ending in /-1.
            int id = -1;
            int idx = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            if (idx >= 0) {
                id = cursor.getInt(idx);
            }
            // The cursor is closed on both paths: here after a match, and just below when no row
            // matched.
            cursor.close();
            return Uri.withAppendedPath(collection, "" + id);
        }
        if (cursor != null) cursor.close();

        if (data.exists()) {
            // From Q on, the row is described by display name, MIME type and relative folder
            // rather than by the raw path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = getApplication().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, data.getName());
                // Every row inserted here is labelled image/jpeg, whatever the file's extension.
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH is the file's folder below the storage root (the folder that holds
                // DCIM), e.g. "DCIM/<app name>/".
                File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
                // If the parent folder is not under the storage root, URI.relativize returns the
                // parent URI unchanged rather than a relative path.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, root.toURI().relativize(data.getParentFile().toURI()).getPath());
                // The row is inserted with IS_PENDING 1 and then updated to 0, so it only becomes
                // visible to other apps after the second step.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                Uri uri = contentResolver.insert(collection, contentValues);

                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                contentResolver.update(uri, contentValues, null, null);
                return uri;
            } else {
                // Before Q, the row is keyed by the absolute path alone.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                return getApplication().getContentResolver().insert(collection, values);
            }
        }

        return null;
    }

    public static void setApplication(Application application) {
        MediaGallery.application = application;
    }


    /**
     * Null rebuilds the whole list from disk. A file that no longer exists is ignored, and an
     * existing one goes to the front without any check for duplicates.
     */
    public void addFile(File file) {
        if(file == null) {
            loadFiles();
        } else {
            if (!file.exists()) return;
            files.add(0, file.getAbsolutePath());
        }
    }

    /**
     * Returns Activity.RESULT_OK (-1) when exactly one row was deleted. Returns RESULT_CANCELED
     * (0) when nothing was deleted, setApplication hasn't run, or the path can't be resolved. On a
     * SecurityException it returns 1 instead, after launching a system consent request through
     * callback when one can be built; the final outcome then arrives through that launcher.
     */
    public int deleteMedia(Uri collection, String path, ActivityResultLauncher<IntentSenderRequest> callback) {
        int delete = Activity.RESULT_CANCELED;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (getApplication() == null) return Activity.RESULT_CANCELED;
        ContentResolver contentResolver = getApplication().getContentResolver();
        // For a file that exists but has no row yet, this first inserts one, so there is a row to
        // delete.
        Uri uri = resolveMediaUri(collection, path);
        if (uri == null) return Activity.RESULT_CANCELED;
        PendingIntent pendingIntent = null;
        try {
            int rowsCount = contentResolver.delete(uri, null, null);
            if (rowsCount == 1) delete = Activity.RESULT_OK;
        } catch (SecurityException e) {
            // From R, createDeleteRequest builds a consent prompt for the URI. On Q, only a
            // RecoverableSecurityException carries a user action, and below Q no prompt is made.
            if (sdkVersion >= Build.VERSION_CODES.R) {
                ArrayList<Uri> imagesToDelete = new ArrayList<>();
                imagesToDelete.add(uri);
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, imagesToDelete);
            } else if (sdkVersion >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                pendingIntent = ((RecoverableSecurityException) e).getUserAction().getActionIntent();
            }
            if (pendingIntent != null) {
                IntentSender sender = pendingIntent.getIntentSender();
                callback.launch(new IntentSenderRequest.Builder(sender).build());
            }
            return 1;
        }
        return delete;
    }

    /**
     * Returns RESULT_OK only when the direct File.delete succeeds. Otherwise, including when the
     * file is already missing, it falls back to deleteMedia and returns what deleteMedia returns.
     */
    public int deleteFile(String path, ActivityResultLauncher<IntentSenderRequest> callback) {
        if(!new File(path).delete()) {
            return deleteMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, callback);
        }
        return Activity.RESULT_OK;
    }

    /**
     * Builds DCIM/<app_name> under public storage and creates it if needed. The path is returned
     * whether or not mkdirs succeeds; before setApplication the result is "".
     */
    public String getAlbumPath() {
        if (getApplication() == null) return "";
        String albumName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + getApplication().getString(R.string.app_name);
        File album = new File(albumName);
        if (!album.exists()) album.mkdirs();
        return album.getAbsolutePath();
    }


    public ArrayList<String> getFiles() {
        return files;
    }


    /**
     * Clears and refills the list from the album folder, skipping zero-length files. When
     * getAlbumPath returns "", the folder check fails and the list stays empty.
     */
    public void loadFiles() {
        files.clear();
        File dir = new File(getAlbumPath());
        if (dir.exists()) {
            File[] list = dir.listFiles();
            if (list != null) {
                for (File file : list) {
                    if(file.length() > 0) {
                        files.add(file.getAbsolutePath());
                    }
                }
            }

            // Sorts full paths in descending string order, so for example .../IMG_20.jpg comes
            // before .../IMG_10.jpg.
            Collections.sort(files, Collections.reverseOrder());
        }
    }

}
