/*
 * Binds R.layout.activity_visitor to typed fields. Inflate builds the tree and passes it to bind,
 * which requires ExploreAsVisitor, btnSignIn and tvSignUp in that order and throws on the first
 * one missing. The root is cast to LinearLayout, so the layout's root must be one.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

/**
 * Binding for R.layout.activity_visitor: explore as a visitor, sign in or sign up.
 */
public final class ActivityVisitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.ExploreAsVisitor; the field keeps the id's capital first letter.
   */
  @NonNull
  public final TextView ExploreAsVisitor;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final TextView tvSignUp;

  /**
   * Private, so only bind creates instances, after all three views are found.
   */
  private ActivityVisitorBinding(@NonNull LinearLayout rootView, @NonNull TextView ExploreAsVisitor, @NonNull Button btnSignIn, @NonNull TextView tvSignUp) {
    this.rootView = rootView;
    this.ExploreAsVisitor = ExploreAsVisitor;
    this.btnSignIn = btnSignIn;
    this.tvSignUp = tvSignUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params apply; the view is added to the
    // parent by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails breaks out with id still set to that view's id. If btnSignIn is
    // missing, for example, the message names R.id.btnSignIn and tvSignUp is never looked up.
    missingId: {
      id = R.id.ExploreAsVisitor;
      TextView ExploreAsVisitor = ViewBindings.findChildViewById(rootView, id);
      if (ExploreAsVisitor == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      return new ActivityVisitorBinding((LinearLayout) rootView, ExploreAsVisitor, btnSignIn, tvSignUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
