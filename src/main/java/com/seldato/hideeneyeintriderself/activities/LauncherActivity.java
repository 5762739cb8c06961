/*
 * Shows a splash screen, loads ad and routing settings, and then sends the user on to the next
 * screen. Settings cached in the "bdcPref" preferences are read first, and a remote key$value text
 * file may then override them. decideNextScreen compares the device country with a remote list to
 * choose a path. On a match it opens the outline client screen for a result. Otherwise, and once
 * that screen returns, the consent check runs, then the app-open countdown, and finally
 * MainActivity. The ad and banner settings live in public static fields, so they stay readable
 * after this activity finishes.
 */
package com.seldato.hideeneyeintriderself.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.appkit.ui.helper.UiHelper;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.seldato.hideeneyeintriderself.AdUtils;
import com.seldato.hideeneyeintriderself.MyApplication;
import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.binding.ActivityLauncherBinding;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.outline.OutlineState;

import java.io.IOException;
import java.util.List;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Cached in "bdcPref" under "wifi_appopen" and overwritten by the remote file, but this
     * activity never reads it to choose a path.
     */
    public static String wifiAppOpen = "11";
    /**
     * Chooses the launch path in startLaunchTimer. Any value other than "11", compared ignoring
     * case, runs the 15-second countdown. "11" opens MainActivity after a 3-second delay.
     */
    public static String wifiAppOpenSp = "11";
    public static String pubId = "11";
    private ConsentSDK consentForm;
    public static String adsLoadingFlg = "1";
    public static String adsLoadingFlgActivity = "0" ;

    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    /**
     * Static, so it keeps its last value across launches within the same process. If
     * strings.contains throws, the earlier value is what gets saved and tested.
     */
    public static boolean hasMatch;
    public static String bannerGeneral = "11";
    public static String bannerUsage = "11";
    public static String bannerCreation = "11";
    public static String bannerPreview = "11";

    public static String eyePreloadInterstitial = "11";
    public static String eyeHomeInterstitial = "11";
    public static String eyeUnlockBackInterstitial = "11";
    public static String eyePhotoViewInterstitial = "11";

    public static String nativeIdMain = "11";
    public static String nativeIdSetting = "11";
    /**
     * Country list text from the remote "eyecoList" entry. It is never cached, so an offline
     * launch keeps "" here.
     */
    public String coList = "";
    private ActivityLauncherBinding binding;

    /**
     * Whole seconds left on the countdown, rounded up by onTick. It is reset to 0 at start and on
     * finish.
     */
    private long secondsLeft ;
    private CountDownTimer countdown;
    /**
     * Holds the delayed openMainActivity post from startLaunchTimer. onDestroy clears it.
     */
    private final Handler handler = new Handler();
    /**
     * Set only from the remote "eyefstcusr" entry and never cached, so without a successful fetch
     * it stays "0". decideNextScreen then takes its second branch.
     */
    public String firstUserFlag ="0";
    public String eyeNotificInt ="0";
    public String eyeOnExitNotifi ="0";
    public String eyeExitInNotifi ="0";
    public String eyeWebNotiInt ="11";
    public String eyeWebNotiNt ="11";

    /**
     * Reports whether a VPN-type network is connected or connecting. decideNextScreen uses this to
     * decide whether OutlineState must be released before the outline screen opens again.
     */
    private Boolean isVpnConnected() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return info != null && info.isConnectedOrConnecting();
   }

    /** Starts the 15-second app-open countdown when enabled; otherwise opens the main screen after a short delay. */
    public void startLaunchTimer() {
        // Cleared so that any earlier count does not carry over before a new countdown starts.
        secondsLeft = 0;
        MyApplication app = (MyApplication) getApplication();
        // Starts loading an app-open ad early, so that onTick can find one ready before the 15
        // seconds run out.
        if (!app.adManager.isAdAvailable()) {
            app.adManager.loadAd(this);
        }

        if (!wifiAppOpenSp.equalsIgnoreCase("11")) { // App-Open allowed
            startCountdown(15);
        } else {                                      // App-Open disabled
            handler.postDelayed(this::openMainActivity, 3000);
        }
    }

    /**
     * Ticks once per second for the given number of seconds. Each tick can leave early: to
     * MainActivity when offline or when an ad is already showing, or to the ad when one has
     * loaded. If nothing leaves early, onFinish tries the ad once more.
     */
    private void startCountdown(long seconds) {
        countdown = new CountDownTimer(seconds * 1000, 1000) {
            @Override public void onTick(long ms) {
                // Rounds up to whole seconds. For a 15-second run, a first tick with about 14,990
                // ms left gives 14+1 = 15, which is not below 15. The checks below therefore start
                // on the next tick, with about 13,990 ms left giving 14.
                secondsLeft = ms / 1000 + 1;

                // Losing the network mid-wait ends the splash at once. cancel() stops any further
                // ticks from firing openMainActivity again.
                if (secondsLeft < seconds && !isNetworkConnected()) {
                    MyApplication.skipAdOnStart = false; openMainActivity(); cancel(); return;
                }

                // An ad already on screen means this run should not show one. appOpenShown is
                // reset and the splash moves straight to MainActivity.
                if (secondsLeft < seconds && ((MyApplication) getApplication()).adManager.isShowing) {
                    MyApplication.skipAdOnStart = false;
                    ((MyApplication) getApplication()).adManager.appOpenShown = false; openMainActivity(); cancel(); return;
                }

                // A loaded ad is shown right away. MainActivity opens from the callback passed to
                // showAppOpenAd, not from this method.
                if (secondsLeft < seconds && ((MyApplication) getApplication()).adManager.isAdAvailable()) {
                    Application anyApp = getApplication();
                    if (!(anyApp instanceof MyApplication)) { MyApplication.skipAdOnStart = false; openMainActivity(); cancel(); return; }
                    ((MyApplication) anyApp).showAppOpenAd(LauncherActivity.this,
                            () -> { MyApplication.skipAdOnStart = false; openMainActivity(); });
                    // Stops the timer so that onFinish does not ask for the ad a second time.
                    cancel();
                }
            }
            // Reached only when no tick left early. The ad request is made anyway, and the same
            // callback opens MainActivity.
            @Override public void onFinish() {
                secondsLeft = 0;
                Application anyApp = getApplication();
                if (!(anyApp instanceof MyApplication)) { MyApplication.skipAdOnStart = false; openMainActivity(); return; }
                ((MyApplication) anyApp).showAppOpenAd(LauncherActivity.this,
                        () -> { MyApplication.skipAdOnStart = false; openMainActivity(); });
            }
        }.start();
    }

    /**
     * Reads every cached setting first, so defaults or the last saved values are in place even
     * offline. When online, it fetches the remote file asynchronously with OkHttp. Every path
     * (offline, request error, bad status, or success) ends in exactly one decideNextScreen call.
     * Both callbacks post that call to the UI thread.
     */
    private void loadRemoteConfig() {

        // Also assigns prefs and editor, which decideNextScreen, onActivityResult and onResume
        // rely on. onCreate must therefore call this method before any of them run.
        prefs = getSharedPreferences("bdcPref", MODE_PRIVATE);
        editor = prefs.edit();
        adsLoadingFlg = prefs.getString("ads_loading_flg","11");
        adsLoadingFlgActivity = prefs.getString("ads_loading_flg_activity","11");
        wifiAppOpen = prefs.getString("wifi_appopen","11");
        bannerGeneral = prefs.getString("banner_general","11");
        bannerUsage = prefs.getString("banner_usage","11");
        bannerCreation = prefs.getString("banner_creation","11");
        bannerPreview = prefs.getString("banner_preview","11");

        eyePreloadInterstitial = prefs.getString("eye_preload_intertial","11");
        eyeHomeInterstitial = prefs.getString("eye_home_intertial","11");
        eyeUnlockBackInterstitial = prefs.getString("eye_unlockback_intertial","11");
        eyePhotoViewInterstitial = prefs.getString("eye_photoview_intertial","11");

        nativeIdMain = prefs.getString("nativeid_main","11");
        nativeIdSetting = prefs.getString("nativeid_setting","11");
        eyeExitInNotifi = prefs.getString("eyeexitinnotifi","0");
        eyeOnExitNotifi = prefs.getString("eyeint_onexitnotifi","0");
        eyeNotificInt = prefs.getString("eyeint_notific","0");
        eyeWebNotiInt = prefs.getString("eyewebnoti_int","11");
        eyeWebNotiNt = prefs.getString("eyewebnoti_nt","11");
        wifiAppOpenSp = prefs.getString("wifi_appopen_sp","11");
        pubId = prefs.getString("pubid","11");

        if (isNetworkConnected()) {

            try {
                OkHttpClient client = new OkHttpClient();
                // The file name is built from the app's package name plus a "_V2.txt" suffix.
                String BASE_URL = "https://remote-config.example/"+getPackageName()+"_V2.txt";

                Request request = new Request.Builder().url(BASE_URL).build();
                // enqueue runs the call on an OkHttp background thread. Both callbacks therefore
                // hop to the UI thread before deciding the next screen.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                decideNextScreen();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                            if (!response.isSuccessful()) {
                                response.close();
                                // A non-2xx status is routed through onFailure, so it takes the
                                // same path as a network error. The screen is then chosen from the
                                // cached values only.
                                onFailure(call, new IOException("Unexpected code " + response));
                                return;
                            }

                            Headers responseHeaders = response.headers();
                            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                                // Prints each response header to standard output, one "name:
                                // value" line per header.
                                System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                            }
                                // entries are separated by '#', each one is "key$value"
                                String[] entries = response.body().string().trim().split("#");
                                // Example: the body "wifi_appopen$1#pubid$ab" sets wifiAppOpen to
                                // "1" and pubId to "ab". Keys the switch does not list are
                                // ignored. With "key$a$b", only "a" is used.
                                for (int i = 0; i < entries.length; i++) {
                                    // An entry with nothing after '$' is skipped, so its setting keeps its value.
                                    if (entries[i].split("\\$").length < 2) continue;
                                    // The key is split and trimmed again for every case, so spaces
                                    // around the key or the value do not affect matching.
                                    switch (entries[i].split("\\$")[0].trim()) {
                                        // These numeric keys are parsed inside try blocks, so a
                                        // value that is not a number leaves the target field
                                        // unchanged. They set static fields on other classes and
                                        // are not cached.
                                        case "DelyURLLoad":
                                            try {
                                                org.outline.android.client.MainActivity.delayUrlLoad = Long.parseLong(entries[i].split("\\$")[1].trim());
                                            }catch (Exception e){

                                            }
                                            break;
                                        case "DelyWebLoad":

                                            try {
                                                org.outline.android.client.MainActivity.delayWebLoad = Long.parseLong(entries[i].split("\\$")[1].trim());
                                            }catch (Exception e){

                                            }
                                            break;

                                        // coList, firstUserFlag, eyelmt and mainFlagOnline are
                                        // applied for this launch only. The editor block below
                                        // does not persist them.
                                        case "eyecoList":

                                            try {
                                                coList = entries[i].split("\\$")[1].trim();
                                            }catch (Exception e){

                                            }
                                            break;

                                        case "eyefstcusr":
                                            firstUserFlag = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "eye_preload_intertial":
                                            eyePreloadInterstitial = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "wifi_appopen":
                                            wifiAppOpen = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "wifi_appopen_sp":
                                            wifiAppOpenSp = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "pubid":
                                            pubId = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "eye_home_intertial":
                                            eyeHomeInterstitial = entries[i].split("\\$")[1].trim();
                                            break;
                                        case "eye_unlockback_intertial":
                                            eyeUnlockBackInterstitial = entries[i].split("\\$")[1].trim();
                                            break;
                                        case "eye_photoview_intertial":
                                            eyePhotoViewInterstitial = entries[i].split("\\$")[1].trim();
                                            break;
                                        case "ads_loading_flg":
                                            adsLoadingFlg = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "ads_loading_flg_activity":
                                            adsLoadingFlgActivity = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "banner_general":
                                            bannerGeneral = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "banner_usage":
                                            bannerUsage = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "banner_creation":
                                            bannerCreation = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "banner_preview":
                                            bannerPreview = entries[i].split("\\$")[1].trim();
                                            break;


                                        case "eyeint_notific":
                                            eyeNotificInt = entries[i].split("\\$")[1].trim();
                                            break;
                                        case "eyeint_onexitnotifi":
                                            eyeOnExitNotifi = entries[i].split("\\$")[1].trim();
                                            break;
                                        case "eyeexitinnotifi":
                                            eyeExitInNotifi = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "nativeid_main":
                                            nativeIdMain = entries[i].split("\\$")[1].trim();
                                            break;

                                        case "nativeid_setting":
                                            nativeIdSetting = entries[i].split("\\$")[1].trim();
                                            break;
                                        case "eyewebnoti_int":
                                            eyeWebNotiInt = entries[i].split("\\$")[1].trim();
                                            break;
                                        case "eyewebnoti_nt":
                                            eyeWebNotiNt = entries[i].split("\\$")[1].trim();
                                            break;





                                        // A value that fails Double.parseDouble leaves
                                        // OutlineState.limit as it was.
                                        case "eyelmt":
                                            try {
                                                OutlineState.limit =Double.parseDouble(entries[i].split("\\$")[1].trim());
                                            }catch (Exception e){

                                            }
                                            break;
                                        // This key sets MainActivity.adFrequency as a raw string.
                                        case "mainFlagOnline":
                                            try {

                                                MainActivity.adFrequency = entries[i].split("\\$")[1].trim();
                                            }catch (Exception e){

                                            }

                                            break;

                                    }
                                }


                        // Writes back every cached setting, whether it changed or not. The next
                        // launch, even offline, then starts from these values.
                        editor.putString("ads_loading_flg", adsLoadingFlg);
                        editor.putString("ads_loading_flg_activity", adsLoadingFlgActivity);
                        editor.putString("wifi_appopen", wifiAppOpen);
                        editor.putString("banner_general", bannerGeneral);
                        editor.putString("banner_usage", bannerUsage);
                        editor.putString("banner_creation", bannerCreation);
                        editor.putString("banner_preview", bannerPreview);


                        editor.putString("eye_preload_intertial", eyePreloadInterstitial);
                        editor.putString("eye_home_intertial", eyeHomeInterstitial);
                        editor.putString("eye_unlockback_intertial", eyeUnlockBackInterstitial);
                        editor.putString("eye_photoview_intertial", eyePhotoViewInterstitial);
                        editor.putString("nativeid_main", nativeIdMain);

                        editor.putString("nativeid_setting", nativeIdSetting);
                        editor.putString("eyeint_notific", eyeNotificInt);
                        editor.putString("eyeint_onexitnotifi", eyeOnExitNotifi);
                        editor.putString("eyeexitinnotifi", eyeExitInNotifi);
                        editor.putString("eyewebnoti_int", eyeWebNotiInt);
                        editor.putString("eyewebnoti_nt", eyeWebNotiNt);
                        editor.putString("wifi_appopen_sp", wifiAppOpenSp);
                        editor.putString("pubid", pubId);

                        // commit() writes synchronously on this background thread. The values are
                        // therefore saved before decideNextScreen runs on the UI thread.
                        editor.commit();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                decideNextScreen();
                            }
                        });

                    }

                });

            }catch (Exception e){
                // Reached if building or enqueuing the request throws. The screen is then decided
                // at once with the cached values, on the calling thread.
                decideNextScreen();
            }

        }else{
            decideNextScreen();
        }
    }

    /**
     * Builds the consent form with the privacy link and the current pubId. It must run after
     * loadRemoteConfig so that the fetched publisher id is used; checkConsent calls it each time
     * for that reason.
     */
    private void initConsentForm(Context context) {
        ConsentSDK.Builder config
                = new ConsentSDK.Builder(this);

        config.addCustomLogTag("CUSTOM_TAG");
        config.addPrivacyPolicy(getString(R.string.privacy_link));
         config.addPublisherId(pubId);
        // Build the instance
        consentForm = config.build();
    }

    /**
     * Plays the splash GIF resource into the binding's gifImage view with Glide.
     */
    private void loadSplashAnimation() {
        Glide.with(this)
                .asGif()
                .load(R.drawable.s0_animation)
                .into(binding.gifImage);
    }

    /**
     * Returns true only when an active network exists and is connected. This gates the fetch, the
     * consent prompt and the countdown's early exit.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() ) {
            return false;
        }
        return true;
    }

    /**
     * Starts loading an interstitial before leaving. finish() removes the splash, so Back from
     * MainActivity does not return here.
     */
    private void openMainActivity(){
        AdUtils.loadInterstitialAd(getApplicationContext());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Must run on the UI thread, because it starts activities and uses editor. When firstUserFlag
     * is "1" and "isFirstUser" is already true, the country test is skipped and consent runs next.
     * Otherwise a country found in the list opens the outline screen with request code 100, and
     * any other case goes to checkConsent. Every path saves hasMatch under "hasMatch".
     */
    void decideNextScreen(){
        // "isFirstUser" is set to true by onActivityResult on RESULT_OK and by onResume. It
        // therefore marks that the outline screen has already been passed.
        boolean isFirstUser = prefs.getBoolean("isFirstUser", false);

        // AdUtils.splitIntoChunks builds the list from coList with a chunk size of 2. The device
        // code from AdUtils.getCountryCode must equal one of its elements exactly.
        List<String> strings = AdUtils.splitIntoChunks(coList,2);
        String countryCode = AdUtils.getCountryCode(this);
        // Example: with the flag "1", isFirstUser false and a listed country, the outline screen
        // opens. After a RESULT_OK return, the next launch goes straight to consent.
        if(firstUserFlag.equalsIgnoreCase("1")){
            if(!isFirstUser){
                if(countryCode != null) {
                    try {
                        hasMatch = strings.contains(countryCode);
                    } catch (Exception e) {
                    }

                    if (hasMatch) {
                        try {
                            editor.putBoolean("hasMatch", hasMatch).commit();
                        } catch (Exception e) {
                        }
                        // Before the outline screen opens again, an active OutlineState handler
                        // has its pending messages cleared and is released. This happens only when
                        // a VPN is connected.
                        if (isVpnConnected()) {
                            if (OutlineState.handler != null) {
                                OutlineState.handler.removeCallbacksAndMessages(null);
                                OutlineState.handler = null;
                                OutlineState.release(this);
                            }
                        }
                        // country matched: open the outline client screen
                        startActivityForResult(new Intent(this, org.outline.android.client.MainActivity.class).putExtra("from", "SplashActivity"), 100);
                    } else {
                        try {
                            editor.putBoolean("hasMatch", hasMatch).commit();
                        } catch (Exception e) {
                        }
                        // no country match: continue towards the main screen
                        checkConsent();
                    }
                }else{
                    try {
                        editor.putBoolean("hasMatch",hasMatch).commit();
                    } catch (Exception e) {
                    }
                    checkConsent();
                }
            }else{
                checkConsent();//non first user
            }
        }else{
            // Same country test as above, but without the first-user shortcut. This applies
            // whenever firstUserFlag is not "1".
            if(countryCode != null) {
                try {
                    hasMatch = strings.contains(countryCode);
                } catch (Exception e) {
                }

                if (hasMatch) {
                    try {
                        editor.putBoolean("hasMatch", hasMatch).commit();
                    } catch (Exception e) {
                    }
                    if (isVpnConnected()) {
                        if (OutlineState.handler != null) {
                            OutlineState.handler.removeCallbacksAndMessages(null);
                            OutlineState.handler = null;
                            OutlineState.release(this);
                        }
                    }
                    // country matched: open the outline client screen
                    startActivityForResult(new Intent(this, org.outline.android.client.MainActivity.class).putExtra("from", "SplashActivity"), 100);
                } else {
                    try {
                        editor.putBoolean("hasMatch", hasMatch).commit();
                    } catch (Exception e) {
                    }
                    // no country match: continue towards the main screen
                    checkConsent();
                }
            }else{
                try {
                    editor.putBoolean("hasMatch",hasMatch).commit();
                } catch (Exception e) {
                }
                checkConsent();
            }

        }
    }
    /**
     * The consent flag is kept in its own "consentpreff" preferences, separate from "bdcPref". It
     * stays false until saveConsentDone runs.
     */
    boolean isConsentDone() {
        return getSharedPreferences("consentpreff", MODE_PRIVATE)
                .getBoolean("isDone", false);
    }
    void saveConsentDone() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }
    /**
     * Shows the consent dialog only when consent was not already recorded, the device is online
     * and ConsentSDK places the user in the EEA. Every outcome then continues to startLaunchTimer.
     */
    void checkConsent() {
        initConsentForm(getApplicationContext());
        if (!isConsentDone() && isNetworkConnected() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
            consentForm.checkConsent(personalized -> {
                saveConsentDone();
                // The dialog is dismissed through the static consentDialog reference before the
                // countdown starts.
                ConsentSDK.Builder.consentDialog.dismiss();
                startLaunchTimer();
            });
        } else {
            startLaunchTimer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, the outline screen, is handled. Any result code reaches
        // checkConsent, but only RESULT_OK marks the user as already routed.
        if (requestCode == 100) {
            if(resultCode == RESULT_OK){
                editor.putBoolean("isFirstUser",true);
                editor.commit();
            }
            //now check consent
            checkConsent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the splash.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = ActivityLauncherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // ── Initialise Firebase & subscribe to the topic ──────────────────────────────
        FirebaseApp.initializeApp(this);
        // Subscribes to the "fire_topic_hiddeneye" messaging topic. The completion result is not
        // checked.
        FirebaseMessaging.getInstance().subscribeToTopic("fire_topic_hiddeneye")
                .addOnCompleteListener(task ->
                {});

        // Starts the chain that ends in decideNextScreen. The splash animation is set up right
        // after this while the fetch runs.
        loadRemoteConfig();

        loadSplashAnimation();


    }

    @Override
    protected void onResume() {
        super.onResume();

        UiHelper.screen().apply(getWindow());


        try {
            // The "isFromVpnFinish" flag set to "1" in "bdcPref" makes this resume continue the
            // launch. It marks the user as routed and runs the consent check.
            String fromVpnFinish = getSharedPreferences("bdcPref", MODE_PRIVATE).getString("isFromVpnFinish","0");
            if(fromVpnFinish.equalsIgnoreCase("1")){
                // The flag is reset to "0" before acting, so it triggers only once for each time
                // it is set.
                getSharedPreferences("bdcPref", MODE_PRIVATE).edit().putString("isFromVpnFinish","0").commit();
                editor.putBoolean("isFirstUser",true);
                editor.commit();
                checkConsent();
            }
        } catch (Exception e) {
        }
    }

    /** Leaving the splash stops the launch wait, so the main screen does not open afterwards. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) countdown.cancel();
        // Drops the pending 3-second openMainActivity post, if startLaunchTimer queued one.
        handler.removeCallbacksAndMessages(null);
    }

}
