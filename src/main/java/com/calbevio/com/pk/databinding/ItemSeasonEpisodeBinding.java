/*
 * Binds the item_season_episode layout, a RelativeLayout row holding download, lock, unlock and
 * play images, a thumbnail and six text views. inflate turns the layout into views and passes the
 * root to bind. bind finds eleven children by id in the same order as the fields, reuses the root
 * as layEpisode, and constructs the binding only when none is absent. Every public field is set
 * once in the private constructor and is final, so a binding stays tied to the views it was built
 * with.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

public final class ItemSeasonEpisodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivUnlock;

  /**
   * Refers to the same RelativeLayout as rootView and getRoot().
   */
  @NonNull
  public final RelativeLayout layEpisode;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDownloading;

  @NonNull
  public final TextView tvDramaName;

  @NonNull
  public final TextView tvEpisodeNumber;

  @NonNull
  public final TextView tvSeasonNo;

  private ItemSeasonEpisodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDownload,
      @NonNull ImageView ivLock, @NonNull ImageView ivUnlock, @NonNull RelativeLayout layEpisode,
      @NonNull ImageView playIcon, @NonNull ImageView thumbnail, @NonNull TextView tvDate,
      @NonNull TextView tvDescription, @NonNull TextView tvDownloading,
      @NonNull TextView tvDramaName, @NonNull TextView tvEpisodeNumber,
      @NonNull TextView tvSeasonNo) {
    this.rootView = rootView;
    this.ivDownload = ivDownload;
    this.ivLock = ivLock;
    this.ivUnlock = ivUnlock;
    this.layEpisode = layEpisode;
    this.playIcon = playIcon;
    this.thumbnail = thumbnail;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvDownloading = tvDownloading;
    this.tvDramaName = tvDramaName;
    this.tvEpisodeNumber = tvEpisodeNumber;
    this.tvSeasonNo = tvSeasonNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are built for the root here and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. When attachToParent is true, the addView below does
    // the attaching, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_season_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonEpisodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivUnlock;
      ImageView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      // No lookup and no change to id: the root is cast to RelativeLayout and kept as layEpisode.
      // A root of another type throws a ClassCastException rather than the missing-view error.
      RelativeLayout layEpisode = (RelativeLayout) rootView;

      // Looked up by the resource id play_icon even though the field is playIcon, so error
      // messages name play_icon.
      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDownloading;
      TextView tvDownloading = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloading == null) {
        break missingId;
      }

      id = R.id.tvDramaName;
      TextView tvDramaName = ViewBindings.findChildViewById(rootView, id);
      if (tvDramaName == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNumber;
      TextView tvEpisodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNumber == null) {
        break missingId;
      }

      id = R.id.tvSeasonNo;
      TextView tvSeasonNo = ViewBindings.findChildViewById(rootView, id);
      if (tvSeasonNo == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as layEpisode, so both fields hold one object.
      return new ItemSeasonEpisodeBinding((RelativeLayout) rootView, ivDownload, ivLock, ivUnlock,
          layEpisode, playIcon, thumbnail, tvDate, tvDescription, tvDownloading, tvDramaName,
          tvEpisodeNumber, tvSeasonNo);
    }
    // id keeps the value from the failed step. If tvDate through tvDownloading exist but
    // tvDramaName does not, the message names tvDramaName, and tvEpisodeNumber and tvSeasonNo are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
