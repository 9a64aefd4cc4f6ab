/*
 * Gives typed access to the item_home_seasons row: inflate builds the view tree and bind resolves
 * seasonNumber, seasonThumnail and toatalEpisodes beneath the root before calling the private
 * constructor. The root LinearLayout doubles as laySeasons, so both fields refer to one object.
 * Construction happens only after all three lookups succeed; an absent child ends in a
 * NullPointerException instead of a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

public final class ItemHomeSeasonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout laySeasons;

  @NonNull
  public final TextView seasonNumber;

  @NonNull
  public final ImageView seasonThumnail;

  @NonNull
  public final TextView toatalEpisodes;

  private ItemHomeSeasonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout laySeasons,
      @NonNull TextView seasonNumber, @NonNull ImageView seasonThumnail,
      @NonNull TextView toatalEpisodes) {
    this.rootView = rootView;
    this.laySeasons = laySeasons;
    this.seasonNumber = seasonNumber;
    this.seasonThumnail = seasonThumnail;
    this.toatalEpisodes = toatalEpisodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSeasonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSeasonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params, while attaching happens, if
    // at all, through the addView call below. With attachToParent true and a null parent, that
    // call throws.
    View root = inflater.inflate(R.layout.item_home_seasons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSeasonsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // laySeasons is the root cast to LinearLayout, not a child lookup, so it cannot be absent. A
      // root of another type throws a ClassCastException.
      LinearLayout laySeasons = (LinearLayout) rootView;

      id = R.id.seasonNumber;
      TextView seasonNumber = ViewBindings.findChildViewById(rootView, id);
      if (seasonNumber == null) {
        break missingId;
      }

      id = R.id.seasonThumnail;
      ImageView seasonThumnail = ViewBindings.findChildViewById(rootView, id);
      if (seasonThumnail == null) {
        break missingId;
      }

      id = R.id.toatalEpisodes;
      TextView toatalEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (toatalEpisodes == null) {
        break missingId;
      }

      return new ItemHomeSeasonsBinding((LinearLayout) rootView, laySeasons, seasonNumber,
          seasonThumnail, toatalEpisodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
