/*
 * Shows a web page named by the "link" extra, with interstitial and native ads whose unit ids and
 * switches come from the bdcPref shared preferences. onCreate either starts MainActivity for a
 * result or calls setupAds. setupAds waits three seconds before showInterstitialAd and meanwhile
 * loads a native ad. Every interstitial outcome, whether shown, failed, skipped or throwing, ends
 * in loadWebPage, which hides the placeholder and opens the page. Back press runs a similar ad
 * flow that ends in ExitActivity or finishAffinity. MyApplication.skipAdOnStart is raised while an
 * interstitial is pending and lowered when it closes or fails to show.
 */
package com.seldato.hideeneyeintriderself.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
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
import com.seldato.hideeneyeintriderself.activities.ExitActivity;

import org.outline.android.client.MainActivity;

public class RVNINF_WebActivity extends androidx.appcompat.app.AppCompatActivity {

    public WebView webView;
    public ProgressDialog progressDialog;
    public NativeAdView nativeAdView;
    /**
     * Static, and overwritten in onCreate from preferences, so the last value read is shared by
     * all instances. The value "11" is the default when the preference is missing, and every ad
     * branch treats it as "show no interstitial".
     */
    public static String interstitialAdId = "0";
    /**
     * Replaced in onCreate before loadNativeAd reads it.
     */
    public static String nativeAdId = "1";
    SharedPreferences prefs;
    /**
     * link is the URL that every ad path finally loads. type selects the MainActivity route in
     * onCreate when it equals "3".
     */
    String link, type;
    /**
     * Visible from onCreate until loadWebPage hides it.
     */
    RelativeLayout loadingScreen;
    private AdLoader adLoader;
    /**
     * Kept invisible until a native ad is bound.
     */
    private FrameLayout nativeAdContainer;

