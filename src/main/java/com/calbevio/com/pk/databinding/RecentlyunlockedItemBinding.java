/*
 * Binds the recentlyunlocked_item layout, a RelativeLayout with a des text view, an icon image and
 * an ExoPlayer PlayerView named vid. inflate creates the views and passes the root to bind. bind
 * finds all three children in that order before calling the private constructor, so a binding
 * never holds a null view.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.calbevio.com.pk.R;

public final class RecentlyunlockedItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView des;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final PlayerView vid;

  private RecentlyunlockedItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView des,
      @NonNull ImageView icon, @NonNull PlayerView vid) {
    this.rootView = rootView;
    this.des = des;
    this.icon = icon;
    this.vid = vid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentlyunlockedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params here and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentlyunlockedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. addView below attaches when attachToParent is true
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.recentlyunlocked_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentlyunlockedItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vid;
      PlayerView vid = ViewBindings.findChildViewById(rootView, id);
      if (vid == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after des, icon and vid are all found.
      return new RecentlyunlockedItemBinding((RelativeLayout) rootView, des, icon, vid);
    }
    // With des and icon present but vid absent, id is R.id.vid and the message names vid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
