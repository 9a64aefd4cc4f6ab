/*
 * Binds the darama_dose_item2 layout, whose LinearLayout root holds an ImageView and a TextView.
 * inflate creates the tree and hands it to bind. bind finds the ImageView, reuses the root as
 * layDrama, and then finds the TextView. It returns an instance only when both lookups succeed.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

public final class DaramaDoseItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dramaBanner;

  /**
   * Refers to the same LinearLayout object as rootView. bind fills both from the one root, so
   * changes made through either field affect the same view.
   */
  @NonNull
  public final LinearLayout layDrama;

  @NonNull
  public final TextView tvDramaName;

  private DaramaDoseItem2Binding(@NonNull LinearLayout rootView, @NonNull ImageView dramaBanner,
      @NonNull LinearLayout layDrama, @NonNull TextView tvDramaName) {
    this.rootView = rootView;
    this.dramaBanner = dramaBanner;
    this.layDrama = layDrama;
    this.tvDramaName = tvDramaName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaramaDoseItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaramaDoseItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload reaches here with a null parent, so the inflated root gets no
    // layout params from a parent.
    View root = inflater.inflate(R.layout.darama_dose_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaramaDoseItem2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dramaBanner;
      ImageView dramaBanner = ViewBindings.findChildViewById(rootView, id);
      if (dramaBanner == null) {
        break missingId;
      }

      // No lookup and no null check here: layDrama is taken to be the root itself. id is not
      // updated, so it still holds R.id.dramaBanner until the next step sets it.
      LinearLayout layDrama = (LinearLayout) rootView;

      id = R.id.tvDramaName;
      TextView tvDramaName = ViewBindings.findChildViewById(rootView, id);
      if (tvDramaName == null) {
        break missingId;
      }

      return new DaramaDoseItem2Binding((LinearLayout) rootView, dramaBanner, layDrama, tvDramaName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
