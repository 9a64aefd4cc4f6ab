/*
 * Binds R.layout.activity_on_season_click to typed fields. Inflate builds the tree and hands it to
 * bind, which requires click, ivbackArrow and rvEpisodes in that order and fails on the first one
 * missing. Bind casts the root to LinearLayout, so the layout's root must be one.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

/**
 * Binding for R.layout.activity_on_season_click: the back arrow, the private-videos toggle and the episode list.
 */
public final class ActivityOnSeasonClickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView click;

  @NonNull
  public final ImageView ivbackArrow;

  @NonNull
  public final RecyclerView rvEpisodes;

  /**
   * Private, so only bind builds an instance, after all three views are found.
   */
  private ActivityOnSeasonClickBinding(@NonNull LinearLayout rootView, @NonNull TextView click, @NonNull ImageView ivbackArrow, @NonNull RecyclerView rvEpisodes) {
    this.rootView = rootView;
    this.click = click;
    this.ivbackArrow = ivbackArrow;
    this.rvEpisodes = rvEpisodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnSeasonClickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnSeasonClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params apply; the view is added to the
    // parent here only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_on_season_click, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnSeasonClickBinding bind(@NonNull View rootView) {
    int id;
    // If click is found but ivbackArrow is not, id still holds R.id.ivbackArrow when the block
    // breaks, so the exception names that id and rvEpisodes is never looked up.
    missingId: {
      id = R.id.click;
      TextView click = ViewBindings.findChildViewById(rootView, id);
      if (click == null) {
        break missingId;
      }

      id = R.id.ivbackArrow;
      ImageView ivbackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivbackArrow == null) {
        break missingId;
      }

      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      return new ActivityOnSeasonClickBinding((LinearLayout) rootView, click, ivbackArrow, rvEpisodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
