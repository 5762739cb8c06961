/*
 * This activity is the home menu. It inflates the layout, loads one native ad into a card, and
 * sends five buttons to other screens. Opening the general, creation or settings screen passes
 * through an interstitial gate: a static counter shared by all instances shows an ad on even
 * counts, either using the interstitial held in AdUtils or loading one on the spot behind a
 * progress dialog, and every outcome ends by starting the target activity. The general and
 * creation buttons first need all listed permissions, or they start the system request.
 * MyApplication.skipAdOnStart is set true just before an interstitial is shown and false when it
 * closes or fails to show.
 */
package com.seldato.hideeneyeintriderself.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seldato.hideeneyeintriderself.AdUtils;
import com.seldato.hideeneyeintriderself.MyApplication;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.binding.ActivityMainBinding;
import com.seldato.hideeneyeintriderself.dialogs.RateDialog;
import com.seldato.hideeneyeintriderself.permissions.PermissionActivity;

import com.appkit.ui.helper.UiHelper;

public class MainActivity extends PermissionActivity {

    /**
     * View binding inflated in onCreate and used to wire the five menu buttons.
     */
    private ActivityMainBinding binding;
    /**
     * Permissions checked together by hasPermissions and requested together by askForPermissions;
     * set once in onCreate.
     */
    private String[] permissions;
    /**
     * Card that holds the native ad; it stays GONE until an ad has loaded and been populated.
     */
    private FrameLayout nativeAdsContainer;
    /**
     * Kept as a field because the load listener calls adLoader.isLoading() on this same instance.
     */
    private AdLoader adLoader;
    /**
     * Native ad layout whose asset views are registered in setupNativeAdView and filled in
     * populateNativeAdView.
     */
    public NativeAdView nativeAdView;

    /**
     * Static, so the count carries over across instances of this activity; each gated navigation
     * increments it, and an ad is tried only when it is even.
     */
    public static int adCounter = 0;
    /**
     * Compared case-insensitively with "0"; while it matches, the counter is reset before each
     * gated navigation, so every such click takes the ad path.
     */
    public static String adFrequency = "0";
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds; shared by all
     * five buttons.
     */
    private long lastClickTime = 0;

    /**
     * Opens the rating dialog; the callback ignores the result, so nothing here changes after the
     * dialog closes.
     */
    private void showRateDialog() {
        RateDialog rateDialog = new RateDialog(MainActivity.this);
        rateDialog.showWithCallback(result -> {
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added to the window before super.onCreate and setContentView, so
        // the layout is first drawn without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Both branches list the same three permissions (read storage, write storage, camera), so
        // the array does not depend on the SDK level.
        permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA,
                }
                :
                new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA
                };

        nativeAdsContainer = findViewById(R.id.flNativeAds);
        // Hidden at start so an empty card never shows; onNativeAdLoaded makes it visible.
        nativeAdsContainer.setVisibility(View.GONE);
        // Registers the ad asset views and starts the native ad load in a single step.
        setupNativeAdView();

        // loadNativeAd has just made the logo INVISIBLE, so this check runs after it to show the
        // logo again when there is no active connection.
        if (!isNetworkAvailable()) {
            findViewById(R.id.ivLogo).setVisibility(View.VISIBLE);
        }

        setupClickListeners();
    }

