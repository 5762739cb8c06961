/*
 * Binds one adapter_usage row, a RelativeLayout holding an unlock image and text views for the
 * unlock time and the usage time, and keeps all three as fields. bind looks up ivUnlock,
 * tvUnlockTime and tvUsageTime in that order and throws on the first one missing, so a returned
 * binding never holds a null view.
 */
package com.seldato.hideeneyeintriderself.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.hideeneyeintriderself.R;

public final class UsageItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView unlockImage;

  @NonNull
  public final TextView unlockTimeText;

  @NonNull
  public final TextView usageTimeText;

  private UsageItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView unlockImage,
      @NonNull TextView unlockTimeText, @NonNull TextView usageTimeText) {
    this.rootView = rootView;
    this.unlockImage = unlockImage;
    this.unlockTimeText = unlockTimeText;
    this.usageTimeText = usageTimeText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the row takes layout params from the parent but
    // stays detached; true adds it to the parent at once, which requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each assignment to id comes just before its lookup, so when the block exits early id
      // always names the view that was not found.
      id = R.id.ivUnlock;
      ImageView unlockImage = rootView.findViewById(id);
      if (unlockImage == null) {
        break missingId;
      }

      id = R.id.tvUnlockTime;
      TextView unlockTimeText = rootView.findViewById(id);
      if (unlockTimeText == null) {
        break missingId;
      }

      id = R.id.tvUsageTime;
      TextView usageTimeText = rootView.findViewById(id);
      if (usageTimeText == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; the three views are stored exactly as found.
      return new UsageItemBinding((RelativeLayout) rootView, unlockImage, unlockTimeText,
          usageTimeText);
    }
    // For example, a missing tvUsageTime gives "Missing required view with ID:
    // com.seldato.hideeneyeintriderself:id/tvUsageTime".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
