/*
 * Binds the pendingdownload_item layout, a RelativeLayout holding a ProgressBar and an ExoPlayer
 * PlayerView. inflate builds the views and hands the root to bind, which finds both children and
 * constructs the binding. Only rootView points at the root itself.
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

public final class PendingdownloadItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * ExoPlayer PlayerView found under the id vid; this class attaches no player to it.
   */
  @NonNull
  public final PlayerView vid;

  private PendingdownloadItemBinding(@NonNull RelativeLayout rootView,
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
  public static PendingdownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingdownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below attaches when asked, so parent must be non-null
    // then.
    View root = inflater.inflate(R.layout.pendingdownload_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingdownloadItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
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

      // The root is cast to RelativeLayout only here, after both lookups, so a wrong root type is
      // detected last.
      return new PendingdownloadItemBinding((RelativeLayout) rootView, progressbar, vid);
    }
    // If progressbar is absent, the vid lookup never runs and the message names progressbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
