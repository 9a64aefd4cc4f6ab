/*
 * Binds the dialog_notification_image layout, whose root is a CardView holding two ImageViews.
 * inflate builds that tree and passes it to bind. bind looks up ivCloseDialog and then
 * ivNotificationImage. Only when both are present does it wrap them with the root in a new
 * instance; otherwise it throws a NullPointerException naming the missing id.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

public final class DialogNotificationImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final ImageView ivNotificationImage;

  private DialogNotificationImageBinding(@NonNull CardView rootView,
      @NonNull ImageView ivCloseDialog, @NonNull ImageView ivNotificationImage) {
    this.rootView = rootView;
    this.ivCloseDialog = ivCloseDialog;
    this.ivNotificationImage = ivNotificationImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView type rather than a plain View, so callers can use card methods without
    // casting.
    return rootView;
  }

  @NonNull
  public static DialogNotificationImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_notification_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ivCloseDialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.ivNotificationImage;
      ImageView ivNotificationImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationImage == null) {
        break missingId;
      }

      // The cast assumes the root of the given tree is a CardView. Any other root throws
      // ClassCastException even though both image views were found.
      return new DialogNotificationImageBinding((CardView) rootView, ivCloseDialog,
          ivNotificationImage);
    }
    // Reached only by a break, when id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
