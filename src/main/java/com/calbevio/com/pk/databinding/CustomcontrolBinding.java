/*
 * Binds the customcontrol layout: a ConstraintLayout root and nineteen child views exposed as
 * final fields, made up of thirteen ImageViews, five TextViews and one LinearProgressIndicator.
 * inflate builds the tree and calls bind. bind looks up every child by id in a fixed order and
 * builds an instance only when all nineteen are present. The first absent id ends the search and
 * goes into the exception message, so the order of lookups decides which missing view is reported.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.calbevio.com.pk.R;

public final class CustomcontrolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are the camel-case form of the layout ids, for example exo_duration becomes
   * exoDuration and exoplayer_resize1 becomes exoplayerResize1. Ids already in camel case, such as
   * backExo and qualityTxt, keep their spelling.
   */
  @NonNull
  public final ImageView backExo;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final ImageView exoPlaybackSpeed;

  @NonNull
  public final TextView exoPosition;

  /**
   * Typed as a Material LinearProgressIndicator, so the view with id exo_progress_placeholder in
   * the layout must be that class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearProgressIndicator exoProgressPlaceholder;

  @NonNull
  public final ImageView exoTrackSelectionView;

  /**
   * The five resize views are separate fields with separate lookups. bind requires all five, so
   * removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final ImageView exoplayerResize1;

  @NonNull
  public final ImageView exoplayerResize2;

  @NonNull
  public final ImageView exoplayerResize3;

  @NonNull
  public final ImageView exoplayerResize4;

  @NonNull
  public final ImageView exoplayerResize5;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final ImageView fwd;

  @NonNull
  public final TextView qualityTxt;

  @NonNull
  public final ImageView rew;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView textView;

  private CustomcontrolBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backExo,
      @NonNull TextView exoDuration, @NonNull ImageView exoPause, @NonNull ImageView exoPlay,
      @NonNull ImageView exoPlaybackSpeed, @NonNull TextView exoPosition,
      @NonNull LinearProgressIndicator exoProgressPlaceholder,
      @NonNull ImageView exoTrackSelectionView, @NonNull ImageView exoplayerResize1,
      @NonNull ImageView exoplayerResize2, @NonNull ImageView exoplayerResize3,
      @NonNull ImageView exoplayerResize4, @NonNull ImageView exoplayerResize5,
      @NonNull ImageView fullscreen, @NonNull ImageView fwd, @NonNull TextView qualityTxt,
      @NonNull ImageView rew, @NonNull TextView speed, @NonNull TextView textView) {
    this.rootView = rootView;
    this.backExo = backExo;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPlaybackSpeed = exoPlaybackSpeed;
    this.exoPosition = exoPosition;
    this.exoProgressPlaceholder = exoProgressPlaceholder;
    this.exoTrackSelectionView = exoTrackSelectionView;
    this.exoplayerResize1 = exoplayerResize1;
    this.exoplayerResize2 = exoplayerResize2;
    this.exoplayerResize3 = exoplayerResize3;
    this.exoplayerResize4 = exoplayerResize4;
    this.exoplayerResize5 = exoplayerResize5;
    this.fullscreen = fullscreen;
    this.fwd = fwd;
    this.qualityTxt = qualityTxt;
    this.rew = rew;
    this.speed = speed;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomcontrolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomcontrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it is used only for layout params here. Attaching is done by addView
    // below so that bind always receives the layout's own ConstraintLayout root. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.customcontrol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomcontrolBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before the lookup, so a break leaves id holding the id that failed.
    // Example: if the layout lacks exo_play, then backExo, exoDuration and exoPause are found, the
    // fourth lookup returns null, and the exception names exo_play.
    missingId: {
      id = R.id.backExo;
      ImageView backExo = ViewBindings.findChildViewById(rootView, id);
      if (backExo == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_playback_speed;
      ImageView exoPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (exoPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress_placeholder;
      // findChildViewById returns a generic type, so the assignment casts the found view. A view
      // of the wrong class with this id throws ClassCastException here instead of taking the null
      // break.
      LinearProgressIndicator exoProgressPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (exoProgressPlaceholder == null) {
        break missingId;
      }

      id = R.id.exo_track_selection_view;
      ImageView exoTrackSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (exoTrackSelectionView == null) {
        break missingId;
      }

      id = R.id.exoplayer_resize1;
      ImageView exoplayerResize1 = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerResize1 == null) {
        break missingId;
      }

      id = R.id.exoplayer_resize2;
      ImageView exoplayerResize2 = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerResize2 == null) {
        break missingId;
      }

      id = R.id.exoplayer_resize3;
      ImageView exoplayerResize3 = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerResize3 == null) {
        break missingId;
      }

      id = R.id.exoplayer_resize4;
      ImageView exoplayerResize4 = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerResize4 == null) {
        break missingId;
      }

      id = R.id.exoplayer_resize5;
      ImageView exoplayerResize5 = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerResize5 == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.fwd;
      ImageView fwd = ViewBindings.findChildViewById(rootView, id);
      if (fwd == null) {
        break missingId;
      }

      id = R.id.qualityTxt;
      TextView qualityTxt = ViewBindings.findChildViewById(rootView, id);
      if (qualityTxt == null) {
        break missingId;
      }

      id = R.id.rew;
      ImageView rew = ViewBindings.findChildViewById(rootView, id);
      if (rew == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      // This is the last of the nineteen lookups. Control reaches the return only after it
      // succeeds, so a partly built instance never exists.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of any type other than ConstraintLayout
      // throws ClassCastException even when all children were found.
      return new CustomcontrolBinding((ConstraintLayout) rootView, backExo, exoDuration, exoPause,
          exoPlay, exoPlaybackSpeed, exoPosition, exoProgressPlaceholder, exoTrackSelectionView,
          exoplayerResize1, exoplayerResize2, exoplayerResize3, exoplayerResize4, exoplayerResize5,
          fullscreen, fwd, qualityTxt, rew, speed, textView);
    }
    // Reached only by a break. getResourceName gives a package:id/entry name, so the message
    // identifies the view in the layout instead of showing a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
