/*
 * Inflates or wraps the dialog_attempts layout and holds typed references to its divider, cancel
 * image and radio group, so callers reach those views without repeated lookups. Both inflate
 * overloads end in bind, which resolves each required ID under the given root and builds the
 * instance only when all of them are found; otherwise it throws, naming the first ID that is
 * missing.
 */
package com.seldato.hideeneyeintriderself.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.hideeneyeintriderself.R;

public final class AttemptsDialogBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView cancelImage;

  @NonNull
  public final RadioGroup radioGroup;

  private AttemptsDialogBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull ImageView cancelImage, @NonNull RadioGroup radioGroup, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.cancelImage = cancelImage;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttemptsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttemptsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, while
    // the parent still supplies layout params. The addView below then does the attaching, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_attempts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttemptsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding that ID, which skips the
    // return and reaches the throw below; lookups run in this order, so when several are missing
    // only the first is reported.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView cancelImage = rootView.findViewById(id);
      if (cancelImage == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new AttemptsDialogBinding((FrameLayout) rootView, divider, cancelImage, radioGroup,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
