/*
 * Static helpers for ads and text: they read a two-letter country code from the SIM or from the
 * mobile network, load one interstitial ad into a shared static slot, and cut a string into
 * fixed-length pieces. Both interstitial loaders write the same interstitialAd field. While that
 * field holds an ad, neither loader starts a request.
 */
package com.seldato.hideeneyeintriderself;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.seldato.hideeneyeintriderself.activities.LauncherActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdUtils {

    /**
     * Shared by both loaders. Null means no ad is held, and only a null slot lets a load start.
     * Calls made while an earlier load is still in flight also see null, so each of them starts
     * another request.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Tries the SIM's country ISO, then the network's, and lowercases the one it returns. Returns
     * null if neither yields a value or if any exception is thrown, such as the telephony service
     * being absent. Only values exactly two characters long are accepted, so "" or "usa" falls
     * through to the next source.
     */
    public static String getCountryCode(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String sim = manager.getSimCountryIso();
            if (sim != null && sim.length() == 2)
                return sim.toLowerCase(Locale.US);

            // On CDMA phones the network country is not read, so only the SIM value can be
            // returned.
            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String net = manager.getNetworkCountryIso();
                if (net != null && net.length() == 2)
                    return net.toLowerCase(Locale.US);
            }

        } catch (Exception ignore) {
        }

        return null;
    }

    public static void loadInterstitialAd(Context context) {
        if (interstitialAd == null)
            InterstitialAd.load(context, LauncherActivity.eyePreloadInterstitial,
                    ConsentSDK.getAdRequest(context),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            interstitialAd = null;
                        }
                    });
    }

    public static void loadInterstitialAdWithId(Context context, String adId) {
        if (interstitialAd == null)
            InterstitialAd.load(context, adId,
                    ConsentSDK.getAdRequest(context),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            interstitialAd = null;
                        }
                    });
    }

    /**
     * Example: "abcdefg" with size 3 gives ["abc", "def", "g"], so the last piece holds the
     * remainder. An empty string gives an empty list. A size of zero throws ArithmeticException
     * when the list capacity is computed.
     */
    public static List<String> splitIntoChunks(String text, int size) {

        // The capacity is the ceiling of length over size: 7 and 3 give (7 + 2) / 3 = 3.
        List<String> chunks = new ArrayList<String>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            // Math.min clips the final piece at the end of the string.
            chunks.add(text.substring(start, Math.min(text.length(), start + size)));
        }

        return chunks;
    }

}
