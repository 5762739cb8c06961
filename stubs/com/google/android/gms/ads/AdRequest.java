// Stand-in for Google Mobile Ads (no ad server here): a request carries nothing to send.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