    /**
     * Registers each asset view with the NativeAdView so the ads SDK can track them, then requests
     * the ad. It must run after setContentView, since all these views come from the layout.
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

    /**
     * Builds a loader for native ads that start with sound. The failure listener adds nothing to
     * the default, so after a failed load the container simply stays invisible.
     */
    private void loadNativeAd() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        adLoader = new AdLoader.Builder(this, nativeAdId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                })
                .withNativeAdOptions(adOptions)
                .forNativeAd(nativeAd -> {
                    // The ad is bound only if the loader has stopped loading when it arrives.
                    // Otherwise it is dropped and the container stays hidden.
                    if (!adLoader.isLoading()) {
                        nativeAdContainer.setVisibility(View.VISIBLE);
                        bindNativeAd(nativeAd, nativeAdView);
                    }
                })
                .build();
        // ConsentSDK.getAdRequest builds the request using the user's ad consent.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Installs a client that keeps navigation inside this WebView, turns on JavaScript and loads
     * the URL. Every ad outcome leads here.
     */
    private void loadWebPage(String link) {
        loadingScreen.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            // Created on the first resource load. Because it is dismissed but never set back to
            // null, later pages don't show it again.
            public ProgressDialog loadingDialog;

            //Show loader on url load
            public void onLoadResource(WebView view, String url) {
                if (loadingDialog == null) {
                    // if first time
                    loadingDialog = new ProgressDialog(RVNINF_WebActivity.this);
                    loadingDialog.setMessage("Loading...");
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                }
            }


            public void onPageFinished(WebView view, String url) {
                // A page can finish before any resource load has shown the dialog.
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            // Loading the URL in the same view and returning true keeps clicked links in this
            // activity rather than an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript must be on before loadUrl for scripted pages to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);
    }

    /**
     * Fills the registered asset views from the ad. The icon, rating and advertiser views are set
     * to INVISIBLE rather than GONE when the ad lacks them, so the layout keeps their space.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView adView) {
        MediaContent mediaContent = nativeAd.getMediaContent();
        VideoController vc = mediaContent.getVideoController();

        // The end-of-video callback only calls the default, so nothing happens when a video
        // finishes.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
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
        // Attaches the ad to the view only after all assets are filled in.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Runs only when the eyeint_notific preference is "1"; otherwise the page loads at once. With
     * a preloaded AdUtils.interstitialAd and a usable id, it shows that ad. With no preloaded ad,
     * it loads one behind a blocking dialog. With the id "11", it goes straight to the page. Each
     * outcome asks AdUtils to preload the next ad before calling loadWebPage.
     */
    public void showInterstitialAd() {
        if (prefs.getString("eyeint_notific", "0").equalsIgnoreCase("1")) {
            try {
                if (AdUtils.interstitialAd != null && !interstitialAdId.equalsIgnoreCase("11")) {
                    // Raised while the ad is up. The dismiss and show-failure callbacks lower it
                    // again.
                    MyApplication.skipAdOnStart = true;
                    AdUtils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                            loadWebPage(link);


                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                            loadWebPage(link);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            AdUtils.interstitialAd = null;
                        }
                    });
                    // The page loads from the dismiss or failure callback, not right after this
                    // call.
                    AdUtils.interstitialAd.show(this);
                } else if (!interstitialAdId.equalsIgnoreCase("11")) {
                    MyApplication.skipAdOnStart = true;
                    // Can't be cancelled, so the user waits for the load or failure callback; both
                    // of them dismiss it.
                    ProgressDialog progress = new ProgressDialog(this);
                    progress.setCancelable(false);
                    progress.setMessage("Showing Ads...");
                    progress.show();

                    // Loads a fresh ad only because none was preloaded. This ad is never stored in
                    // AdUtils.
                    InterstitialAd.load(this, interstitialAdId, ConsentSDK.getAdRequest(this), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    MyApplication.skipAdOnStart = false;
                                    AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                                    loadWebPage(link);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.skipAdOnStart = false;
                                    AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                                    loadWebPage(link);

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            });
                            // Kept raised while the freshly loaded ad is on screen. It is lowered
                            // by dismissal or a show failure.
                            MyApplication.skipAdOnStart = true;

                            // The dialog is dismissed only after show is called, so it covers the
                            // gap until the ad appears.
                            ad.show(RVNINF_WebActivity.this);
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            // A load failure still schedules a preload and opens the page, so the
                            // user is never left on the placeholder.
                            AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                            loadWebPage(link);


                        }
                    });

                } else {
                    // The id is "11", so no ad is shown, only the preload call and the page.
                    AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                    loadWebPage(link);
                }
            } catch (Exception e) {
                AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                loadWebPage(link);
            }

        } else
            loadWebPage(link);
    }

    /**
     * Starts both ad flows: the delayed interstitial that leads to the page, and the native ad.
     */
    void setupAds() {
        showAdsDelayed();
        setupNativeAdView();
    }

    public void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Showing Ads");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    /**
     * Schedules showInterstitialAd 3000 ms later on the current thread's looper. The dialog is
     * created here but never shown.
     */
    public void showAdsDelayed() {
        createProgressDialog();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressDialog.hide();
                showInterstitialAd();
            }
        }, 3000);
    }

    /**
     * Never calls super, so back never just pops this activity. With eyeint_onexitnotifi "1", it
     * runs the interstitial flow and then opens ExitActivity. With only eyeexitinnotifi "1", it
     * opens ExitActivity directly. Otherwise finishAffinity closes this activity and those below
     * it in the task.
     */
    public void onBackPressed() {
        // Set to false here and in onDestroy; onCreate sets it to true.
        org.outline.c_2.h = false;
        if (prefs.getString("eyeint_onexitnotifi", "0").equalsIgnoreCase("1")) {
            try {
                if (AdUtils.interstitialAd != null && !interstitialAdId.equalsIgnoreCase("11")) {
                    MyApplication.skipAdOnStart = true;
                    AdUtils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                            Intent openLink = new Intent(RVNINF_WebActivity.this, ExitActivity.class);
                            startActivity(openLink);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            MyApplication.skipAdOnStart = false;
                            AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                            Intent openLink = new Intent(RVNINF_WebActivity.this, ExitActivity.class);
                            startActivity(openLink);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            AdUtils.interstitialAd = null;
                        }
                    });
                    // ExitActivity starts from the dismiss or failure callback once the ad closes.
                    AdUtils.interstitialAd.show(this);
                } else if (!interstitialAdId.equalsIgnoreCase("11")) {
                    // Unlike the page flow, loading a fresh interstitial on exit also needs
                    // ads_loading_flg_activity to be "1". Otherwise it only preloads and exits.
                    if (prefs.getString("ads_loading_flg_activity", "0").equalsIgnoreCase("1")) {
                        ProgressDialog progress = new ProgressDialog(this);
                        progress.setCancelable(false);
                        progress.setMessage("Showing Ads...");
                        progress.show();

                        // Mirrors the page flow's load path, except that every outcome opens
                        // ExitActivity.
                        InterstitialAd.load(this, interstitialAdId, ConsentSDK.getAdRequest(this), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ad) {
                                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                                        Intent openLink = new Intent(RVNINF_WebActivity.this, ExitActivity.class);
                                        startActivity(openLink);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        MyApplication.skipAdOnStart = false;
                                        AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                                        Intent openLink = new Intent(RVNINF_WebActivity.this, ExitActivity.class);
                                        startActivity(openLink);

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                                MyApplication.skipAdOnStart = true;

                                ad.show(RVNINF_WebActivity.this);
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                                AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                                Intent openLink = new Intent(RVNINF_WebActivity.this, ExitActivity.class);
                                startActivity(openLink);


                            }
                        });
                    } else {
                        // The on-demand load is switched off, so it only preloads for later and
                        // opens ExitActivity.
                        AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                        Intent openLink = new Intent(this, ExitActivity.class);
                        startActivity(openLink);
                    }
                } else {
                    // The id is "11": no ad, just a preload attempt and ExitActivity.
                    AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                    Intent openLink = new Intent(this, ExitActivity.class);
                    startActivity(openLink);
                }
            } catch (Exception e) {
                AdUtils.loadInterstitialAdWithId(getApplicationContext(), interstitialAdId);
                Intent openLink = new Intent(this, ExitActivity.class);
                startActivity(openLink);
            }

        } else if (prefs.getString("eyeexitinnotifi", "0").equalsIgnoreCase("1")) {
            // The exit screen is shown without any ad.
            Intent openLink = new Intent(this, ExitActivity.class);
            startActivity(openLink);
        } else {
            // Reached when neither exit preference is "1".
            finishAffinity();
        }

    }

    /**
     * Reads the extras before anything uses link or type, and keeps the screen on while the window
     * is showing.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rvninf_activity_web);
        Log.e("getmetype", "web ");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e("getmetype", "next ");
        // Get intent
        Intent intent = getIntent();
        // If intent not equal null
        if (intent != null) {
            link = intent.getStringExtra("link");
            // Callers must supply a type extra whenever hasMatch may be true, because the check
            // below calls equalsIgnoreCase on it.
            type = getIntent().getStringExtra("type");
        }
        org.outline.c_2.h = true;
        // Raised from creation on. Only the interstitial callbacks lower it, after an ad closes or
        // fails to show.
        MyApplication.skipAdOnStart = true;

        webView = findViewById(R.id.webView1);
        // Overview mode with a wide viewport fits the page to the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        loadingScreen = findViewById(R.id.rl_loadingscreen);
        loadingScreen.setVisibility(View.VISIBLE);

        prefs = getSharedPreferences("bdcPref", MODE_PRIVATE);

        // Both ids default to "11" when unset. For the interstitial, that value turns showing off.
        interstitialAdId = prefs.getString("eyewebnoti_int", "11");
        nativeAdId = prefs.getString("eyewebnoti_nt", "11");
        nativeAdContainer = findViewById(R.id.flNativeAds);
        // Stays hidden until bindNativeAd has a loaded ad to show.
        nativeAdContainer.setVisibility(View.INVISIBLE);
        // With hasMatch set and type "3", MainActivity is started for a result (request code 100)
        // instead of the ads. In that case the ads and the page start from onResume, once
        // isFromVpnFinish is "1".
        if (prefs.getBoolean("hasMatch", false) && type.equalsIgnoreCase("3")) {
            startActivityForResult(new Intent(RVNINF_WebActivity.this, MainActivity.class).putExtra("from", "other"), 100);
        } else setupAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lowered on destroy as well, so it doesn't stay true after this activity is gone.
        org.outline.c_2.h = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Consumes the one-shot isFromVpnFinish flag. It is reset to "0" with commit before
            // setupAds, so a later resume won't start the ads again. Any exception is ignored, so
            // resuming never fails here.
            if (getSharedPreferences("bdcPref", Context.MODE_PRIVATE).getString("isFromVpnFinish", "0").equalsIgnoreCase("1")) {

                SharedPreferences.Editor editor = getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit();
                editor.putString("isFromVpnFinish", "0").commit();
                setupAds();
            }
        } catch (Exception e) {

        }

    }
}
