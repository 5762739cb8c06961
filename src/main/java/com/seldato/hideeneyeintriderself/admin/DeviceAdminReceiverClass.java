/*
 * Acts as the device-admin receiver for failed screen unlocks and, on exactly one value of the
 * failure count, asks ThirdEyeService to take an intruder photo.
 */
package com.seldato.hideeneyeintriderself.admin;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.seldato.hideeneyeintriderself.permissions.Settings2;
import com.seldato.hideeneyeintriderself.service.ThirdEyeService;

/**
 * Device-admin hook for failed unlocks. The photo is taken when the failed attempts reach the
 * stored attempts + 1, the count shown in GeneralActivity.
 */
public class DeviceAdminReceiverClass extends DeviceAdminReceiver {

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The test is equality, not >=, so a run of failures asks for only one photo. With a
        // stored value of 2, the third failed attempt requests it and the fourth and later do not.
        if (manager.getCurrentFailedPasswordAttempts() == Settings2.getUnlockAttempts(context) + 1) {
            ThirdEyeService.takeIntruderPhoto(context);
        }
    }
}
