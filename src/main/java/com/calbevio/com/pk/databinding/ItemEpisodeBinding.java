/*
 * Wraps the item_episode layout as a typed holder: inflate builds the view tree from the layout
 * resource, then hands its root to bind. bind looks up the thumbnail and three text views and
 * passes them, with the root, to the private constructor. The root serves as both rootView and
 * layEpisode, so those two fields hold the same RelativeLayout. A binding is built only once every
 * child is found; otherwise bind throws a NullPointerException naming the absent id.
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

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layEpisode;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDramaName;

  private ItemEpisodeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layEpisode,
      @NonNull ImageView thumbnail, @NonNull TextView tvDate, @NonNull TextView tvDescription,
      @NonNull TextView tvDramaName) {
    this.rootView = rootView;
    this.layEpisode = layEpisode;
    this.thumbnail = thumbnail;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvDramaName = tvDramaName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is left detached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here so the parent only supplies layout params, and
    // attaching is done by hand below. That call needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // This is a cast, not a lookup: the root must be a RelativeLayout or a ClassCastException is
      // thrown. It cannot trigger the missing-view error.
      RelativeLayout layEpisode = (RelativeLayout) rootView;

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

      id = R.id.tvDramaName;
      TextView tvDramaName = ViewBindings.findChildViewById(rootView, id);
      if (tvDramaName == null) {
        break missingId;
      }

      return new ItemEpisodeBinding((RelativeLayout) rootView, layEpisode, thumbnail, tvDate,
          tvDescription, tvDramaName);
    }
    // id holds the last id tried. If tvDate is absent, the thumbnail check passes, id becomes
    // R.id.tvDate, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
