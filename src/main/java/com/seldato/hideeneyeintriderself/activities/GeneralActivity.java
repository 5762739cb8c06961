/*
 * Settings screen for intruder detection. It turns this app's device admin on or off and keeps
 * ThirdEyeService running only while admin is active. It also shows unlock-attempt,
 * last-unlock-time and unlock-log entries built from Settings2 values. On each resume the texts
 * are rebuilt first. Then refreshServiceState runs, which on Android M and later requires overlay
 * permission and otherwise sends the user to its settings page. Tapping the attempts entry opens
 * OptionDialog, whose listener redraws the texts, and tapping the log entry opens UsageActivity.
 */
package com.seldato.hideeneyeintriderself.activities;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.admin.DeviceAdminReceiverClass;
import com.seldato.hideeneyeintriderself.binding.ActivityGeneralBinding;
import com.seldato.hideeneyeintriderself.dialogs.OptionDialog;
import com.seldato.hideeneyeintriderself.permissions.Settings2;
import com.seldato.hideeneyeintriderself.service.ThirdEyeService;

import com.appkit.ui.helper.UiHelper;

import java.util.Calendar;

public class GeneralActivity extends AppCompatActivity {

    AdView adView;
    private ActivityGeneralBinding binding;
    private FrameLayout adContainer;
    /**
     * Shared by the back, attempts and log handlers, so an accepted tap on any of them blocks all
     * three for 1000 ms.
     */
    private long lastClickTime = 0;

    /**
     * When admin is active, the service is stopped, admin is removed and the image is unselected.
     * Otherwise the system add-admin screen opens. Its result is not read here; onResume on return
     * resyncs the image and the service from isAdminActive.
     */
    private void toggleDeviceAdmin() {
        if (isAdminActive()) {
            ThirdEyeService.setServiceRunning(this, false);

            getDevicePolicyManager().removeActiveAdmin(getAdminComponent());
            binding.intruderImage.setSelected(false);
        } else {
            final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            // EXTRA_DEVICE_ADMIN names DeviceAdminReceiverClass as the component to activate.
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdminComponent());
            startActivity(intent);
        }
    }

    private void openOverlaySettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        startActivity(intent);
    }

    private boolean canDrawOverlays() {
        return Settings.canDrawOverlays(this);
    }

    private ComponentName getAdminComponent() {
        return new ComponentName(this, DeviceAdminReceiverClass.class);
    }

    private DevicePolicyManager getDevicePolicyManager() {
        return (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /**
     * Converts the screen width to dp by dividing widthPixels by density and truncating: 720 px at
     * density 2.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupListeners() {
        binding.backButton.setOnClickListener(this::onBackButtonClicked);
        binding.attemptsText.setOnClickListener(this::onAttemptsClicked);
        binding.unlockLogText.setOnClickListener(this::onUsageClicked);
    }

    private boolean isAdminActive() {
        return getDevicePolicyManager().isAdminActive(getAdminComponent());
    }

    private void onBackButtonClicked(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        onBackPressed();
    }

    private void onAttemptsClicked(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        showAttemptsDialog();
    }

    private void onUsageClicked(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        openUsageActivity();
    }

    /**
     * Toggles at once without checking lastClickTime.
     */
    private void onAdminToggleClicked(View v) {
        toggleDeviceAdmin();
    }

    private void setupAdView() {
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The ad unit comes from LauncherActivity.bannerGeneral. The unit id and size are set
        // before loadAd, as AdView requires.
        adView.setAdUnitId(LauncherActivity.bannerGeneral);
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void openUsageActivity() {
        Intent usageIntent = new Intent(this, UsageActivity.class);
        startActivity(usageIntent);
    }

    private void showAttemptsDialog() {
        OptionDialog optionDialog = new OptionDialog(this);
        // updateStatusTexts is the dialog's listener, so the texts are redrawn whenever the dialog
        // calls back.
        optionDialog.showWithListener(this::updateStatusTexts);
    }

    /**
     * 12-hour format with minutes padded to two digits: 14:07 gives "2:07 PM", 00:05 gives
     * "12:05 AM".
     */
    private String formatTime(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        // Calendar.HOUR runs from 0 to 11, and AM_PM gives the half of the day.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int am = calendar.get(Calendar.AM_PM);

        return "" + (hour == 0 ? 12 : hour) + ":" + (minute > 9 ? minute : "0" + minute) + " " + (am == Calendar.AM ? "AM" : "PM");
    }

    private void refreshServiceState() {
        // Without overlay permission on M and later, this opens the settings page and returns. The
        // image state, its click listener and the service are left untouched, and the next
        // onResume checks again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canDrawOverlays()) {
            openOverlaySettings();
            return;
        }

        binding.intruderImage.setSelected(isAdminActive());
        // The listener is attached here rather than in setupListeners, so the image responds to
        // taps only after the overlay check passes.
        binding.intruderImage.setOnClickListener(this::onAdminToggleClicked);

        // On the first run the image is shown as selected even when admin is not yet active. The
        // flag is then cleared so this happens only once.
        if (Settings2.isFirstTime(this)) {
            Settings2.setFirstTime(this, false);
            binding.intruderImage.setSelected(true);
        }

        // The service runs exactly when admin is active, matching what toggleDeviceAdmin does on
        // removal.
        ThirdEyeService.setServiceRunning(this, isAdminActive());
    }

    /**
     * Each entry is a bold title above small text tinted #9C91E3, rendered through Html.fromHtml.
     */
    private void updateStatusTexts() {
        String intruderStatus = "<b>" + getString(R.string.intruder_detection) + "</b>" + "<br/><small>" + "<font color=#9C91E3>" + getString(R.string.intruder_detection_desc) + "</font></small>";
        int unlockAttempts = Settings2.getUnlockAttempts(this);
        // The stored attempts count is shown plus one: a stored 2 appears as 3.
        String attemptsStatus = "<b>" + getString(R.string.number_unlock_attempts) + "</b>" + "<br/><small>" + "<font color=#9C91E3>" + getString(R.string.number_unlock_attempts_desc, unlockAttempts + 1) + "</font></small>";
        long unlockTime = Settings2.getLastUnlockTime(this);
        // A stored time of 0 means no unlock has been recorded and selects the default text.
        // Otherwise formatTime supplies the time, so 23:30 shows as "11:30 PM".
        String unlockTimeStatus = "<b>" + getString(R.string.last_unlock_time) + "</b>" + "<br/><small>" + "<font color=#9C91E3>" + ((unlockTime == 0) ? getString(R.string.last_unlock_time_desc_default) : getString(R.string.last_unlock_time_desc, formatTime(unlockTime))) + "</font></small>";
        String unlockLogStatus = "<b>" + getString(R.string.unlock_log) + "</b>" + "<br/><small>" + "<font color=#9C91E3>" + getString(R.string.unlock_log_desc) + "</font></small>";

        binding.intruderText.setText(Html.fromHtml(intruderStatus));
        binding.attemptsText.setText(Html.fromHtml(attemptsStatus));
        binding.unlockTimeText.setText(Html.fromHtml(unlockTimeStatus));
        binding.unlockLogText.setText(Html.fromHtml(unlockLogStatus));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGeneralBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();
        setupAdView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.screen().apply(getWindow());

        // The texts are built before refreshServiceState, so they are filled even when that method
        // leaves early for the overlay settings.
        updateStatusTexts();
        refreshServiceState();
    }

}
