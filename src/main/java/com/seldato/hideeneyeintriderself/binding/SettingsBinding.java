/*
 * Binds the activity_settings layout, which holds a native ad view with its advertiser,
 * attribution, body, call-to-action, headline, icon, media and star views beside the screen's
 * back, intruder-notification and last-unlock controls. bind checks twenty IDs in sequence, and
 * every one must exist in the layout for construction to succeed. The instance keeps the divider,
 * the native ad container and the settings controls as seven public fields, and getRoot returns
 * the RelativeLayout root. It can be created by inflating the layout fresh or by binding a view
 * tree that was inflated elsewhere.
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

import com.fom.rapid.views.RapidRelativeLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seldato.hideeneyeintriderself.R;

public final class SettingsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Bound from R.id.flNativeAds, a FrameLayout distinct from the NativeAdView found under ad_view
   * in bind.
   */
  @NonNull
  public final FrameLayout nativeAdsContainer;

  @NonNull
  public final ImageView backImage;

  /**
   * Bound from R.id.ivIntruderNotification and paired with the tvIntruderNotification text field.
   */
  @NonNull
  public final ImageView intruderImage;

  @NonNull
  public final ImageView lastUnlockImage;

  /**
   * Bound from R.id.tvLastUnlock, alongside lastUnlockImage from R.id.ivLastUnlock.
   */
  @NonNull
  public final TextView lastUnlockText;

  @NonNull
  public final TextView tvIntruderNotification;

  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull TextView adAdvertiser,
      @NonNull TextView adAttribution, @NonNull TextView adBody,
      @NonNull Button adCallToAction, @NonNull TextView adHeadline, @NonNull ImageView adIcon,
      @NonNull MediaView adMedia, @NonNull RatingBar adStars, @NonNull NativeAdView adView,
      @NonNull RelativeLayout container1, @NonNull RelativeLayout container2,
      @NonNull View divider, @NonNull FrameLayout nativeAdsContainer, @NonNull ImageView backImage,
      @NonNull ImageView intruderImage, @NonNull ImageView lastUnlockImage,
      @NonNull RapidRelativeLayout topPanel, @NonNull TextView tvIntruderNotification,
      @NonNull TextView lastUnlockText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.nativeAdsContainer = nativeAdsContainer;
    this.backImage = backImage;
    this.intruderImage = intruderImage;
    this.lastUnlockImage = lastUnlockImage;
    this.lastUnlockText = lastUnlockText;
    this.tvIntruderNotification = tvIntruderNotification;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the RelativeLayout root rather than the parent, which the cast
    // in bind depends on; attaching via addView requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The nine ad views are checked first, so a layout that lacks both an ad view and a settings
      // control reports the ad view's ID.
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

      // MediaView, and NativeAdView below, come from the Google Mobile Ads library; a view of
      // another type under these IDs throws ClassCastException at assignment rather than reaching
      // the missing-ID throw.
      id = R.id.ad_media;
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

      id = R.id.container1;
      RelativeLayout container1 = rootView.findViewById(id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      RelativeLayout container2 = rootView.findViewById(id);
      if (container2 == null) {
        break missingId;
      }

      // The divider ID is also used by the attempts dialog layout; findViewById searches only this
      // root's subtree, so the two layouts resolve their dividers independently.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flNativeAds;
      FrameLayout nativeAdsContainer = rootView.findViewById(id);
      if (nativeAdsContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.ivIntruderNotification;
      ImageView intruderImage = rootView.findViewById(id);
      if (intruderImage == null) {
        break missingId;
      }

      id = R.id.ivLastUnlock;
      ImageView lastUnlockImage = rootView.findViewById(id);
      if (lastUnlockImage == null) {
        break missingId;
      }

      id = R.id.topPanel;
      RapidRelativeLayout topPanel = rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.tvIntruderNotification;
      TextView tvIntruderNotification = rootView.findViewById(id);
      if (tvIntruderNotification == null) {
        break missingId;
      }

      id = R.id.tvLastUnlock;
      TextView lastUnlockText = rootView.findViewById(id);
      if (lastUnlockText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All twenty lookups succeeded at this point; the cast requires the layout root to be a
      // RelativeLayout.
      return new SettingsBinding((RelativeLayout) rootView, adAdvertiser, adAttribution, adBody,
          adCallToAction, adHeadline, adIcon, adMedia, adStars, adView, container1, container2,
          divider, nativeAdsContainer, backImage, intruderImage, lastUnlockImage, topPanel,
          tvIntruderNotification, lastUnlockText, tvTitle);
    }
    // getResourceName gives the package:type/entry form, e.g.
    // "com.seldato.hideeneyeintriderself:id/flNativeAds", which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
