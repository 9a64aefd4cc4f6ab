/*
 * Wraps the fragment_profile layout. inflate builds the view tree and passes it to bind, which
 * looks up twenty child views by id. The private constructor then stores them as final fields
 * beside the FrameLayout root. A caller can either inflate fresh views or bind a root it already
 * has, and both paths run the same checks. Once an instance exists, every field refers to a real
 * view, because bind throws instead of returning when a child is absent.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the incoming view to FrameLayout, so a
   * root of any other type throws ClassCastException before this field is ever set.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvAbout;

  @NonNull
  public final CardView cvDetails;

  @NonNull
  public final CardView cvLogout;

  @NonNull
  public final CardView cvTerms;

  @NonNull
  public final CardView del;

  @NonNull
  public final ImageView imgAbout;

  @NonNull
  public final ImageView imgLogout;

  /**
   * Declared as CircleImageView rather than plain ImageView, so the view with this id must be of
   * that class. Otherwise the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView imgProfile;

  @NonNull
  public final ImageView imgTerm;

  @NonNull
  public final ImageView imgbell;

  @NonNull
  public final ImageView imgdel;

  @NonNull
  public final ImageView search;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserName;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so the constructor just
   * stores references and does no checks of its own.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull CardView cvAbout,
      @NonNull CardView cvDetails, @NonNull CardView cvLogout, @NonNull CardView cvTerms,
      @NonNull CardView del, @NonNull ImageView imgAbout, @NonNull ImageView imgLogout,
      @NonNull CircleImageView imgProfile, @NonNull ImageView imgTerm, @NonNull ImageView imgbell,
      @NonNull ImageView imgdel, @NonNull ImageView search, @NonNull TextView tvDetails,
      @NonNull TextView tvEmail, @NonNull TextView tvInfo, @NonNull TextView tvName,
      @NonNull TextView tvName1, @NonNull TextView tvProfile, @NonNull TextView tvUserEmail,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.cvAbout = cvAbout;
    this.cvDetails = cvDetails;
    this.cvLogout = cvLogout;
    this.cvTerms = cvTerms;
    this.del = del;
    this.imgAbout = imgAbout;
    this.imgLogout = imgLogout;
    this.imgProfile = imgProfile;
    this.imgTerm = imgTerm;
    this.imgbell = imgbell;
    this.imgdel = imgdel;
    this.search = search;
    this.tvDetails = tvDetails;
    this.tvEmail = tvEmail;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
    this.tvName1 = tvName1;
    this.tvProfile = tvProfile;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the stored root, the view a caller puts on screen; every child field sits somewhere
   * below it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root takes no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater and adding the view afterwards lets the parent supply layout
   * params during inflation, while the caller's flag decides attachment.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup share one path, so a freshly inflated layout gets the same missing-view
    // checks as a view passed straight to bind.
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and stops at the first one not found. If both tvEmail and
   * tvName were absent, the error would name tvEmail, since it is checked earlier.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id of the view
      // that was not found.
      id = R.id.cvAbout;
      // The result type is inferred from the variable, so a view with this id but of another class
      // fails with ClassCastException here instead of giving null.
      CardView cvAbout = ViewBindings.findChildViewById(rootView, id);
      if (cvAbout == null) {
        break missingId;
      }

      id = R.id.cvDetails;
      CardView cvDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvDetails == null) {
        break missingId;
      }

      id = R.id.cvLogout;
      CardView cvLogout = ViewBindings.findChildViewById(rootView, id);
      if (cvLogout == null) {
        break missingId;
      }

      id = R.id.cvTerms;
      CardView cvTerms = ViewBindings.findChildViewById(rootView, id);
      if (cvTerms == null) {
        break missingId;
      }

      id = R.id.del;
      CardView del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.imgAbout;
      ImageView imgAbout = ViewBindings.findChildViewById(rootView, id);
      if (imgAbout == null) {
        break missingId;
      }

      id = R.id.imgLogout;
      ImageView imgLogout = ViewBindings.findChildViewById(rootView, id);
      if (imgLogout == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      CircleImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.imgTerm;
      ImageView imgTerm = ViewBindings.findChildViewById(rootView, id);
      if (imgTerm == null) {
        break missingId;
      }

      id = R.id.imgbell;
      ImageView imgbell = ViewBindings.findChildViewById(rootView, id);
      if (imgbell == null) {
        break missingId;
      }

      id = R.id.imgdel;
      ImageView imgdel = ViewBindings.findChildViewById(rootView, id);
      if (imgdel == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvName1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tvProfile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tvUserEmail;
      TextView tvUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null views.
      return new FragmentProfileBinding((FrameLayout) rootView, cvAbout, cvDetails, cvLogout,
          cvTerms, del, imgAbout, imgLogout, imgProfile, imgTerm, imgbell, imgdel, search, tvDetails,
          tvEmail, tvInfo, tvName, tvName1, tvProfile, tvUserEmail, tvUserName);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
