/*
 * Shows a five-star rating dialog that cannot be closed with back or outside taps. Tapping a star
 * sets the rating. Submit with no rating only shows a toast. Three stars or fewer open an email
 * chooser addressed to R.string.mailid. Four or five stars open the store page and save "rated" =
 * true in the default preferences. Submit then closes the dialog and reports true to the callback,
 * while cancel closes it and reports false. The star views are bound in onCreate, so setRating
 * works only after the dialog has been created.
 */
package com.seldato.hideeneyeintriderself.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.appkit.ui.helper.UiHelper;

import com.seldato.hideeneyeintriderself.R;

public class RateDialog extends Dialog {


    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    /**
     * 0 means no star chosen yet, and 1 to 5 is the chosen rating.
     */
    private int rating;
    private RateCallback callback;

    /**
     * One listener is shared by all seven views and branches on the tapped view's id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id= v.getId();
            if(id== R.id.ivRate) {
                // Returns early, so the dialog stays open and the callback is not called.
                if (rating == 0) {
                    Toast.makeText(getContext(), "Please rate first to submit",Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, a rating of 3 goes to email and a rating of 4 goes to the store.
                if(rating<=3) {
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", getContext().getString(R.string.mailid), null));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, "address");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                    getContext().startActivity(Intent.createChooser(emailIntent, "Send Email..."));
                }else {
                    openStore();
                }
                // Only store-bound ratings save the "rated" flag, so a low rating leaves it unset.
                if(rating==4 || rating==5 ) {
                  PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("rated",true).apply();
                }
                dismiss();
                // The callback gets true for both the email and the store branch.
                if (callback != null) {
                    callback.onRated(true);
                }
            }else if(id==R.id.ivCancel) {
                dismiss();
                if (callback != null) {
                    callback.onRated(false);
                }
            }else {
                // An unmatched id maps to 0, which clears every star.
                setRating(id == R.id.s1 ? 1 : id == R.id.s2 ? 2 : id == R.id.s3 ? 3 : id == R.id.s4 ? 4 : id == R.id.s5 ? 5 : 0);
            }
        }
    };


    public RateDialog(Context context) {
        super(context, R.style.Theme_Transparent);
    }

    private void openStore() {
        final String appPackageName = getContext().getPackageName(); // getPackageName() from Context or Activity object
        // Tries the store app's market scheme first. If no app handles it,
        // ActivityNotFoundException leads to the web page for the same package.
        final Uri uri = Uri.parse("market://details?id=" + appPackageName);
        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it, and the
        // other two flags open it as a separate task.
        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            getContext().startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    /**
     * Needs the dialog_rate content already set on the window, or the lookups return null.
     */
    public void bindViews(Window window) {
        star1 = window.findViewById(R.id.s1);
        star2 = window.findViewById(R.id.s2);
        star3 = window.findViewById(R.id.s3);
        star4 = window.findViewById(R.id.s4);
        star5 = window.findViewById(R.id.s5);
        ImageView ratingButton = window.findViewById(R.id.ivRate);
        ImageView ivCancel = window.findViewById(R.id.ivCancel);
        star1.setOnClickListener(clickListener);
        star2.setOnClickListener(clickListener);
        star3.setOnClickListener(clickListener);
        star4.setOnClickListener(clickListener);
        star5.setOnClickListener(clickListener);
        ratingButton.setOnClickListener(clickListener);
        ivCancel.setOnClickListener(clickListener);
    }

    /**
     * Returns this so it can be chained. showWithCallback overwrites whatever this sets.
     */
    public RateDialog setCallback(RateCallback callback) {
        this.callback = callback;
        return this;
    }


    public void showWithCallback(RateCallback callback) {
        this.callback = callback;
        show();
    }

    /**
     * For example, rating 3 selects star1 to star3 and deselects star4 and star5. Star5 uses ==,
     * which is the same as >= 5 within 0 to 5.
     */
    public void setRating(int rating) {
        this.rating = rating;
        star1.setSelected(rating >= 1);
        star2.setSelected(rating >= 2);
        star3.setSelected(rating >= 3);
        star4.setSelected(rating >= 4);
        star5.setSelected(rating == 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.screen().apply(getWindow());
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_rate);
        // With this off, only the cancel and submit views can close the dialog.
        setCancelable(false);
        bindViews(getWindow());
    }

    public interface RateCallback {
        void onRated(boolean rated);
    }
}
