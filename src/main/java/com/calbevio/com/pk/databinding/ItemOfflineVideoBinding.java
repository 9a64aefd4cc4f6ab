/*
 * Binds the item_offline_video layout, a RelativeLayout row with delete, lock, unlock and play
 * images, a thumbnail and four text views. inflate creates the views and delegates to bind. bind
 * resolves nine children by id in a fixed order, takes the root as layEpisode, and only then calls
 * the private constructor, so every public field is non-null in any instance. Callers reach the
 * row through getRoot or layEpisode, which return the same object.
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

public final class ItemOfflineVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivUnlock;

  /**
   * Same object as rootView; bind fills it from the root itself rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout layEpisode;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView tvDownloading;

  @NonNull
  public final TextView tvDramaName;

  @NonNull
  public final TextView tvEpisodeNumber;

  @NonNull
  public final TextView tvSeasonNo;

  private ItemOfflineVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivLock, @NonNull ImageView ivUnlock, @NonNull RelativeLayout layEpisode,
      @NonNull ImageView playIcon, @NonNull ImageView thumbnail, @NonNull TextView tvDownloading,
      @NonNull TextView tvDramaName, @NonNull TextView tvEpisodeNumber,
      @NonNull TextView tvSeasonNo) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivLock = ivLock;
    this.ivUnlock = ivUnlock;
    this.layEpisode = layEpisode;
    this.playIcon = playIcon;
    this.thumbnail = thumbnail;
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
  public static ItemOfflineVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false in this call so the parent only shapes layout params. Attaching
    // is done by addView below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_offline_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineVideoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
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

      // Taken between the ivUnlock and play_icon lookups. It needs no id check, but the cast
      // throws a ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layEpisode = (RelativeLayout) rootView;

      // The resource id is play_icon while the field is playIcon, so an absent view is reported
      // under play_icon.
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

      return new ItemOfflineVideoBinding((RelativeLayout) rootView, ivDelete, ivLock, ivUnlock,
          layEpisode, playIcon, thumbnail, tvDownloading, tvDramaName, tvEpisodeNumber,
          tvSeasonNo);
    }
    // Reached only through a break. For example, if ivDelete, ivLock, ivUnlock, play_icon and
    // thumbnail are found but tvDownloading is not, id is R.id.tvDownloading and its resource name
    // goes into the message. The later children are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
