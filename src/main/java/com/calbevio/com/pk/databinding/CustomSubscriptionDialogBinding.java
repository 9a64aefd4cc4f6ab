/*
 * Binds the custom_subscription_dialog layout and exposes its LinearLayout root, a MaterialButton
 * and a TextView as final fields. Callers inflate it, optionally into a parent, or pass an
 * existing tree to bind. bind resolves the button first and then the text view. It either returns
 * a filled instance or throws an exception naming the first view it could not find.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calbevio.com.pk.R;

public final class CustomSubscriptionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCloseDialog;

  @NonNull
  public final TextView tvSubscriptionMessage;

  /**
   * Private so every instance comes from bind after both views were found. The fields are never
   * reassigned afterwards.
   */
  private CustomSubscriptionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCloseDialog, @NonNull TextView tvSubscriptionMessage) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.tvSubscriptionMessage = tvSubscriptionMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_subscription_dialog, parent, false);
    // Attaching happens here rather than inside inflate, so bind always receives the inflated
    // layout's own root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSubscriptionDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnCloseDialog;
      MaterialButton btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionMessage;
      TextView tvSubscriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionMessage == null) {
        break missingId;
      }

      return new CustomSubscriptionDialogBinding((LinearLayout) rootView, btnCloseDialog,
          tvSubscriptionMessage);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, so the message
    // reads like Missing required view with ID: <package>:id/tvSubscriptionMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
