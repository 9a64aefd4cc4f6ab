/*
 * Binds the item_chat_message layout: a LinearLayout root holding text, image, video, audio, reply
 * and reaction views. inflate builds the tree and delegates to bind. bind finds eighteen children
 * by id, treats the root itself as lay, and passes all nineteen to the private constructor. Once
 * an instance exists, every field refers to a real view, because bind throws rather than returning
 * when any lookup fails.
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

import com.google.android.material.card.MaterialCardView;
import com.calbevio.com.pk.R;

public final class ItemChatMessageBinding implements ViewBinding {
  /**
   * Same object as lay: bind passes the root, cast to LinearLayout, for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioFileName;

  @NonNull
  public final LinearLayout audioMessageContainer;

  @NonNull
  public final ImageView audioPlayButton;

  /**
   * The view under this id must be a MaterialCardView, or the typed lookup in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final MaterialCardView cdImageViewFile;

  @NonNull
  public final MaterialCardView cdVideoViewFile;

  @NonNull
  public final ImageView imageViewFile;

  @NonNull
  public final ImageView ivMessageStatus;

  /**
   * Not a child but the root view itself, so lay and getRoot() refer to one object; changing lay's
   * layout changes the whole item.
   */
  @NonNull
  public final LinearLayout lay;

  @NonNull
  public final LinearLayout lay2;

  @NonNull
  public final LinearLayout reactionsContainer;

  @NonNull
  public final LinearLayout replyContainer;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvIsEdited;

  @NonNull
  public final TextView tvIsForwarded;

  @NonNull
  public final TextView tvReplyToName;

  @NonNull
  public final TextView tvReplyToText;

  @NonNull
  public final ImageView videoPlayIcon;

  @NonNull
  public final ImageView videoThumbnail;

  /**
   * Called only from bind after all lookups succeed. The argument order must match bind's call
   * exactly, because many parameters share a type and a swap would still compile.
   */
  private ItemChatMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView audioFileName,
      @NonNull LinearLayout audioMessageContainer, @NonNull ImageView audioPlayButton,
      @NonNull MaterialCardView cdImageViewFile, @NonNull MaterialCardView cdVideoViewFile,
      @NonNull ImageView imageViewFile, @NonNull ImageView ivMessageStatus, @NonNull LinearLayout lay,
      @NonNull LinearLayout lay2, @NonNull LinearLayout reactionsContainer,
      @NonNull LinearLayout replyContainer, @NonNull TextView textViewMessage, @NonNull TextView tvDate,
      @NonNull TextView tvIsEdited, @NonNull TextView tvIsForwarded, @NonNull TextView tvReplyToName,
      @NonNull TextView tvReplyToText, @NonNull ImageView videoPlayIcon,
      @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.audioFileName = audioFileName;
    this.audioMessageContainer = audioMessageContainer;
    this.audioPlayButton = audioPlayButton;
    this.cdImageViewFile = cdImageViewFile;
    this.cdVideoViewFile = cdVideoViewFile;
    this.imageViewFile = imageViewFile;
    this.ivMessageStatus = ivMessageStatus;
    this.lay = lay;
    this.lay2 = lay2;
    this.reactionsContainer = reactionsContainer;
    this.replyContainer = replyContainer;
    this.textViewMessage = textViewMessage;
    this.tvDate = tvDate;
    this.tvIsEdited = tvIsEdited;
    this.tvIsForwarded = tvIsForwarded;
    this.tvReplyToName = tvReplyToName;
    this.tvReplyToText = tvReplyToText;
    this.videoPlayIcon = videoPlayIcon;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only for layout params. With attachToParent true, the root is
   * then added by addView, which needs parent to be non-null.
   */
  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in a fixed order, from audioFileName to videoThumbnail, and reports only the
   * first missing one. If replyContainer and tvDate were both absent, the message would name
   * replyContainer.
   */
  @NonNull
  public static ItemChatMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is set before each lookup, so the code after the block can name whichever view was not
      // found.
      id = R.id.audioFileName;
      TextView audioFileName = ViewBindings.findChildViewById(rootView, id);
      if (audioFileName == null) {
        break missingId;
      }

      id = R.id.audioMessageContainer;
      LinearLayout audioMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioMessageContainer == null) {
        break missingId;
      }

      id = R.id.audioPlayButton;
      ImageView audioPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayButton == null) {
        break missingId;
      }

      id = R.id.cdImageViewFile;
      MaterialCardView cdImageViewFile = ViewBindings.findChildViewById(rootView, id);
      if (cdImageViewFile == null) {
        break missingId;
      }

      id = R.id.cdVideoViewFile;
      MaterialCardView cdVideoViewFile = ViewBindings.findChildViewById(rootView, id);
      if (cdVideoViewFile == null) {
        break missingId;
      }

      id = R.id.imageViewFile;
      ImageView imageViewFile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFile == null) {
        break missingId;
      }

      id = R.id.ivMessageStatus;
      ImageView ivMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      // No lookup for lay, since it is the root, so no id is set for it. id still holds the
      // previous id here, which is harmless because nothing breaks at this step.
      LinearLayout lay = (LinearLayout) rootView;

      id = R.id.lay2;
      // Unlike lay, lay2 is a separate child found by id.
      LinearLayout lay2 = ViewBindings.findChildViewById(rootView, id);
      if (lay2 == null) {
        break missingId;
      }

      id = R.id.reactionsContainer;
      LinearLayout reactionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reactionsContainer == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      LinearLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvIsEdited;
      TextView tvIsEdited = ViewBindings.findChildViewById(rootView, id);
      if (tvIsEdited == null) {
        break missingId;
      }

      id = R.id.tvIsForwarded;
      TextView tvIsForwarded = ViewBindings.findChildViewById(rootView, id);
      if (tvIsForwarded == null) {
        break missingId;
      }

      id = R.id.tvReplyToName;
      TextView tvReplyToName = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyToName == null) {
        break missingId;
      }

      id = R.id.tvReplyToText;
      TextView tvReplyToText = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyToText == null) {
        break missingId;
      }

      id = R.id.videoPlayIcon;
      ImageView videoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again here and passed both as
      // rootView and, through lay, as a named field.
      return new ItemChatMessageBinding((LinearLayout) rootView, audioFileName,
          audioMessageContainer, audioPlayButton, cdImageViewFile, cdVideoViewFile, imageViewFile,
          ivMessageStatus, lay, lay2, reactionsContainer, replyContainer, textViewMessage, tvDate,
          tvIsEdited, tvIsForwarded, tvReplyToName, tvReplyToText, videoPlayIcon, videoThumbnail);
    }
    // Converts the id left over from the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException naming the view, so a layout mismatch surfaces at binding
    // time rather than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
