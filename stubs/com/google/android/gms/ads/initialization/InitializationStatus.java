// Stand-in for Google Mobile Ads (no ad server here): the status handed over when initialising is done.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
