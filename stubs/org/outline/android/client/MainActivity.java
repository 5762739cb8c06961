// Stand-in for the VPN client's screen (a host program, not rebuilt here): shows a plain page in a
// WebView; Back returns RESULT_OK. Opened from anywhere but the splash, finishing also leaves
// "isFromVpnFinish" = "1" in the "bdcPref" preferences for the opener's onResume.
package org.outline.android.client;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {
    public static long delayUrlLoad;
    public static long delayWebLoad;
    public static boolean o;
    public static WebView m;
    private static boolean resumed;

    /** True while the page is up and the screen is in front. */
    public static boolean e() {
        return m != null && resumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        m = webView;
        webView.loadData("<html><body><h3>VPN client</h3><p>No VPN service in this build. Press Back to continue.</p></body></html>",
                "text/html", "UTF-8");
        setContentView(webView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        if (!"SplashActivity".equals(getIntent().getStringExtra("from"))) {
            getSharedPreferences("bdcPref", MODE_PRIVATE).edit().putString("isFromVpnFinish", "1").commit();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m = null;
    }
}
