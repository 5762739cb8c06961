/*
 * Binds the adapter_creation layout, whose root is a ConstraintLayout, and exposes its single
 * ShapeableImageView; it fails at once with the missing ID's resource name if ivCreation is
 * absent.
 */
package com.seldato.hideeneyeintriderself.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldato.hideeneyeintriderself.R;

public final class CreationItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView creationImage;

  private CreationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView creationImage) {
    this.rootView = rootView;
    this.creationImage = creationImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, so bind receives the ConstraintLayout
    // and not the parent; a true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.adapter_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreationItemBinding bind(@NonNull View rootView) {
    int id;
    // With one required view the labeled block has a single exit: a null ivCreation breaks to the
    // throw, where id is still R.id.ivCreation.
    missingId: {
      id = R.id.ivCreation;
      ShapeableImageView creationImage = rootView.findViewById(id);
      if (creationImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new CreationItemBinding((ConstraintLayout) rootView, creationImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
