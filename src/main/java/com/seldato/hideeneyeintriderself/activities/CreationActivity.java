/*
 * Lists the media gallery's files through PhotoAdapter, opens PreviewActivity at the tapped
 * position, and shows an anchored adaptive banner ad. The banner and back button are set up once
 * in onCreate. The list is rebuilt on every resume, so changes to the gallery made while another
 * screen was open appear on return.
 */
package com.seldato.hideeneyeintriderself.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.adapter.PhotoAdapter;
import com.seldato.hideeneyeintriderself.binding.ActivityCreationBinding;
import com.seldato.hideeneyeintriderself.media.MediaGallery;

import com.appkit.ui.helper.UiHelper;

import java.util.ArrayList;

public class CreationActivity extends AppCompatActivity {

    AdView adView;
    private ActivityCreationBinding binding;
    private FrameLayout adContainer;
    private long lastClickTime = 0;

    /**
     * The banner width is the screen width in dp. For example, 1080 px at density 2.75 gives 392
     * dp, which picks an anchored adaptive size for the current orientation.
     */
    private AdSize computeAdSize() {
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
    }

    private void onBackButtonClicked(View v) {
        // Taps that come within 1000 ms of the last accepted tap are ignored.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        onBackPressed();
    }

    private void setupAdView() {
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The unit id and the size are both set before loadAd, as AdView requires.
        adView.setAdUnitId(LauncherActivity.bannerCreation);
        adContainer.addView(adView);

        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void openPreview(int position) {
        Intent previewIntent = new Intent(this, PreviewActivity.class);
        // The "preview" extra carries the index into the list that was handed to the adapter on
        // the latest resume.
        previewIntent.putExtra("preview", position);
        startActivity(previewIntent);
    }

    private void populateList() {
        // Building a new list from the gallery's files means later gallery changes do not reach
        // the adapter until the next resume.
        ArrayList<String> photos = new ArrayList<>(MediaGallery.getInstance().getFiles());
        // The warning text shows only when there are no files.
        binding.warnText.setVisibility(photos.size() > 0 ? View.GONE : View.VISIBLE);

        PhotoAdapter adapter = new PhotoAdapter(photos);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::openPreview);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupAdView();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.screen().apply(getWindow());

        // Rebuilding here rather than in onCreate refreshes the list after returning from the
        // preview screen.
        populateList();
    }

}
