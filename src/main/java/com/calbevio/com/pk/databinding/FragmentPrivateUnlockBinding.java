/*
 * Binds R.layout.fragment_private_unlock by wrapping only its FrameLayout root, with no child
 * fields. Either inflate overload creates the tree and passes the root to bind. bind checks it for
 * null and casts it, and getRoot returns that same view.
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

public final class FragmentPrivateUnlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPrivateUnlockBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached, and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the returned view the layout's root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_private_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateUnlockBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, a null root is the only case rejected, thrown as
    // NullPointerException("rootView").
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must be a FrameLayout, else the cast throws.
    return new FragmentPrivateUnlockBinding((FrameLayout) rootView);
  }
}
