/*
 * Binds R.layout.activity_splash to a typed field. Inflate builds the tree and passes it to bind,
 * which looks up btnGetStarted and builds the binding only when it is found; the root is cast to
 * RelativeLayout.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

/**
 * Binding for R.layout.activity_splash with its one required view, the pulsing Get Started button.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGetStarted;

  /**
   * Private, so bind is the only way to get an instance with a non-null button.
   */
  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull Button btnGetStarted) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent's layout params are used; the view is added
    // to the parent here only on request.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, a layout without btnGetStarted always throws NullPointerException
    // naming R.id.btnGetStarted; a root that is not a RelativeLayout fails at the cast instead.
    missingId: {
      id = R.id.btnGetStarted;
      Button btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, btnGetStarted);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
