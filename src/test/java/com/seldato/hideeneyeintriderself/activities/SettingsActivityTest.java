/*
 * Checks the two notification toggles on the settings screen. After AppTestState.reset() both
 * start selected. Each click flips its view's selected state and writes the new value through to
 * Settings2. A second activity built afterwards reads the stored values, not state held in the
 * first one.
 */
package com.seldato.hideeneyeintriderself.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.seldato.hideeneyeintriderself.AppTestState;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.permissions.Settings2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
    }

    @Test
    public void togglesStartFromAndStoreToSettings() {
        Context app = RuntimeEnvironment.getApplication();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View lastUnlock = activity.findViewById(R.id.ivLastUnlock);
        View intruder = activity.findViewById(R.id.ivIntruderNotification);
        // With no stored preference after the reset, both settings read as enabled.
        assertTrue(lastUnlock.isSelected());
        assertTrue(intruder.isSelected());

        lastUnlock.performClick();
        assertFalse(lastUnlock.isSelected());
        assertFalse(Settings2.isLastUnlockNotificationEnabled(app));
        // Turning off one toggle leaves the other setting untouched.
        assertTrue(Settings2.isIntruderNotificationEnabled(app));
        intruder.performClick();
        assertFalse(Settings2.isIntruderNotificationEnabled(app));

        // The new instance shows both off, which proves the values were stored and are read back
        // at creation.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(reopened.findViewById(R.id.ivLastUnlock).isSelected());
        assertFalse(reopened.findViewById(R.id.ivIntruderNotification).isSelected());

        // Clicks on the first instance still store true again, so the stored value follows
        // whichever view was clicked last.
        lastUnlock.performClick();
        intruder.performClick();
        assertTrue(lastUnlock.isSelected());
        assertTrue(Settings2.isLastUnlockNotificationEnabled(app));
        assertTrue(Settings2.isIntruderNotificationEnabled(app));
    }
}
