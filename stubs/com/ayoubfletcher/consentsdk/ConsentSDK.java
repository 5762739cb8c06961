// Stand-in for the ads consent library (no consent server here): asks for consent in a plain
// AlertDialog when the device's country is in the European Economic Area.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentSDK {
    // EU 27, Iceland, Liechtenstein, Norway and the United Kingdom.
    private static final List<String> EEA_COUNTRIES = Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie",
            "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se",
            "is", "li", "no", "gb");

    private final Context context;
    private final String privacyLink;

    private ConsentSDK(Context context, String privacyLink) {
        this.context = context;
        this.privacyLink = privacyLink;
    }

    /**
     * Always a plain request here, whatever consent was chosen; the library's version adds the
     * non-personalized-ads extra when that choice was made.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /** True when consent must be asked: the SIM, else network, else locale country is in the EEA. */
    public static boolean isUserLocationWithinEea(Context context) {
        String country = null;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            country = manager.getSimCountryIso();
            if (country == null || country.length() != 2) country = manager.getNetworkCountryIso();
        }
        if (country == null || country.length() != 2) country = Locale.getDefault().getCountry();
        return country != null && EEA_COUNTRIES.contains(country.toLowerCase(Locale.US));
    }

    /** Shows the consent form (kept in Builder.consentDialog) and hands the choice to the callback. */
    public void checkConsent(ConsentCallback callback) {
        String message = "Show personalized ads, or ads that are not based on your activity?";
        if (privacyLink != null) message += "\n\nPrivacy policy: " + privacyLink;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Personalized ads", (d, which) -> callback.onResult(true))
                .setNegativeButton("Non-personalized ads", (d, which) -> callback.onResult(false))
                .create();
        Builder.consentDialog = dialog;
        dialog.show();
    }

    public interface ConsentCallback {
        void onResult(boolean personalized);
    }

    /** Builder of a ConsentSDK. */
    public static class Builder {
        public static Dialog consentDialog;
        private final Context context;
        private String privacyLink;

        public Builder(Context context) {
            this.context = context;
        }

        /** Log tag: nothing here logs. */
        public Builder addCustomLogTag(String logTag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyLink) {
            this.privacyLink = privacyLink;
            return this;
        }

        /** Publisher id: there is no consent server to look it up. */
        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context, privacyLink);
        }
    }
}
