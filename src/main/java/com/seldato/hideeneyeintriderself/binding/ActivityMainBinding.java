/*
 * Binds the main screen layout, which embeds a native ad view and its asset views alongside the
 * navigation image buttons. bind resolves eighteen views by ID in a fixed order and throws on the
 * first missing one. Only the native ad container and five buttons are kept as fields; the ad
 * asset views and the logo, square and text images are checked for presence only.
 */
package com.seldato.hideeneyeintriderself.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seldato.hideeneyeintriderself.R;

public final class ActivityMainBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved from the flNativeAds ID, unlike the ad_view_container ID the general and creation
   * screens use for their ad containers.
   */
  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final ImageView creationButton;

  @NonNull
  public final ImageView generalButton;

  @NonNull
  public final ImageView privacyButton;

  @NonNull
  public final ImageView rateButton;

  @NonNull
  public final ImageView settingsButton;

  /**
   * Of the eighteen views passed in, six are stored; the nine ad views and the three remaining
   * images are only verified by bind.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView adAdvertiser,
      @NonNull TextView adAttribution, @NonNull TextView adBody, @NonNull Button adCallToAction,
      @NonNull TextView adHeadline, @NonNull ImageView adIcon, @NonNull MediaView adMedia,
      @NonNull RatingBar adStars, @NonNull NativeAdView adView,
      @NonNull FrameLayout nativeAdContainer, @NonNull ImageView creationButton,
      @NonNull ImageView generalButton, @NonNull ImageView logoImage,
      @NonNull ImageView privacyButton, @NonNull ImageView rateButton,
      @NonNull ImageView settingsButton, @NonNull ImageView squareImage,
      @NonNull ImageView textImage) {
    this.rootView = rootView;
    this.nativeAdContainer = nativeAdContainer;
    this.creationButton = creationButton;
    this.generalButton = generalButton;
    this.privacyButton = privacyButton;
    this.rateButton = rateButton;
    this.settingsButton = settingsButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the XML root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; a
    // non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the missing view's ID, so the exception
    // below names it.
    missingId: {
      // The nine ad_ IDs are checked first, so a layout without its ad views fails before any
      // button is looked up.
      id = R.id.ad_advertiser;
      TextView adAdvertiser = rootView.findViewById(id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_attribution;
      TextView adAttribution = rootView.findViewById(id);
      if (adAttribution == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = rootView.findViewById(id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button adCallToAction = rootView.findViewById(id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = rootView.findViewById(id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = rootView.findViewById(id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      // MediaView and NativeAdView come from the Google Mobile Ads SDK; the cast at this
      // assignment throws ClassCastException if the layout uses another class under these IDs.
      MediaView adMedia = rootView.findViewById(id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar adStars = rootView.findViewById(id);
      if (adStars == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      // Only this container and the buttons after it survive into fields; everything checked above
      // is presence-only.
      id = R.id.flNativeAds;
      FrameLayout nativeAdContainer = rootView.findViewById(id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.ivCreation;
      ImageView creationButton = rootView.findViewById(id);
      if (creationButton == null) {
        break missingId;
      }

      id = R.id.ivGeneral;
      ImageView generalButton = rootView.findViewById(id);
      if (generalButton == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.ivPrivacy;
      ImageView privacyButton = rootView.findViewById(id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.ivRate;
      ImageView rateButton = rootView.findViewById(id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      ImageView settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.ivSquare;
      ImageView squareImage = rootView.findViewById(id);
      if (squareImage == null) {
        break missingId;
      }

      id = R.id.ivText;
      ImageView textImage = rootView.findViewById(id);
      if (textImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, adAdvertiser, adAttribution, adBody,
          adCallToAction, adHeadline, adIcon, adMedia, adStars, adView, nativeAdContainer,
          creationButton, generalButton, logoImage, privacyButton, rateButton, settingsButton,
          squareImage, textImage);
    }
    // The numeric ID is turned into its resource name so the message names the first missing view
    // in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
