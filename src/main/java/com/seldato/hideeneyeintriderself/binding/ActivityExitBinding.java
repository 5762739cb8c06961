/*
 * Inflates the exit screen layout and checks that all ten expected child views are present,
 * exposing only the root and a single image view field. The inflate overloads delegate to bind,
 * which walks the IDs in a fixed order and throws on the first one missing.
 */
package com.seldato.hideeneyeintriderself.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fom.rapid.views.RapidConstraintLayout;
import com.seldato.hideeneyeintriderself.R;

public final class ActivityExitBinding {
  @NonNull
  private final RapidConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  /**
   * Of the eleven arguments only two are stored; the others must exist for bind to succeed but are
   * dropped here.
   */
  private ActivityExitBinding(@NonNull RapidConstraintLayout rootView,
      @NonNull ImageView cancelButton, @NonNull ImageView exitButton, @NonNull ImageView rateIcon,
      @NonNull ImageView textIcon, @NonNull ImageView s1, @NonNull ImageView s2,
      @NonNull ImageView s3, @NonNull ImageView s4, @NonNull ImageView s5,
      @NonNull LinearLayout starPanel) {
    this.rootView = rootView;
    this.cancelButton = exitButton;
  }

  @NonNull
  public RapidConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, reaches bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExitBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set, so the exception names the first missing view.
    missingId: {
      id = R.id.ivCancel;
      ImageView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.ivExit;
      ImageView exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.ivRate;
      ImageView rateIcon = rootView.findViewById(id);
      if (rateIcon == null) {
        break missingId;
      }

      id = R.id.ivText;
      ImageView textIcon = rootView.findViewById(id);
      if (textIcon == null) {
        break missingId;
      }

      // The five star images s1 to s5 and their panel are all required; a layout lacking any one
      // of them fails at that check.
      id = R.id.s1;
      ImageView s1 = rootView.findViewById(id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s2;
      ImageView s2 = rootView.findViewById(id);
      if (s2 == null) {
        break missingId;
      }

      id = R.id.s3;
      ImageView s3 = rootView.findViewById(id);
      if (s3 == null) {
        break missingId;
      }

      id = R.id.s4;
      ImageView s4 = rootView.findViewById(id);
      if (s4 == null) {
        break missingId;
      }

      id = R.id.s5;
      ImageView s5 = rootView.findViewById(id);
      if (s5 == null) {
        break missingId;
      }

      id = R.id.starPanel;
      LinearLayout starPanel = rootView.findViewById(id);
      if (starPanel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RapidConstraintLayout.
      return new ActivityExitBinding((RapidConstraintLayout) rootView, cancelButton, exitButton,
          rateIcon, textIcon, s1, s2, s3, s4, s5, starPanel);
    }
    // The numeric ID is turned into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
