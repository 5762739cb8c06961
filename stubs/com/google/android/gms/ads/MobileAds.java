// Stand-in for Google Mobile Ads (no ad server here): initialising completes at once (posted to the
// main looper). fillForTests, set only by a test, makes every load succeed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static boolean fillForTests = false;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** A full screen ad's show, shared by the app-open and interstitial stand-ins: reports shown, then
     * dismissed, posted to the main looper. */
    public static void showFullScreen(FullScreenContentCallback callback) {
        if (callback == null) return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            callback.onAdShowedFullScreenContent();
            handler.post(callback::onAdDismissedFullScreenContent);
        });
    }
}
