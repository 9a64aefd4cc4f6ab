/*
 * Binds the item_drama_video_seasons layout, whose root CardView also serves as laySeasons. bind
 * looks up three children by id in order and throws, naming the first missing one. inflate builds
 * the tree and routes it through bind, so both entry points get the same checks.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

public final class ItemDramaVideoSeasonsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root itself, not a child: getRoot() and laySeasons return the same CardView.
   */
  @NonNull
  public final CardView laySeasons;

  @NonNull
  public final TextView seasonNumber;

  @NonNull
  public final ImageView seasonThumnail;

  @NonNull
  public final TextView toatalEpisodes;

  private ItemDramaVideoSeasonsBinding(@NonNull CardView rootView, @NonNull CardView laySeasons,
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
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDramaVideoSeasonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDramaVideoSeasonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params only; a true attachToParent then calls addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_drama_video_seasons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDramaVideoSeasonsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // A cast instead of a lookup, so no id is set here. A root that is not a CardView throws
      // ClassCastException rather than the missing-view error.
      CardView laySeasons = (CardView) rootView;

      // Lookup order is seasonNumber, seasonThumnail, toatalEpisodes; if the last two were both
      // absent, the error would name seasonThumnail.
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

      return new ItemDramaVideoSeasonsBinding((CardView) rootView, laySeasons, seasonNumber,
          seasonThumnail, toatalEpisodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
