/*
 * Tests the screen that controls intruder detection: the unlock-attempt chooser, the device-admin
 * toggle that starts or stops ThirdEyeService, the overlay-permission redirect, and the
 * last-unlock text. open grants the overlay permission and moves the clock before building the
 * activity, so the screen takes its normal path. Service starts and stops are read from the
 * application shadow in the order they happened.
 */
package com.seldato.hideeneyeintriderself.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.admin.DeviceAdminReceiverClass;
import com.seldato.hideeneyeintriderself.permissions.Settings2;
import com.seldato.hideeneyeintriderself.service.ThirdEyeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GeneralActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<GeneralActivity> open() {
        // With the permission granted, the screen skips the overlay-settings redirect that the
        // third test expects otherwise.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return Robolectric.buildActivity(GeneralActivity.class).setup();
    }

    private static String text(GeneralActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void attemptsDialogStoresTheChoiceAndTheTextShowsItPlusOne() {
        GeneralActivity activity = open().get();
        activity.findViewById(R.id.tvAttempts).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.rg);
        // Child 2 is the third radio button. Picking it must store 2 and close the dialog, and the
        // text must then show 2 + 1 = 3, the failure count at which DeviceAdminReceiverClass asks
        // for a photo.
        group.getChildAt(2).performClick();

        assertEquals(2, Settings2.getUnlockAttempts(app));
        assertFalse(dialog.isShowing());
        assertTrue(text(activity, R.id.tvAttempts), text(activity, R.id.tvAttempts).contains(app.getString(R.string.number_unlock_attempts_desc, 3)));
    }

    @Test
    public void adminToggleStartsAndStopsTheService() {
        ActivityController<GeneralActivity> controller = open();
        GeneralActivity activity = controller.get();
        // With no admin active, opening the screen stops the service.
        assertEquals(ThirdEyeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        activity.findViewById(R.id.ivIntruder).performClick();
        // While admin is not active, a tap asks the system to add the device admin rather than
        // toggling anything itself.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(activity).getNextStartedActivity().getAction());

        ComponentName admin = new ComponentName(app, DeviceAdminReceiverClass.class);
        // The shadow marks the receiver active, as if the user had accepted. Pausing and resuming
        // makes the screen read the admin status again.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        controller.pause().resume();
        assertTrue(activity.findViewById(R.id.ivIntruder).isSelected());
        // Once admin is active, the icon is selected and the service is started.
        assertEquals(ThirdEyeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A second tap removes the admin, deselects the icon and stops the service.
        activity.findViewById(R.id.ivIntruder).performClick();
        assertFalse(activity.findViewById(R.id.ivIntruder).isSelected());
        assertFalse(((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(admin));
        assertEquals(ThirdEyeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withoutOverlayPermissionItOpensItsSettingsAndLeavesTheService() {
        // Without overlay permission the screen opens the overlay settings and neither starts nor
        // stops the service.
        ShadowSettings.setCanDrawOverlays(false);
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void lastUnlockTimeIsShownOnA12HourClock() {
        // With no unlock time stored, the screen shows the default text; this is the same zero
        // case ThirdEyeService checks.
        assertTrue(text(open().get(), R.id.tvUnlockTime).contains(app.getString(R.string.last_unlock_time_desc_default)));

        // Hour and minute pairs with the expected text: 00:05 becomes 12:05 AM, 12:30 stays 12:30
        // PM, and 14:07 becomes 2:07 PM, with no leading zero on the hour.
        int[][] times = {{0, 5}, {12, 30}, {14, 7}};
        String[] shown = {"12:05 AM", "12:30 PM", "2:07 PM"};
        for (int i = 0; i < times.length; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, times[i][0]);
            calendar.set(Calendar.MINUTE, times[i][1]);
            // A fresh activity is opened after each value is stored, and its text must contain the
            // expected time.
            Settings2.setLastUnlockTime(app, calendar.getTimeInMillis());
            assertTrue(shown[i], text(open().get(), R.id.tvUnlockTime).contains(shown[i]));
        }
    }
}
