/*
 * Binds R.layout.fragment_private_channel, a FrameLayout root holding two RecyclerViews, a
 * TabLayout, two images and two text views. Callers use these fields instead of findViewById. Its
 * fields match the private-all binding, except that rvEditorPicks takes the place of favplalistrv.
 * inflate builds the tree and passes the root to bind. bind checks every required child before the
 * private constructor runs and throws on the first one it cannot find.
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

public final class FragmentPrivateChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView noti;

  @NonNull
  public final TextView recent;

  @NonNull
  public final RecyclerView recentlyunlockedrv;

  @NonNull
  public final RecyclerView rvEditorPicks;

  @NonNull
  public final TabLayout tab;

  /**
   * Private so that a binding is only built by bind once each child reference is known to be
   * non-null.
   */
  private FragmentPrivateChannelBinding(@NonNull FrameLayout rootView, @NonNull TextView edit,
      @NonNull ImageView icon, @NonNull ImageView noti, @NonNull TextView recent,
      @NonNull RecyclerView recentlyunlockedrv, @NonNull RecyclerView rvEditorPicks,
      @NonNull TabLayout tab) {
    this.rootView = rootView;
    this.edit = edit;
    this.icon = icon;
    this.noti = noti;
    this.recent = recent;
    this.recentlyunlockedrv = recentlyunlockedrv;
    this.rvEditorPicks = rvEditorPicks;
    this.tab = tab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root for bind; the parent
    // is then added to by hand, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_private_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each child under rootView by ID in field order; lookup stops at the first null, so later
   * IDs are never checked on failure.
   */
  @NonNull
  public static FragmentPrivateChannelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break from this block falls through to the error path with id set to the lookup that
    // failed.
    missingId: {
      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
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

      id = R.id.rvEditorPicks;
      RecyclerView rvEditorPicks = ViewBindings.findChildViewById(rootView, id);
      if (rvEditorPicks == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeeded; rootView must be a FrameLayout for the cast.
      return new FragmentPrivateChannelBinding((FrameLayout) rootView, edit, icon, noti, recent,
          recentlyunlockedrv, rvEditorPicks, tab);
    }
    // Converts the failed ID to its package:type/entry name, e.g. a missing rvEditorPicks is
    // reported as the package followed by ":id/rvEditorPicks".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
