/*
 * Shows the privacy policy in full screen. A WebView loads the URL held in the privacy_link string
 * resource, and a back icon closes the screen through onBackPressed.
 */
package com.seldato.hideeneyeintriderself.activities;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldato.hideeneyeintriderself.R;

public class PrivacyActivity extends AppCompatActivity {
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps within 1000 ms of the last accepted one, so a quick double tap
                // triggers only one back press.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
        webView = findViewById(R.id.privacy);
        webView.loadUrl(getString(R.string.privacy_link));
    }

    private long lastClickTime = 0;
}
