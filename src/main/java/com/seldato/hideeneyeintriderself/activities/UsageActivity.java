/*
 * Lists recorded unlock entries from UsageDatabase in a RecyclerView, with an adaptive banner ad
 * and an interstitial on the way back. onCreate loads the banner, wires the back icon, then fills
 * the list once; onResume does not reload it. Leaving tries three options in order. It shows the
 * interstitial cached in AdUtils if there is one, else loads one on the spot when
 * adsLoadingFlgActivity is "1", else finishes straight away.
 * LauncherActivity.eyeUnlockBackInterstitial supplies the unit id.
 */
package com.seldato.hideeneyeintriderself.activities;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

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
import com.seldato.hideeneyeintriderself.adapter.UnlockLogAdapter;
import com.seldato.hideeneyeintriderself.binding.UsageBinding;
import com.seldato.hideeneyeintriderself.model.Entry;
import com.seldato.hideeneyeintriderself.usage.UsageDatabase;

import java.util.ArrayList;

public class UsageActivity extends AppCompatActivity {
    private UsageBinding binding;
    private long lastClickTime = 0;

    AdView adView;
    private FrameLayout adContainer;

    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Screen width in dp, truncated. For example, 1440 px at density 3.5 gives 411.4, so the
        // anchored adaptive banner is 411 dp wide.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = UsageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadBannerAd();

        setupListeners();
        loadUsageList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.screen().apply(getWindow());
    }

    private void setupListeners() {
        binding.backImage.setOnClickListener(v -> onBackButtonClick(v));
    }

    private void onBackButtonClick(View v) {
        // Taps within 1000 ms of the last accepted tap are dropped, so a quick double tap triggers
        // only one back press.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        onBackPressed();
    }



    private void loadBannerAd() {
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The unit id comes from LauncherActivity.bannerUsage. The size is set after attaching but
        // before loadAd.
        adView.setAdUnitId(LauncherActivity.bannerUsage);
        adContainer.addView(adView);

        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void loadUsageList() {
        UsageDatabase db = UsageDatabase.getInstance(this);
        ArrayList<Entry> entries = db.getEntries();

        // The warning text shows only when the database returns no entries; with one or more
        // entries it is hidden.
        int visibility = entries.size() > 0 ? View.GONE : View.VISIBLE;
        binding.warnText.setVisibility(visibility);

        // The divider decoration is added only if the drawable resolves; otherwise the list has no
        // dividers.
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.divider);
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            binding.recyclerView.addItemDecoration(decoration);
        }

        // The adapter gets the list as read once in onCreate.
        UnlockLogAdapter adapter = new UnlockLogAdapter(entries);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {

        // Resets MainActivity.adCounter on every back press, before any ad choice.
        MainActivity.adCounter = 0;
        try {
            // The cached-ad path is skipped when the configured id equals "11", ignoring case.
            if (AdUtils.interstitialAd != null && !LauncherActivity.eyeUnlockBackInterstitial.equalsIgnoreCase("11")) {

                // Set while the ad is up, and cleared again by both closing callbacks.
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
                        // Empties the shared cache once the ad is shown. A new ad is requested
                        // after it closes.
                        AdUtils.interstitialAd = null;
                    }
                });
                AdUtils.interstitialAd.show(this);
            } else if (!LauncherActivity.eyeUnlockBackInterstitial.equalsIgnoreCase("11") && LauncherActivity.adsLoadingFlgActivity.equalsIgnoreCase("1")) {
                // On-the-spot load path. A non-cancelable dialog blocks the screen while the ad
                // loads, using the configured id as the unit id.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();


                InterstitialAd.load(this, LauncherActivity.eyeUnlockBackInterstitial, ConsentSDK.getAdRequest(this),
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

                                // The flag goes up just before showing, and the dialog closes
                                // right after show is called.
                                MyApplication.skipAdOnStart = true;
                                interstitialAd.show(UsageActivity.this);

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // On a failed load, the dialog closes, the cache is refilled for
                                // next time, and the screen closes without an ad.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                AdUtils.loadInterstitialAd(getApplicationContext());
                                finish();
                            }
                        });

            } else {
                // When no ad path applies, the cache is refilled and the screen finishes at once.
                AdUtils.loadInterstitialAd(getApplicationContext());
                finish();
            }
        } catch (Exception e) {
            // An exception in the ad code still refills the cache and finishes the screen.
            AdUtils.loadInterstitialAd(getApplicationContext());
            finish();
        }
    }
}
