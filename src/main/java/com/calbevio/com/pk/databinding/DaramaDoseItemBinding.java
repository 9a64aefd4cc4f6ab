/*
 * Binds the darama_dose_item layout: a LinearLayout root containing an ImageView and a TextView,
 * with the root also exposed as layDrama. Callers inflate the layout or pass an existing tree to
 * bind. bind checks the ImageView and then the TextView, and throws an exception naming the first
 * one that is missing.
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

public final class DaramaDoseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dramaBanner;

  /**
   * Same object as rootView, kept as a separate public field so callers can reach the root as a
   * LinearLayout by this name.
   */
  @NonNull
  public final LinearLayout layDrama;

  @NonNull
  public final TextView tvDramaName;

  private DaramaDoseItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView dramaBanner,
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
  public static DaramaDoseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaramaDoseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.darama_dose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaramaDoseItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dramaBanner;
      ImageView dramaBanner = ViewBindings.findChildViewById(rootView, id);
      if (dramaBanner == null) {
        break missingId;
      }

      // Cast from the root instead of found by id, so this step cannot fail by returning null. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout layDrama = (LinearLayout) rootView;

      id = R.id.tvDramaName;
      TextView tvDramaName = ViewBindings.findChildViewById(rootView, id);
      if (tvDramaName == null) {
        break missingId;
      }

      return new DaramaDoseItemBinding((LinearLayout) rootView, dramaBanner, layDrama, tvDramaName);
    }
    // Example: a tree with dramaBanner but no tvDramaName reaches this line with id equal to
    // R.id.tvDramaName, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
