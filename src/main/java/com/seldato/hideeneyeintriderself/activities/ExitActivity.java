/*
 * Shows a rating bar and a cancel button. Both the cancel button and a cancelled rating lead to
 * the same shutdown steps: a non-cancellable spinner, a javascript: URL passed to
 * MainActivity.m.loadUrl when MainActivity.e() is true, and finishAffinity after three seconds.
 * The rating bar is reset to zero on every resume.
 */
package com.seldato.hideeneyeintriderself.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.binding.ActivityExitBinding;
import com.seldato.hideeneyeintriderself.dialogs.RateDialog;

import com.appkit.ui.helper.UiHelper;

import org.outline.android.client.MainActivity;

public class ExitActivity extends AppCompatActivity {

    private long lastClickTime = 0;
    private ActivityExitBinding binding;

    private RateDialog rateDialog;
    /**
     * The method reference is kept in a field and handed to the dialog in setupListeners.
     */
    private final RateDialog.RateCallback rateCallback = this::onRateResult;

    /**
     * Builds a non-cancellable dialog with a transparent window background and the progressdialog
     * layout. A BadTokenException from show, which is thrown when the context's window is no
     * longer valid, is swallowed, so the dialog is still configured and returned.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignore) {
        }

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }

    private void setupListeners() {
        // A new RateDialog is created on each onCreate. The callback is attached before bindViews
        // looks up the dialog's views in this window.
        rateDialog = new RateDialog(this);
        rateDialog.setCallback(rateCallback);
        rateDialog.bindViews(getWindow());

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 3000 ms debounce, the same length as the delay before the screen closes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 3000) return;
                lastClickTime = SystemClock.elapsedRealtime();

                final ProgressDialog progressSpinner = createProgressDialog(ExitActivity.this);
                progressSpinner.show();

                try {
                    // The javascript: URL is passed to MainActivity.m.loadUrl only when
                    // MainActivity.e() returns true.
                    if (MainActivity.e())
                        MainActivity.m.loadUrl("javascript:customConnectionToggle()");

                    // After 3000 ms the spinner is dismissed and finishAffinity closes this
                    // activity and the activities below it in the task that share its affinity.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The Handler is created in a click handler on the main thread, so
                            // this Runnable already runs there. runOnUiThread therefore runs
                            // dismiss and finish immediately.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressSpinner.dismiss();
                                    finishAffinity();
                                }
                            });
                        }
                    }, 3000L);
                } catch (Exception e) {
                    // If the javascript call or the scheduling throws, the exception is only
                    // printed and the delayed close is not scheduled.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only when rated is false (the rate bar's cancel), taking the same path as the cancel
     * button. It shares lastClickTime with that button, so the two cannot both fire within 3 s.
     */
    private void onRateResult(boolean rated) {
        if (!rated) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 3000) return;
            lastClickTime = SystemClock.elapsedRealtime();

            final ProgressDialog progressSpinner = createProgressDialog(ExitActivity.this);
            progressSpinner.show();

            try {
                if (MainActivity.e())
                    MainActivity.m.loadUrl("javascript:customConnectionToggle()");

                // The same 3000 ms close sequence that the cancel button uses.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressSpinner.dismiss();
                                finishAffinity();
                            }
                        });
                    }
                }, 3000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must run after setContentView, because RateDialog binds to views in this window.
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.screen().apply(getWindow());

        // The rating goes back to 0 on every resume. The dialog is null until setupListeners has
        // run.
        if (rateDialog != null)
            rateDialog.setRating(0);
    }

}
