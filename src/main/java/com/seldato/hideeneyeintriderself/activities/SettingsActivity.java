/*
 * Lets the user switch two notification settings on and off, and shows a native ad below them.
 * Each toggle is an image view whose selected state mirrors the value Settings2 stores.
 * setupToggles reads both values into the views, and toggleListener flips a view and writes the
 * new value back. initNativeAdViews registers the ad's asset views on the NativeAdView before
 * starting the load, because populateNativeAd later fills them through those getters.
 */
package com.seldato.hideeneyeintriderself.activities;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.appkit.ui.helper.UiHelper;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.binding.SettingsBinding;
import com.seldato.hideeneyeintriderself.permissions.Settings2;

public class SettingsActivity extends AppCompatActivity {
    private SettingsBinding binding;
    private long lastClickTime = 0;

    /**
     * Kept in a field so the load callback can ask whether loading is still in progress.
     */
    private AdLoader nativeAdLoader;
    public NativeAdView nativeAdView;

    private FrameLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        nativeAdContainer = findViewById(R.id.flNativeAds);
        // Hidden until onNativeAdLoaded makes it visible, so a failed load leaves no empty space.
        nativeAdContainer.setVisibility(View.GONE);

        initNativeAdViews();
        setupToggles();
    }

    private void initNativeAdViews() {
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

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.screen().apply(getWindow());
    }

    private final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            // The state is flipped first and the new value is what gets saved, so one tap on an
            // enabled toggle stores false.
            view.setSelected(!view.isSelected());

            // One listener serves both toggles and picks the setting by view id. Any other id only
            // changes the visual state.
            if (id == binding.lastUnlockImage.getId()) {
                Settings2.setLastUnlockNotificationEnabled(SettingsActivity.this, view.isSelected());
            } else if (id == binding.intruderImage.getId()) {
                Settings2.setIntruderNotificationEnabled(SettingsActivity.this, view.isSelected());
            }
        }
    };

    private void setupToggles() {
        binding.backImage.setOnClickListener(v -> onBackButtonClick(v));

        // Builds a two-line label: the bold title, a line break, then the description in small
        // tinted text, parsed by Html.fromHtml below.
        String lastUnlockText = "<b>" + getString(R.string.last_unlock_notification) + "</b>" + "<br/>" +
                "<small><font color=#9C91E3>" + getString(R.string.last_unlock_notification_desc) + "</font></small>";

        String intruderText = "<b>" + getString(R.string.intruder_notification) + "</b>" + "<br/>" +
                "<small><font color=#9C91E3>" + getString(R.string.intruder_notification_desc) + "</font></small>";

        boolean lastUnlockNotificationEnabled = Settings2.isLastUnlockNotificationEnabled(this);
        boolean intruderNotificationEnabled = Settings2.isIntruderNotificationEnabled(this);

        binding.lastUnlockText.setText(Html.fromHtml(lastUnlockText));
        binding.tvIntruderNotification.setText(Html.fromHtml(intruderText));

        // The views start from the stored values, so the screen matches Settings2 before any tap.
        binding.lastUnlockImage.setSelected(lastUnlockNotificationEnabled);
        binding.intruderImage.setSelected(intruderNotificationEnabled);

        binding.lastUnlockImage.setOnClickListener(toggleListener);
        binding.intruderImage.setOnClickListener(toggleListener);
    }

    private void onBackButtonClick(View v) {
        // Taps within 1000 ms of the last accepted tap are ignored, so a double tap backs out only
        // once.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        onBackPressed();
    }



    private void loadNativeAd() {
        // Video in the native ad starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        // The unit id comes from LauncherActivity.nativeIdSetting. A failure is only logged and
        // the container stays hidden.
        AdLoader.Builder builder = new AdLoader.Builder(this, LauncherActivity.nativeIdSetting);
        nativeAdLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i("TAG", "onAdFailedToLoad: ");
            }
        }).withNativeAdOptions(adOptions).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // Fills and reveals the ad view only when the loader reports no load still
                        // running.
                        if (!nativeAdLoader.isLoading()) {
                            nativeAdContainer.setVisibility(View.VISIBLE);
                            populateNativeAd(nativeAd, nativeAdView);
                        }
                    }
                }).build();

        nativeAdLoader.loadAd(ConsentSDK.getAdRequest(SettingsActivity.this));
    }


    /**
     * Headline, body and call to action are set without checks. Icon, star rating and advertiser
     * are hidden with INVISIBLE when the ad lacks them, which keeps their layout space.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd(){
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

        // The ad is bound last, after every asset view has its content.
        adView.setNativeAd(nativeAd);

    }

}
