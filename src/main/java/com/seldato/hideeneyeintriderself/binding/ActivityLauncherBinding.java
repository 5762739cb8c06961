/*
 * Binds the launcher screen layout, requiring two image views and exposing the root and the GIF
 * image. inflate delegates to bind, which throws naming the first missing ID.
 */
package com.seldato.hideeneyeintriderself.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fom.rapid.views.RapidConstraintLayout;
import com.seldato.hideeneyeintriderself.R;

public final class ActivityLauncherBinding {
  @NonNull
  private final RapidConstraintLayout rootView;

  @NonNull
  public final ImageView gifImage;

  /**
   * logoImage must exist for bind to succeed but is not stored.
   */
  private ActivityLauncherBinding(@NonNull RapidConstraintLayout rootView,
      @NonNull ImageView gifImage, @NonNull ImageView logoImage) {
    this.rootView = rootView;
    this.gifImage = gifImage;
  }

  @NonNull
  public RapidConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding that view's ID, so the message names it.
    missingId: {
      id = R.id.ivGIF;
      ImageView gifImage = rootView.findViewById(id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RapidConstraintLayout.
      return new ActivityLauncherBinding((RapidConstraintLayout) rootView, gifImage, logoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
