/*
 * Drives the real launch path screen by screen. Each screen is built from the intent the previous
 * one started, and looper time is moved forward so splash timers fire. show renders each screen's
 * decor view into a fixed phone-sized bitmap. The loop is bounded, so a chain of screens that
 * never reaches MainActivity still ends.
 */
package com.seldato.hideeneyeintriderself;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.seldato.hideeneyeintriderself.activities.LauncherActivity;
import com.seldato.hideeneyeintriderself.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on its host: sets up the process as a phone does (startup provider, launcher
 * intent), runs the splash, follows each activity the app starts until MainActivity shows, and for
 * each screen prints its class and visible texts and saves target/screens/NAME.png. It asserts
 * nothing; the README's start command runs it, the normal test run does not (its name matches no
 * test pattern). The phone is offline, so the splash skips the remote settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs the androidx.startup initializers before the first activity, as the platform would.
        // The authority has to match the provider's.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.seldato.hideeneyeintriderself.androidx-startup");
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what makes the app see the phone as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Uses the same action, category and component as a home-screen launch, so code that
        // inspects the launch intent behaves as it would on a device.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LauncherActivity.class);
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        show(activity);
        // Allows at most five hops. The loop stops early at MainActivity, or when a screen starts
        // nothing.
        for (int screens = 0; screens < 5 && !(activity instanceof MainActivity); screens++) {
            // Four seconds of looper time covers delayed starts such as the splash's three-second
            // timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            // The next activity class is taken from the started intent's component. The intent
            // itself is passed on so its extras reach the new screen.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            // One more second lets work posted during setup run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(activity);
        }
    }

    private static void show(Activity activity) throws Exception {
        for (int i = 0; i < 20; i++) { // lets Glide's background loads land, without moving the clock
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        // Forces a 1080 by 1920 pixel layout, so every capture has the same size as the bitmap it
        // is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named by simple class name, so a second visit to the same screen overwrites
        // its earlier capture.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens, relative to the working directory, on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void printTexts(View view) {
        // Views that are not VISIBLE are skipped together with all their children; this includes
        // both INVISIBLE and GONE.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out, so only labels with content are listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
