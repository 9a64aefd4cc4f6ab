/*
 * Binds the item_seasons layout, whose root is a CardView with one seasonNumber text view inside.
 * inflate builds the tree and bind resolves the text view, reusing the root as laySeason, so
 * rootView and laySeason hold the same CardView.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

public final class ItemSeasonsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView laySeason;

  @NonNull
  public final TextView seasonNumber;

  private ItemSeasonsBinding(@NonNull CardView rootView, @NonNull CardView laySeason,
      @NonNull TextView seasonNumber) {
    this.rootView = rootView;
    this.laySeason = laySeason;
    this.seasonNumber = seasonNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only provides layout params. The addView below
    // attaches when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_seasons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // A root that is not a CardView fails here with a ClassCastException before any id is looked
      // up.
      CardView laySeason = (CardView) rootView;

      id = R.id.seasonNumber;
      TextView seasonNumber = ViewBindings.findChildViewById(rootView, id);
      if (seasonNumber == null) {
        break missingId;
      }

      return new ItemSeasonsBinding((CardView) rootView, laySeason, seasonNumber);
    }
    // Only an absent seasonNumber can lead here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
