// Stand-in for Google Mobile Ads (no ad server here): the media of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
