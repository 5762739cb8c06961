/*
 * A base activity that turns permission outcomes into two abstract callbacks, onPermissionsGranted
 * and onPermissionsDenied. Results come from two sources. The first is runtime permission requests
 * made with request code 1000. The second is the storage-manager settings screen opened through
 * storageLauncher, whose outcome is read from Environment.isExternalStorageManager rather than
 * from the returned result. The public granted field keeps the last runtime evaluation.
 */
package com.seldato.hideeneyeintriderself.permissions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

public abstract class PermissionActivity extends AppCompatActivity {
    public boolean granted;
    /** Subclasses open the storage-manager settings screen with this launcher. */
    protected final ActivityResultLauncher<Intent> storageLauncher;

    public PermissionActivity() {
        // Registered in the constructor because activity-result launchers must be registered
        // before the activity starts.
        storageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (Environment.isExternalStorageManager()) {
                    // This path has no permission array, so subclasses receive null here.
                    onPermissionsGranted(null);
                } else {
                    onPermissionsDenied();
                }
            }
        });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code produce no callback.
        if (requestCode == 1000) {
            // Stops at the first denial. With an empty permissions array the loop does not run, so
            // granted keeps its previous value, which starts as false. For example, on API 30, a
            // denied WRITE_EXTERNAL_STORAGE plus a granted CAMERA gives true.
            for (int i = 0; i < permissions.length; i++) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                } else {
                    // Above API 28 a denied WRITE_EXTERNAL_STORAGE is ignored
                    granted = permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                if (!granted) break;
            }
            if (granted) {
                onPermissionsGranted(permissions);
            } else {
                onPermissionsDenied();
            }
        }
    }

    public abstract void onPermissionsGranted(String[] permissions);

    public abstract void onPermissionsDenied();
}
