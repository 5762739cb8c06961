/*
 * Robolectric tests of how MainActivity handles permission results and launches the storage
 * settings screen. Each test starts from AppTestState.reset() and a freshly set-up MainActivity.
 * answer() presets the activity's granted flag, feeds a result for read storage, write storage and
 * camera, and reads the flag back. The checks show that request code 1000 sets granted from the
 * read and camera results alone, and that other codes leave it as it was.
 */
package com.seldato.hideeneyeintriderself.permissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.seldato.hideeneyeintriderself.AppTestState;
import com.seldato.hideeneyeintriderself.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * answer() passes its read, write and camera results at the same positions, so the result
     * array must line up with this order.
     */
    private static final String[] ASKED = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA};
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean answer(int requestCode, boolean before, int read, int write, int camera) {
        // Each check presets granted to the opposite of its expected value, so a pass shows the
        // callback wrote the flag rather than leaving it alone.
        activity.granted = before;
        activity.onRequestPermissionsResult(requestCode, ASKED, new int[]{read, write, camera});
        return activity.granted;
    }

    @Test
    public void request1000IsGrantedOnlyWhenAllButStorageWriteAreGranted() {
        assertEquals(true, answer(1000, false, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED));
        // Write is denied yet granted becomes true, so the write result does not count for code
        // 1000.
        assertEquals(true, answer(1000, false, PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED));
        assertEquals(false, answer(1000, true, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED));
        assertEquals(false, answer(1000, true, PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_GRANTED));
    }

    @Test
    public void otherRequestCodesLeaveGrantedUntouched() {
        // With code 1, all denied still reads true and all granted still reads false: the flag
        // keeps its preset value.
        assertEquals(true, answer(1, true, PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED));
        assertEquals(false, answer(1, false, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED));
    }

    @Test
    public void storageLauncherOpensTheStorageManagerScreenForResult() {
        activity.storageLauncher.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION));
        // Robolectric records started activities instead of opening them, so the launched intent
        // is read back from the activity's shadow.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
