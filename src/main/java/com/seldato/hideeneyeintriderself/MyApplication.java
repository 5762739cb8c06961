/*
 * Sets up the media gallery, the mobile ads SDK and OneSignal push handling when the process
 * starts. It shows an app-open ad each time the app comes back to the foreground. Activity
 * callbacks record the last started activity in currentActivity. The inner AppOpenAdManager uses
 * that activity to build its consent-aware request and to show the ad. The manager holds at most
 * one ad, counts it as stale four hours after loading, and starts a new load after every
 * dismissal, failure to show, or missing ad.
 */
package com.seldato.hideeneyeintriderself;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.seldato.hideeneyeintriderself.activities.LauncherActivity;
import com.seldato.hideeneyeintriderself.activities.PrivacyActivity;
import com.seldato.hideeneyeintriderself.media.MediaGallery;
import com.seldato.hideeneyeintriderself.notification.NotificationBuilder;
import com.seldato.hideeneyeintriderself.notification.NotificationOpenedHandler;
import com.onesignal.OneSignal;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    public Activity currentActivity;
    public AppOpenAdManager adManager;
    private AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback;
    /**
     * While this is true, onMoveToForeground shows no ad. It is public and static so other screens
     * can set it.
     */
    public static boolean skipAdOnStart = false;

    /**
     * Delegates to the manager. If no fresh ad is held, the callback fires at once and a load
     * begins.
     */
    public void showAppOpenAd(Activity activity, final AdFinishedCallback adFinishedCallback) {
        adManager.showAd(activity, adFinishedCallback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an app-open ad is showing, activity starts are ignored, so currentActivity keeps
        // pointing at the app screen rather than at an activity started during the ad.
        if (!adManager.isShowing) currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The gallery receives the application before its singleton is asked to load files.
        MediaGallery.setApplication(this);
        MediaGallery.getInstance().loadFiles();

        // adManager is read in onActivityStarted. It is assigned later in this same onCreate,
        // which finishes before any activity starts.
        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Adding this observer delivers the process ON_START event to onMoveToForeground through
        // MyApplication_LifecycleAdapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenAdManager();

        // Verbose OneSignal logging goes to logcat. The visual alert level is NONE.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        setupOneSignal();
    }

    /**
     * Both handlers are registered before initWithContext runs, and the app id is set last.
     */
    private void setupOneSignal() {
        OneSignal.setNotificationWillShowInForegroundHandler(new NotificationBuilder(this));
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler(this));
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // No ad is shown on the launcher or privacy screens, or whenever skipAdOnStart is true.
        if (!(currentActivity instanceof LauncherActivity) && !(currentActivity instanceof PrivacyActivity) && !skipAdOnStart) {
            adManager.showAdOnStart(currentActivity);
        }
    }

    /**
     * Runs once the ad flow ends: when the ad is dismissed, when it fails to show, or when none
     * was available.
     */
    public interface AdFinishedCallback {
        void onFinished();
    }

    public class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        /**
         * Set when a load fails and cleared when a new load starts. hasLoadFailed reads it.
         */
        public boolean loadFailed = false;
        /**
         * True from onAdShowedFullScreenContent until the ad is dismissed or fails to show. While
         * true it blocks a second showAd and stops currentActivity from being updated.
         */
        public boolean isShowing = false;
        public boolean appOpenShown = false;
        /**
         * Wall-clock milliseconds of the last successful load, 0 until then. isAdAvailable also
         * requires a non-null ad.
         */
        private long loadTime = 0;

        /**
         * Uses a no-op callback. If no ad is ready, this only starts a load.
         */
        private void showAdOnStart(Activity activity) {
            showAd(activity, new AdFinishedCallback() {
                @Override
                public void onFinished() {
                    //do nothing here
                }
            });
        }

        /**
         * If building the consent-aware request throws, a plain request is used so the load still
         * goes ahead.
         */
        private AdRequest createAdRequest() {
            try {
                return ConsentSDK.getAdRequest(currentActivity);
            } catch (Exception ex) {
                return new AdRequest.Builder().build();
            }
        }

        /**
         * Returns without calling the callback while an ad is showing. Without a fresh ad, it
         * calls the callback first and then starts a load, so callers never wait for a load to
         * finish.
         */
        private void showAd(final Activity activity, final AdFinishedCallback callback) {
            if (isShowing)
                return;

            if (!isAdAvailable()) {
                callback.onFinished();
                loadAd(activity);
                return;
            }

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // appOpenAd must be cleared before loadAd, because loadAd returns
                            // early while isAdAvailable is true.
                            appOpenAd = null;
                            isShowing = false;
                            callback.onFinished();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowing = false;
                            callback.onFinished();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowing = true;
                        }
                    };

            // The callback is attached before show so that the showed, dismissed and failed events
            // all reach it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        }

        /**
         * Example: an ad loaded 3 hours ago with numHours 4 gives 10,800,000 < 14,400,000, so the
         * result is true. At 4 hours or more it is false.
         */
        private boolean wasLoadedWithin(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            return (dateDifference < (DateUtils.HOUR_IN_MILLIS * numHours));
        }

        public boolean isAdAvailable() {
            return appOpenAd != null && wasLoadedWithin(4);
        }

        public boolean hasLoadFailed() {
            return loadFailed;
        }

        /**
         * Does nothing while a load is in flight or a fresh ad is held. Otherwise it clears
         * loadFailed, sets isLoading and stores a new load callback in appOpenLoadCallback.
         */
        public void loadAd(Context context) {
            if (isLoading || isAdAvailable()) {
                return;
            }

            loadFailed = false;
            isLoading = true;

            appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(appOpenAd);
                    appOpenAd = ad;
                    isLoading = false;
                    // This timestamp starts the four-hour freshness window that isAdAvailable
                    // checks.
                    loadTime = (new Date()).getTime();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    // Clearing isLoading lets the next loadAd call try again.
                    isLoading = false;
                    loadFailed = true;
                }
            };

            AdRequest request = createAdRequest();
            // The ad unit comes from LauncherActivity.wifiAppOpenSp, and portrait orientation is
            // requested.
            AppOpenAd.load(
                    context, LauncherActivity.wifiAppOpenSp, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
        }

    }
}
