/*
 * Binds R.layout.fragment_private_all, whose root is a FrameLayout, exposing its lists, tab strip,
 * images and text views as final non-null fields. The inflate overloads build the view tree and
 * pass its root to bind. bind looks up each required child by ID and constructs the binding only
 * when none is missing. Otherwise it throws, naming the first absent ID. Callers then use getRoot
 * as the fragment's view.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.calbevio.com.pk.R;

public final class FragmentPrivateAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final RecyclerView favplalistrv;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView noti;

  @NonNull
  public final TextView recent;

  @NonNull
  public final RecyclerView recentlyunlockedrv;

  /**
   * Only the view is held; no tabs are added by this class.
   */
  @NonNull
  public final TabLayout tab;

  private FragmentPrivateAllBinding(@NonNull FrameLayout rootView, @NonNull TextView edit,
      @NonNull RecyclerView favplalistrv, @NonNull ImageView icon, @NonNull ImageView noti,
      @NonNull TextView recent, @NonNull RecyclerView recentlyunlockedrv, @NonNull TabLayout tab) {
    this.rootView = rootView;
    this.edit = edit;
    this.favplalistrv = favplalistrv;
    this.icon = icon;
    this.noti = noti;
    this.recent = recent;
    this.recentlyunlockedrv = recentlyunlockedrv;
    this.tab = tab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent, so attaching it is the caller's job.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned view equal to the layout
    // root, which bind requires; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_private_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in field order, and the first missing one ends the search, so a layout missing
   * both edit and tab reports only edit.
   */
  @NonNull
  public static FragmentPrivateAllBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving the block by break keeps in id the ID of the lookup that failed.
    missingId: {
      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.favplalistrv;
      RecyclerView favplalistrv = ViewBindings.findChildViewById(rootView, id);
      if (favplalistrv == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.noti;
      ImageView noti = ViewBindings.findChildViewById(rootView, id);
      if (noti == null) {
        break missingId;
      }

      id = R.id.recent;
      TextView recent = ViewBindings.findChildViewById(rootView, id);
      if (recent == null) {
        break missingId;
      }

      id = R.id.recentlyunlockedrv;
      RecyclerView recentlyunlockedrv = ViewBindings.findChildViewById(rootView, id);
      if (recentlyunlockedrv == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout, else ClassCastException.
      return new FragmentPrivateAllBinding((FrameLayout) rootView, edit, favplalistrv, icon, noti,
          recent, recentlyunlockedrv, tab);
    }
    // For example, a missing tab yields "Missing required view with ID: " plus the resource
    // package and ":id/tab".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
