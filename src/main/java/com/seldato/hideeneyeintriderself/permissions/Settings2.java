/*
 * Static getters and setters over the app's default SharedPreferences, with one key per setting.
 * The defaults are true for the intruder notification, last-unlock notification and first-time
 * flags, and 0 for the last unlock time and the unlock attempts. Each setter uses apply, so the
 * in-memory value changes at once and the disk write happens later. Each call looks up the
 * preferences from the context it is given, so no state is held in this class.
 */
package com.seldato.hideeneyeintriderself.permissions;

import android.content.Context;
import android.preference.PreferenceManager;

public class Settings2{
    public static boolean isIntruderNotificationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("intruder_notification", true);
    }

    public static boolean isLastUnlockNotificationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("last_unlock_notification", true);
    }

    public static long getLastUnlockTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("last_unlock_time", 0);
    }

    /**
     * OptionDialog stores the selected radio button's index here. 0 therefore means both "first
     * option" and "never set".
     */
    public static int getUnlockAttempts(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("unlock_attempts", 0);
    }

    /**
     * Stays true until setFirstTime(context, false) is called.
     */
    public static boolean isFirstTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("first_time", true);
    }

    public static void setFirstTime(Context context, boolean firstTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_time", firstTime).apply();
    }

    public static void setIntruderNotificationEnabled(Context context, boolean intruderNotificationEnabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("intruder_notification", intruderNotificationEnabled).apply();
    }

    public static void setLastUnlockNotificationEnabled(Context context, boolean lastUnlockNotificationEnabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("last_unlock_notification", lastUnlockNotificationEnabled).apply();
    }

    /**
     * A stored value replaces the default, so getLastUnlockTime returns 0 only until the first
     * write.
     */
    public static void setLastUnlockTime(Context context, long lastUnlockTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_unlock_time", lastUnlockTime).apply();
    }

    /**
     * The value is written as given, with no range check.
     */
    public static void setUnlockAttempts(Context context, int unlockAttempts) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("unlock_attempts", unlockAttempts).apply();
    }
}
