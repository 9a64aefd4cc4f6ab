/*
 * Binds R.layout.fragment_private_editors_picks by wrapping only its FrameLayout root; no child
 * views are looked up. inflate builds the tree and passes the root to bind. bind casts the root
 * and getRoot returns it unchanged.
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

public final class FragmentPrivateEditorsPicksBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPrivateEditorsPicksBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateEditorsPicksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateEditorsPicksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes the inflater return the layout root itself, and the optional addView needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_private_editors_picks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateEditorsPicksBinding bind(@NonNull View rootView) {
    // Having no children to check, bind rejects a null root explicitly, with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is not a FrameLayout.
    return new FragmentPrivateEditorsPicksBinding((FrameLayout) rootView);
  }
}
