/*
 * Binds the fragment_upcoming layout with no child fields, only the FrameLayout root. inflate
 * inflates and forwards to bind, which rejects a null view and casts any other.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calbevio.com.pk.R;

public final class FragmentUpcomingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentUpcomingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpcomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpcomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the addView call below.
    View root = inflater.inflate(R.layout.fragment_upcoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpcomingBinding bind(@NonNull View rootView) {
    // This explicit null check stands in for the per-view checks the larger bindings do. A root
    // that is not a FrameLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentUpcomingBinding((FrameLayout) rootView);
  }
}
