/*
 * Binds the fragment_recommended layout and holds only its FrameLayout root, since no child views
 * are looked up. inflate builds the tree and passes it to bind, which checks and wraps it.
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

public final class FragmentRecommendedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentRecommendedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_recommended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendedBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only missing-view error. A root that is
    // not a FrameLayout instead throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentRecommendedBinding((FrameLayout) rootView);
  }
}
