/*
 * Test helper used before and after activity tests. reset sets static fields across the launcher,
 * main screen, ad helper, application, ads stub and outline client classes back to fixed starting
 * values, and drops the UsageDatabase statics. albumJpeg creates an image file in the gallery
 * album that image loaders can decode. Tests call reset in @Before, some also in @After, so
 * settings written by one test cannot steer the next.
 */
package com.seldato.hideeneyeintriderself;

import com.google.android.gms.ads.MobileAds;
import com.seldato.hideeneyeintriderself.activities.LauncherActivity;
import com.seldato.hideeneyeintriderself.activities.MainActivity;
import com.seldato.hideeneyeintriderself.media.MediaGallery;
import com.seldato.hideeneyeintriderself.usage.UsageDatabase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/** Resets the process-wide state the app keeps in statics, and writes album files. */
public final class AppTestState {
    private AppTestState() {
    }

    public static void reset() throws Exception {
        for (String name : new String[]{"wifiAppOpen", "wifiAppOpenSp", "pubId", "bannerGeneral", "bannerUsage",
                "bannerCreation", "bannerPreview", "eyePreloadInterstitial", "eyeHomeInterstitial",
                "eyeUnlockBackInterstitial", "eyePhotoViewInterstitial", "nativeIdMain", "nativeIdSetting"}) {
            // Each named public static field on LauncherActivity is set to "11" through
            // reflection. A renamed or removed field makes getField throw, which fails every test
            // that resets.
            LauncherActivity.class.getField(name).set(null, "11");
        }
        LauncherActivity.adsLoadingFlg = "1";
        LauncherActivity.adsLoadingFlgActivity = "0";
        LauncherActivity.hasMatch = false;
        MainActivity.adCounter = 0;
        MainActivity.adFrequency = "0";
        AdUtils.interstitialAd = null;
        MyApplication.skipAdOnStart = false;
        MobileAds.fillForTests = false;
        org.outline.c_2.h = false;
        org.outline.android.client.MainActivity.delayUrlLoad = 0;
        org.outline.android.client.MainActivity.delayWebLoad = 0;
        // Both private statics are cleared through setAccessible, so the next test cannot see
        // UsageDatabase objects from an earlier one.
        for (String name : new String[]{"instance", "database"}) {
            Field field = UsageDatabase.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Writes a small valid JPEG into the album and returns it. */
    public static File albumJpeg(String name) throws Exception {
        File file = new File(MediaGallery.getInstance().getAlbumPath(), name);
        // A 4x4 RGB image with one red pixel, so the file is a genuine JPEG rather than arbitrary
        // bytes.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xFF0000);
        // ImageIO.write returns false instead of throwing when no writer exists for the format,
        // hence the explicit check.
        if (!ImageIO.write(image, "jpg", file)) throw new IllegalStateException("no JPEG writer");
        return file;
    }
}
