/*
 * Gives typed access to the completedownload_item layout: a RelativeLayout root holding a
 * ProgressBar and an ExoPlayer PlayerView. inflate builds the tree from the layout and passes it
 * to bind, and bind also accepts a tree inflated elsewhere. bind looks up the two child views in
 * order and builds an instance only when both exist.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.calbevio.com.pk.R;

public final class CompletedownloadItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final PlayerView vid;

  private CompletedownloadItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressbar, @NonNull PlayerView vid) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.vid = vid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompletedownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompletedownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.completedownload_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompletedownloadItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that, on a break out of this block, it still names the view
    // that was not found. If progressbar is present but vid is not, the message names vid.
    missingId: {
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.vid;
      PlayerView vid = ViewBindings.findChildViewById(rootView, id);
      if (vid == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root of the given tree is not a
      // RelativeLayout, even when both children were found.
      return new CompletedownloadItemBinding((RelativeLayout) rootView, progressbar, vid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
