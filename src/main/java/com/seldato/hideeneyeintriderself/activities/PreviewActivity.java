/*
 * Shows the files held by the MediaGallery singleton as swipeable pages, lets the user delete the
 * page on screen, and puts an interstitial ad in front of leaving. onCreate loads an adaptive
 * banner, reads the starting page from the launching intent, then builds the pager from a copy of
 * the gallery's file list. A delete goes through a confirm dialog and MediaGallery.deleteFile, and
 * its result code reaches handleDeleteResult. That method trims the gallery list and rebuilds the
 * pager. Back navigation ends in finish() once an interstitial closes, fails, or is skipped.
 */
package com.seldato.hideeneyeintriderself.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.appkit.ui.dialog.ConfirmDialog;
import com.appkit.ui.helper.UiHelper;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.seldato.hideeneyeintriderself.AdUtils;
import com.seldato.hideeneyeintriderself.MyApplication;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.adapter.PreviewPagerAdapter;
import com.seldato.hideeneyeintriderself.binding.PreviewBinding;
import com.seldato.hideeneyeintriderself.media.MediaGallery;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends AppCompatActivity {

    private PreviewBinding binding;
    /**
     * Snapshot of the gallery's file paths that backs the pager. refreshPages replaces it with a
     * new copy each time, so it is a different list object from the one MediaGallery returns.
     */
    private List<String> pagePaths = new ArrayList<>();
    /**
     * Index of the page to select. It starts from the "preview" intent extra, the page listener
     * updates it, and a successful delete moves it back one page.
     */
    private int position;
    /**
     * Time of the last accepted back tap, in SystemClock.elapsedRealtime milliseconds, used for a
     * one-second debounce.
     */
    private long lastClickTime = 0;

    AdView adView;
    private FrameLayout adContainer;

    /**
     * Keeps position in step with the page the user swipes to. Scroll events are ignored.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            position = pos;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. Its result code is routed to handleDeleteResult the same way
     * as a direct return value from deleteFile.
     */
    private final ActivityResultLauncher<IntentSenderRequest> deleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> onDeleteResult(result));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setupListeners must run before refreshPages because it reads the starting position that
        // refreshPages selects.
        loadBannerAd();
        setupListeners();

        refreshPages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.screen().apply(getWindow());
    }



    private void loadBannerAd() {
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(LauncherActivity.bannerPreview);
        adContainer.addView(adView);

        // The size is set before loadAd, since an AdView needs its size before a request.
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts the screen width from pixels to dp, truncating. For example, 1080 px at density
        // 2.75 gives 392.7, so 392 dp, which becomes the anchored adaptive banner's width.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupListeners() {
        // Reads the page to open first. Without the "preview" extra the pager starts at page 0.
        position = getIntent().getIntExtra("preview", 0);

        binding.deleteImage.setOnClickListener(v -> onDeleteButtonClick(v));
        binding.backImage.setOnClickListener(v -> onBackButtonClick(v));
    }

    private void showDeleteDialog() {
        ConfirmDialog.Factory.Builder builder = UiHelper.dialogs().confirm().builder();
        builder.setOnClickListener((dialog, which) -> onDeleteConfirmed(dialog, which));
        builder.show(this);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Uses the pager's current item rather than the position field, so the file deleted is
            // the one on screen.
            int pos = binding.viewPager.getCurrentItem();
            // The returned int is treated as an Activity result code. deleteLauncher is handed
            // along so that a result can also arrive later through onDeleteResult.
            int result = MediaGallery.getInstance().deleteFile(pagePaths.get(pos), deleteLauncher);

            handleDeleteResult(result);
        }
    }

    private void onDeleteButtonClick(View v) {
        showDeleteDialog();
    }

    private void onBackButtonClick(View v) {
        // Ignores taps within 1000 ms of the last accepted one. A tap at 5000 ms is accepted, one
        // at 5600 ms is dropped, and one at 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        onBackPressed();
    }

    private void onDeleteResult(ActivityResult activityResult) {
        handleDeleteResult(activityResult.getResultCode());
    }

    private void refreshPages() {
        pagePaths.clear();
        // Copies the gallery list after any removal, so the new adapter sees the current files.
        pagePaths = new ArrayList<>(MediaGallery.getInstance().getFiles());

        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getLayoutInflater(), pagePaths);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        binding.viewPager.setCurrentItem(position);

        // Selecting page 0 on a pager already at 0 may report no page change, so the listener is
        // called directly to keep position consistent.
        if (position == 0) {
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED produce a toast. Any other code changes nothing.
     */
    private void handleDeleteResult(int result) {
        if (result == Activity.RESULT_OK) {
            int currentPosition = binding.viewPager.getCurrentItem();

            // Skips the removal when the index is past the end of the snapshot. The removal
            // applies to the list that MediaGallery.getFiles returns, which the next refreshPages
            // copies.
            if (currentPosition < pagePaths.size()) {
                MediaGallery.getInstance().getFiles().remove(currentPosition);
            }

            // With nothing left to preview, the screen closes instead of rebuilding an empty
            // pager.
            if (MediaGallery.getInstance().getFiles().size() == 0) {
                finish();
            } else {
                // Selects the page before the deleted one. Deleting page 3 shows page 2
                // afterwards, while deleting page 0 stays on page 0, which now holds the next
                // file.
                if (currentPosition == 0) {
                    position = 0;
                } else {
                    position = currentPosition - 1;
                }

                refreshPages();
            }

            Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
        } else if (result == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "Failed to delete", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Resets the shared counter in MainActivity on every back press, before any ad decision.
        MainActivity.adCounter = 0;
        try {
            // First choice is the interstitial already cached in AdUtils. It is shown unless this
            // screen's configured id equals the string "11", ignoring case.
            if (AdUtils.interstitialAd != null && !LauncherActivity.eyePhotoViewInterstitial.equalsIgnoreCase("11")) {

                // Raised while the ad is on screen, and lowered again in both the dismiss and the
                // failure callback.
                MyApplication.skipAdOnStart = true;

                AdUtils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MyApplication.skipAdOnStart = false;
                        AdUtils.loadInterstitialAd(getApplicationContext());
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MyApplication.skipAdOnStart = false;
                        AdUtils.loadInterstitialAd(getApplicationContext());
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clears the shared cache once the ad is shown so the same ad object is
                        // not shown twice. A replacement is requested after it closes.
                        AdUtils.interstitialAd = null;
                    }
                });
                AdUtils.interstitialAd.show(this);
            } else if (!LauncherActivity.eyePhotoViewInterstitial.equalsIgnoreCase("11") && LauncherActivity.adsLoadingFlgActivity.equalsIgnoreCase("1")) {
                // Second choice, used when nothing is cached, the id is not "11" and
                // adsLoadingFlgActivity is "1". A non-cancelable progress dialog covers a fresh
                // load that uses the same configured string as the ad unit id.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();


                InterstitialAd.load(this, LauncherActivity.eyePhotoViewInterstitial, ConsentSDK.getAdRequest(this),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAd(getApplicationContext());
                                        finish();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAd(getApplicationContext());
                                        finish();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });

                                // The flag is raised just before showing. The dialog stays up for
                                // the whole load and is dismissed only after show is called.
                                MyApplication.skipAdOnStart = true;
                                interstitialAd.show(PreviewActivity.this);

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // On a failed load the dialog closes, a cached ad is requested for
                                // later, and the screen closes without an ad.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                AdUtils.loadInterstitialAd(getApplicationContext());
                                finish();
                            }
                        });

            } else {
                // When no ad path applies, the cache is refilled and the screen closes at once.
                AdUtils.loadInterstitialAd(getApplicationContext());
                finish();
            }
        } catch (Exception e) {
            // Any exception in the ad code still refills the cache and finishes, so an error does
            // not keep the user on this screen.
            AdUtils.loadInterstitialAd(getApplicationContext());
            finish();
        }
    }
}
