/*
 * Binds activity_usage and exposes the ad container, back image, RecyclerView and warning text as
 * fields, while topPanel and tvTitle must also be present. Inflation follows a fixed sequence:
 * inflate detached, optionally add to the parent, then bind. bind throws with the resource name of
 * the first of its six IDs that it cannot find.
 */
package com.seldato.hideeneyeintriderself.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fom.rapid.views.RapidRelativeLayout;
import com.seldato.hideeneyeintriderself.R;

public final class UsageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ImageView backImage;

  /**
   * Bound from R.id.rv, so renaming that ID in the layout makes bind throw even though this field
   * name is unchanged.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView warnText;

  private UsageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull ImageView backImage,
      @NonNull RecyclerView recyclerView, @NonNull RapidRelativeLayout topPanel,
      @NonNull TextView titleText, @NonNull TextView warnText) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.backImage = backImage;
    this.recyclerView = recyclerView;
    this.warnText = warnText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, supplies only layout params here, and addView below is the only attach
    // step, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = rootView.findViewById(id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // topPanel is typed as RapidRelativeLayout, so the view under this ID must be assignable to
      // that type or the assignment throws ClassCastException.
      id = R.id.topPanel;
      RapidRelativeLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvWarn;
      TextView warnText = rootView.findViewById(id);
      if (warnText == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast requires a ConstraintLayout root.
      return new UsageBinding((ConstraintLayout) rootView, adViewContainer, backImage, recyclerView,
          topPanel, titleText, warnText);
    }
    // If tvWarn is absent, for example, id holds R.id.tvWarn here, because the earlier lookups
    // succeeded and it was the last value assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
