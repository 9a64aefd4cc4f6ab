/*
 * Binds the item_trending_drama layout: a LinearLayout root holding a dramaBanner image and a
 * tvDramaName text view. inflate creates the views and calls bind. bind looks up the two children,
 * reuses the root as layDrama, and constructs the binding only if both are present.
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

public final class ItemTrendingDramaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dramaBanner;

  /**
   * Same object as rootView; it is the root cast in bind, not a separate child.
   */
  @NonNull
  public final LinearLayout layDrama;

  @NonNull
  public final TextView tvDramaName;

  private ItemTrendingDramaBinding(@NonNull LinearLayout rootView, @NonNull ImageView dramaBanner,
      @NonNull LinearLayout layDrama, @NonNull TextView tvDramaName) {
    this.rootView = rootView;
    this.dramaBanner = dramaBanner;
    this.layDrama = layDrama;
    this.tvDramaName = tvDramaName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendingDramaBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrendingDramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so attaching happens only through addView below, which needs a non-null
    // parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_trending_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendingDramaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dramaBanner;
      ImageView dramaBanner = ViewBindings.findChildViewById(rootView, id);
      if (dramaBanner == null) {
        break missingId;
      }

      // Cast between the two lookups, so a root that is not a LinearLayout throws a
      // ClassCastException only after dramaBanner is found.
      LinearLayout layDrama = (LinearLayout) rootView;

      id = R.id.tvDramaName;
      TextView tvDramaName = ViewBindings.findChildViewById(rootView, id);
      if (tvDramaName == null) {
        break missingId;
      }

      return new ItemTrendingDramaBinding((LinearLayout) rootView, dramaBanner, layDrama,
          tvDramaName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