    /**
     * Request code 1. The grant and denial overrides below are empty, so the user must tap the
     * button again after answering.
     */
    private void askForPermissions() {
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    /**
     * Each asset view is registered before any ad arrives, because populateNativeAdView reads and
     * casts these same views through the getters; an unregistered view would come back null there.
     */
    private void setupNativeAdView() {
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        loadNativeAd();
    }

    private void setupClickListeners() {
        binding.generalButton.setOnClickListener(this::onGeneralClick);
        binding.creationButton.setOnClickListener(this::onCreateClick);
        binding.settingsButton.setOnClickListener(this::onSettingsClick);
        binding.rateButton.setOnClickListener(this::onRateClick);
        binding.privacyButton.setOnClickListener(this::onPrivacyClick);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline here,
     * as does a network that exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // Ignores clicks that come within one second of the previous accepted click.
    private boolean preventDoubleClick() {
        // A click counts only if at least 1000 ms have passed since the last accepted click.
        // Example: accepted at 5000, tap at 5600 gives 600 < 1000 and is ignored without updating
        // lastClickTime, so a tap at 6000 is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Gated by the shared debounce, then by the permissions; only when all permissions are granted
     * does the interstitial gate run.
     */
    private void onGeneralClick(View view) {
        if (preventDoubleClick()) return;
        if (hasPermissions()) {
            showAdThenGeneral();
        } else {
            askForPermissions();
        }
    }

    /**
     * Same permission gate as the general button, leading to the creation screen.
     */
    private void onCreateClick(View view) {
        if (preventDoubleClick()) return;
        if (hasPermissions()) {
            showAdThenCreation();
        } else {
            askForPermissions();
        }
    }

    /**
     * Settings needs no permission; it goes straight through the debounce into the interstitial
     * gate.
     */
    private void onSettingsClick(View view) {
        if (preventDoubleClick()) return;
        showAdThenSettings();
    }

    private void onRateClick(View view) {
        if (preventDoubleClick()) return;
        showRateDialog();
    }

    private void onPrivacyClick(View view) {
        if (preventDoubleClick()) return;
        openPrivacyPolicy();
    }


    /**
     * The logo is hidden while loading and shown again only from onAdFailedToLoad, so the card and
     * the logo do not take turns on screen.
     */
    private void loadNativeAd() {
        findViewById(R.id.ivLogo).setVisibility(View.INVISIBLE);

        // Video ads in the native card start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The ad unit id is read from a static field on LauncherActivity when this loader is
        // built.
        adLoader = new AdLoader.Builder(this, LauncherActivity.nativeIdMain)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        findViewById(R.id.ivLogo).setVisibility(View.VISIBLE);
                        Log.i("TAG", "onAdFailedToLoad: ");
                    }
                })
                .withNativeAdOptions(adOptions)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The card is shown and filled only once the loader reports that it is no
                        // longer loading.
                        if (!adLoader.isLoading()) {
                            nativeAdsContainer.setVisibility(View.VISIBLE);
                            populateNativeAdView(nativeAd, nativeAdView);
                        }
                    }
                })
                .build();

        // The request object comes from ConsentSDK.getAdRequest for this activity; a single ad is
        // requested.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Gate before CreationActivity. On an even count it shows an interstitial; on an odd count it
     * navigates directly. Example with adFrequency "2": counter 0 shows the ad and becomes 1, the
     * next click navigates directly and makes it 2, and the click after that shows the ad again.
     */
    private void showAdThenCreation() {
        if (adFrequency.equalsIgnoreCase("0")) {
            adCounter = 0;
        }
        // Because adFrequency "0" reset the counter just above, the ad path is taken on every
        // click while it is "0".
        if (adCounter % 2 == 0) {
            try {
                // The interstitial already held in AdUtils is used unless it is null or the home
                // interstitial id equals "11"; in either of those cases the code goes down the
                // load-now path.
                if (AdUtils.interstitialAd == null || LauncherActivity.eyeHomeInterstitial.equalsIgnoreCase("11")) {
                    // An ad is loaded on demand only if the id is not "11" and adsLoadingFlg is
                    // "1"; otherwise the else branch calls AdUtils.loadInterstitialAd and opens
                    // the screen with no ad.
                    if (!LauncherActivity.eyeHomeInterstitial.equalsIgnoreCase("11") && LauncherActivity.adsLoadingFlg.equalsIgnoreCase("1")) {
                        // The dialog cannot be cancelled, so the user cannot act while the ad
                        // loads; it is dismissed in both load callbacks.
                        ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();
                        // This ad is not stored in AdUtils. Each of its callbacks calls
                        // AdUtils.loadInterstitialAd and then starts CreationActivity, so
                        // navigation happens on dismiss, on show failure, or on load failure.
                        InterstitialAd.load(this, LauncherActivity.eyeHomeInterstitial, ConsentSDK.getAdRequest(this), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ad) {
                                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAd(getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), CreationActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAd(getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), CreationActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }
                                });
                                // The flag goes up before show() and comes down in the dismiss or
                                // show-failure callback, so it stays true for as long as the ad is
                                // on screen.
                                MyApplication.skipAdOnStart = true;
                                ad.show(MainActivity.this);
                                // The dialog is dismissed only after show() has been called;
                                // isShowing guards against a dialog that is already gone.
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // A failed load still leads to the screen, so the button never
                                // leaves the user stuck on the menu.
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                AdUtils.loadInterstitialAd(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), CreationActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        AdUtils.loadInterstitialAd(getApplicationContext());
                        Intent intent = new Intent(MainActivity.this, CreationActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // Path that uses the preloaded AdUtils interstitial; the flag is raised before
                    // the callback is attached and before show().
                    MyApplication.skipAdOnStart = true;
                    AdUtils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAd(getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), CreationActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAd(getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), CreationActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // The shared reference is cleared once the ad is on screen so it
                            // cannot be shown twice; a new one is requested when it is dismissed
                            // or fails to show.
                            AdUtils.interstitialAd = null;
                        }
                    });
                    AdUtils.interstitialAd.show(MainActivity.this);
                }
            } catch (Exception e) {
                AdUtils.loadInterstitialAd(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, CreationActivity.class);
                startActivity(intent);
            }
        } else {
            // Odd count: no ad, no preload request, direct navigation.
            Intent intent = new Intent(MainActivity.this, CreationActivity.class);
            startActivity(intent);
        }

        // Runs right after the gate is set up, before any asynchronous ad callback fires, so the
        // count moves on even while an ad is still loading.
        ++adCounter;
    }

    /**
     * Same gate as showAdThenCreation, with GeneralActivity as the target on every path.
     */
    private void showAdThenGeneral() {
        if (adFrequency.equalsIgnoreCase("0")) {
            adCounter = 0;
        }
        if (adCounter % 2 == 0) {
            try {
                if (AdUtils.interstitialAd == null || LauncherActivity.eyeHomeInterstitial.equalsIgnoreCase("11")) {
                    if (!LauncherActivity.eyeHomeInterstitial.equalsIgnoreCase("11") && LauncherActivity.adsLoadingFlg.equalsIgnoreCase("1")) {
                        ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();
                        InterstitialAd.load(this, LauncherActivity.eyeHomeInterstitial, ConsentSDK.getAdRequest(this), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ad) {
                                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAd(getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAd(getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }
                                });
                                MyApplication.skipAdOnStart = true;
                                ad.show(MainActivity.this);
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                AdUtils.loadInterstitialAd(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        AdUtils.loadInterstitialAd(getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // Preloaded ad path; the reference is cleared when the ad shows and reloaded
                    // when it is dismissed or fails to show.
                    MyApplication.skipAdOnStart = true;
                    AdUtils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAd(getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAd(getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AdUtils.interstitialAd = null;
                        }
                    });
                    AdUtils.interstitialAd.show(MainActivity.this);
                }
            } catch (Exception e) {
                // On any exception the general screen still opens after AdUtils.loadInterstitialAd
                // is called.
                AdUtils.loadInterstitialAd(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
            startActivity(intent);
        }
        ++adCounter;
    }

    /**
     * Same gate as showAdThenCreation, with SettingsActivity as the target on every path.
     */
    private void showAdThenSettings() {
        if (adFrequency.equalsIgnoreCase("0")) {
            adCounter = 0;
        }

        if (adCounter % 2 == 0) {
            try {
                if (AdUtils.interstitialAd == null || LauncherActivity.eyeHomeInterstitial.equalsIgnoreCase("11")) {
                    if (!LauncherActivity.eyeHomeInterstitial.equalsIgnoreCase("11") && LauncherActivity.adsLoadingFlg.equalsIgnoreCase("1")) {
                        ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();
                        InterstitialAd.load(this, LauncherActivity.eyeHomeInterstitial, ConsentSDK.getAdRequest(this), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ad) {
                                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAd(getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAd(getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }
                                });
                                MyApplication.skipAdOnStart = true;
                                ad.show(MainActivity.this);
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                AdUtils.loadInterstitialAd(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        AdUtils.loadInterstitialAd(getApplicationContext());
                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // Preloaded ad path for settings; the flag and callback handling match the
                    // other two gates.
                    MyApplication.skipAdOnStart = true;
                    AdUtils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAd(getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAd(getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AdUtils.interstitialAd = null;
                        }
                    });
                    AdUtils.interstitialAd.show(MainActivity.this);
                }
            } catch (Exception e) {
                // On any exception the settings screen still opens after
                // AdUtils.loadInterstitialAd is called.
                AdUtils.loadInterstitialAd(getApplicationContext());
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
        }
        // The counter is shared with the other two gates, so mixing buttons alternates ads across
        // all three. Example: general at 0 shows an ad, then settings at 1 navigates directly.
        ++adCounter;
    }

    /**
     * Copies the ad's text, icon, rating and advertiser into the registered views, then binds the
     * ad to the view.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The video lifecycle callback only forwards onVideoEnd to super, so the end of a video
        // has no effect here.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Optional assets are hidden with INVISIBLE rather than GONE, so their space stays
        // reserved and the card keeps its layout when an asset is missing.
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The star rating is a nullable Double unboxed with floatValue; a rating of 4.5 sets the
        // RatingBar to 4.5.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd is called after every asset view has been filled, so the view is bound to an
        // ad whose views are already complete.
        adView.setNativeAd(nativeAd);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
        startActivity(intent);
    }

    /**
     * Checks every permission without stopping early and ANDs the results; one denied permission
     * makes the result false, and an empty array would give true.
     */
    public boolean hasPermissions() {
        boolean hasPermissions = true;
        for (String permission : permissions) {
            hasPermissions &= ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermissions;
    }

    /**
     * super.onBackPressed is not called, so back does not finish this activity; instead the
     * counter is reset and ExitActivity is started on top.
     */
    @Override
    public void onBackPressed() {
        adCounter = 0;
        startActivity(new Intent(this, ExitActivity.class));
        // Clears two static flags on other classes, then calls e() and, if it returns true, passes
        // a javascript: URL to loadUrl on the static member m.
        org.outline.android.client.MainActivity.o = false;
        org.outline.c_2.h = false;
        // Any exception from that call is swallowed, so back handling always completes after
        // ExitActivity has started.
        try {
            if (org.outline.android.client.MainActivity.e()) {
                org.outline.android.client.MainActivity.m.loadUrl("javascript:customConnectionToggle()");
            }
        } catch (Exception e) {
        }

    }

    /**
     * Empty override: granting the permissions does not continue the click that asked for them.
     */
    @Override
    public void onPermissionsGranted(String[] permissions) {

    }

    /**
     * Empty override: a denial shows nothing to the user and leaves the buttons asking again on
     * the next tap.
     */
    @Override
    public void onPermissionsDenied() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The window's screen setup from UiHelper is applied again on each resume, including after
        // returning from an interstitial or another screen.
        UiHelper.screen().apply(getWindow());
    }
}
