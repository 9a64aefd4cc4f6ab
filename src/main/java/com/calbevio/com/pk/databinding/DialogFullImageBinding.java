/*
 * Binds the dialog_full_image layout and gives typed fields for an ImageButton and an ImageView
 * inside a RelativeLayout root. The inflate overloads create the tree and delegate to bind. bind
 * resolves closeButton and then fullImageView, and returns an instance holding both or throws an
 * exception naming the first missing id.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

public final class DialogFullImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView fullImageView;

  private DialogFullImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageView fullImageView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fullImageView = fullImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without adding it. The add follows only if it is asked for, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_full_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.closeButton;
      // If closeButton is missing, the block is left at once, so fullImageView is never looked up
      // and the error names closeButton.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fullImageView;
      ImageView fullImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullImageView == null) {
        break missingId;
      }

      return new DialogFullImageBinding((RelativeLayout) rootView, closeButton, fullImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
