/*
 * Wraps the home screen layout, R.layout.fragment_home, so callers reach its child views as typed
 * fields instead of repeated lookups. Either inflate overload turns the layout into a view tree
 * and hands the root to bind. bind finds every required child by ID and only then calls the
 * private constructor. A binding therefore exists only when all children were found, which is why
 * each field is final and non-null. getRoot returns the scroll container that a fragment would
 * hand back as its view.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to
   * NestedScrollView so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView btnRecomended;

  @NonNull
  public final CardView btnTrending;

  @NonNull
  public final CardView btnUpcoming;

  @NonNull
  public final ImageView imgbanner;

  @NonNull
  public final ImageView ivNotfify;

  @NonNull
  public final CircleImageView ivProfile;

  @NonNull
  public final RecyclerView rvAllSeasons;

  @NonNull
  public final RecyclerView rvDrama;

  @NonNull
  public final RecyclerView rvMoreWatchedDrama;

  @NonNull
  public final TextView seasonNumber;

  @NonNull
  public final ImageView seasonThumnail;

  @NonNull
  public final TextView toatalEpisodes;

  @NonNull
  public final TextView tvAppSlogan;

  @NonNull
  public final TextView tvNotification;

  /**
   * Only the view is held here; no player is set on it by this class.
   */
  @NonNull
  public final PlayerView videobanner;

  @NonNull
  public final TextView viewMoreDrama;

  @NonNull
  public final TextView viewMoreSeasons;

  @NonNull
  public final TextView viewMoreWatchedDrama;

  /**
   * Private so that instances come only from bind, after each argument has been checked for null.
   */
  private FragmentHomeBinding(@NonNull NestedScrollView rootView, @NonNull CardView btnRecomended,
      @NonNull CardView btnTrending, @NonNull CardView btnUpcoming, @NonNull ImageView imgbanner,
      @NonNull ImageView ivNotfify, @NonNull CircleImageView ivProfile,
      @NonNull RecyclerView rvAllSeasons, @NonNull RecyclerView rvDrama,
      @NonNull RecyclerView rvMoreWatchedDrama, @NonNull TextView seasonNumber,
      @NonNull ImageView seasonThumnail, @NonNull TextView toatalEpisodes,
      @NonNull TextView tvAppSlogan, @NonNull TextView tvNotification, @NonNull PlayerView videobanner,
      @NonNull TextView viewMoreDrama, @NonNull TextView viewMoreSeasons,
      @NonNull TextView viewMoreWatchedDrama) {
    this.rootView = rootView;
    this.btnRecomended = btnRecomended;
    this.btnTrending = btnTrending;
    this.btnUpcoming = btnUpcoming;
    this.imgbanner = imgbanner;
    this.ivNotfify = ivNotfify;
    this.ivProfile = ivProfile;
    this.rvAllSeasons = rvAllSeasons;
    this.rvDrama = rvDrama;
    this.rvMoreWatchedDrama = rvMoreWatchedDrama;
    this.seasonNumber = seasonNumber;
    this.seasonThumnail = seasonThumnail;
    this.toatalEpisodes = toatalEpisodes;
    this.tvAppSlogan = tvAppSlogan;
    this.tvNotification = tvNotification;
    this.videobanner = videobanner;
    this.viewMoreDrama = viewMoreDrama;
    this.viewMoreSeasons = viewMoreSeasons;
    this.viewMoreWatchedDrama = viewMoreWatchedDrama;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element are not turned into layout
   * params and the root stays detached; this suits a caller that attaches it later, such as a
   * fragment returning it from onCreateView.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with attachToRoot true returns the parent
    // rather than the inflated view, and bind needs the layout's own root; passing parent still
    // lets the root's layout params be built for that parent type.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child under rootView by ID in field order and stops at the first absent one;
   * rootView must be the NestedScrollView at the top of fragment_home because of the cast when the
   * binding is built.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the ID that failed.
    missingId: {
      // id is reassigned before each lookup so that after a break it names the missing view, not
      // the last one found.
      id = R.id.btnRecomended;
      CardView btnRecomended = ViewBindings.findChildViewById(rootView, id);
      if (btnRecomended == null) {
        break missingId;
      }

      id = R.id.btnTrending;
      CardView btnTrending = ViewBindings.findChildViewById(rootView, id);
      if (btnTrending == null) {
        break missingId;
      }

      id = R.id.btnUpcoming;
      CardView btnUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (btnUpcoming == null) {
        break missingId;
      }

      id = R.id.imgbanner;
      ImageView imgbanner = ViewBindings.findChildViewById(rootView, id);
      if (imgbanner == null) {
        break missingId;
      }

      id = R.id.ivNotfify;
      ImageView ivNotfify = ViewBindings.findChildViewById(rootView, id);
      if (ivNotfify == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      CircleImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.rvAllSeasons;
      RecyclerView rvAllSeasons = ViewBindings.findChildViewById(rootView, id);
      if (rvAllSeasons == null) {
        break missingId;
      }

      id = R.id.rvDrama;
      RecyclerView rvDrama = ViewBindings.findChildViewById(rootView, id);
      if (rvDrama == null) {
        break missingId;
      }

      id = R.id.rvMoreWatchedDrama;
      RecyclerView rvMoreWatchedDrama = ViewBindings.findChildViewById(rootView, id);
      if (rvMoreWatchedDrama == null) {
        break missingId;
      }

      id = R.id.seasonNumber;
      TextView seasonNumber = ViewBindings.findChildViewById(rootView, id);
      if (seasonNumber == null) {
        break missingId;
      }

      id = R.id.seasonThumnail;
      ImageView seasonThumnail = ViewBindings.findChildViewById(rootView, id);
      if (seasonThumnail == null) {
        break missingId;
      }

      id = R.id.toatalEpisodes;
      TextView toatalEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (toatalEpisodes == null) {
        break missingId;
      }

      id = R.id.tvAppSlogan;
      TextView tvAppSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSlogan == null) {
        break missingId;
      }

      id = R.id.tvNotification;
      TextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.videobanner;
      PlayerView videobanner = ViewBindings.findChildViewById(rootView, id);
      if (videobanner == null) {
        break missingId;
      }

      id = R.id.viewMoreDrama;
      TextView viewMoreDrama = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreDrama == null) {
        break missingId;
      }

      id = R.id.viewMoreSeasons;
      TextView viewMoreSeasons = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreSeasons == null) {
        break missingId;
      }

      id = R.id.viewMoreWatchedDrama;
      TextView viewMoreWatchedDrama = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreWatchedDrama == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a rootView that is not a NestedScrollView throws
      // ClassCastException here.
      return new FragmentHomeBinding((NestedScrollView) rootView, btnRecomended, btnTrending,
          btnUpcoming, imgbanner, ivNotfify, ivProfile, rvAllSeasons, rvDrama, rvMoreWatchedDrama,
          seasonNumber, seasonThumnail, toatalEpisodes, tvAppSlogan, tvNotification, videobanner,
          viewMoreDrama, viewMoreSeasons, viewMoreWatchedDrama);
    }
    // getResourceName turns the numeric ID into its package:type/entry form; for example, if
    // btnTrending were absent the message would read "Missing required view with ID: " followed by
    // the resource package and ":id/btnTrending".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view therefore fails at bind time, naming the view, rather than
    // later at first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
