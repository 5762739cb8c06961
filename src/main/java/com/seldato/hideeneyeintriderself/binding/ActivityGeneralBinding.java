/*
 * Binds the general screen's layout: inflate delegates to bind, which looks up thirteen child
 * views by ID in a fixed order and throws on the first absent one. Ten of them become public
 * fields alongside the root; containerSw, topPanel and titleText are checked for presence only and
 * not kept.
 */
package com.seldato.hideeneyeintriderself.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fom.rapid.views.RapidConstraintLayout;
import com.seldato.hideeneyeintriderself.R;

public final class ActivityGeneralBinding {
  @NonNull
  private final RapidConstraintLayout rootView;

  /**
   * Resolved from the ad_view_container ID, the same ID the creation screen uses for its own ad
   * container.
   */
  @NonNull
  public final FrameLayout adContainer;

  /**
   * The three dividers are typed as plain View, so the layout may use any view class for them.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView intruderImage;

  @NonNull
  public final TextView attemptsText;

  @NonNull
  public final TextView intruderText;

  @NonNull
  public final TextView unlockLogText;

  @NonNull
  public final TextView unlockTimeText;

  /**
   * Receives every looked-up view; the three used only for the presence check are not stored.
   */
  private ActivityGeneralBinding(@NonNull RapidConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull RelativeLayout containerSw, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull ImageView backButton,
      @NonNull ImageView intruderImage, @NonNull RelativeLayout topPanel,
      @NonNull TextView attemptsText, @NonNull TextView intruderText, @NonNull TextView titleText,
      @NonNull TextView unlockLogText, @NonNull TextView unlockTimeText) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.backButton = backButton;
    this.intruderImage = intruderImage;
    this.attemptsText = attemptsText;
    this.intruderText = intruderText;
    this.unlockLogText = unlockLogText;
    this.unlockTimeText = unlockTimeText;
  }

  @NonNull
  public RapidConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the XML root's layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; adding
    // to parent is done by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup leaves id set to the missing view's ID and jumps past the return,
    // straight to the exception.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.containerSw;
      RelativeLayout containerSw = rootView.findViewById(id);
      if (containerSw == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivIntruder;
      ImageView intruderImage = rootView.findViewById(id);
      if (intruderImage == null) {
        break missingId;
      }

      id = R.id.topPanel;
      // findViewById casts to the declared type at this assignment, so a different class under the
      // topPanel ID throws ClassCastException here rather than returning null.
      RelativeLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.tvAttempts;
      TextView attemptsText = rootView.findViewById(id);
      if (attemptsText == null) {
        break missingId;
      }

      id = R.id.tvIntruder;
      TextView intruderText = rootView.findViewById(id);
      if (intruderText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvUnlockLog;
      TextView unlockLogText = rootView.findViewById(id);
      if (unlockLogText == null) {
        break missingId;
      }

      id = R.id.tvUnlockTime;
      TextView unlockTimeText = rootView.findViewById(id);
      if (unlockTimeText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RapidConstraintLayout.
      return new ActivityGeneralBinding((RapidConstraintLayout) rootView, adContainer, containerSw,
          divider1, divider2, divider3, backButton, intruderImage, topPanel, attemptsText,
          intruderText, titleText, unlockLogText, unlockTimeText);
    }
    // The message carries the resource name of the first missing view in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
