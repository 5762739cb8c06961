/*
 * Builds the privacy screen and checks that its WebView was asked to load the privacy_link string
 * resource. The URL is read from the WebView shadow's record of the last requested URL.
 */
package com.seldato.hideeneyeintriderself.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.seldato.hideeneyeintriderself.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void loadsPrivacyLink() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.privacy);
        assertEquals(activity.getString(R.string.privacy_link), shadowOf(webView).getLastLoadedUrl());
    }
}
