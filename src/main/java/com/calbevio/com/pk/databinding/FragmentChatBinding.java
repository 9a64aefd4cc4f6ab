/*
 * Binds R.layout.fragment_chat to typed fields for the chat screen. Inflate builds the view tree
 * and passes it to bind, which looks up fourteen required views by id in a fixed order and builds
 * the binding only when all are present. The first missing view stops the lookups and is named in
 * a NullPointerException. The root is cast to LinearLayout.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calbevio.com.pk.R;

/**
 * Binding for R.layout.fragment_chat: the message list, the input bar, the reply preview and the recording overlay.
 */
public final class FragmentChatBinding implements ViewBinding {
  /**
   * The inflated root; bind casts it to LinearLayout, so a layout with a different root type fails
   * at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAttach;

  @NonNull
  public final ImageView btnEmoji;

  @NonNull
  public final ImageView btnSendOrVoice;

  /**
   * Bound from R.id.delete_recording_button. Like recordingOverlay and timerTextView, its id uses
   * underscores while the field name is camel case.
   */
  @NonNull
  public final ImageView deleteRecordingButton;

  @NonNull
  public final EditText editTextMessage;

  @NonNull
  public final LinearLayout emptystatelayout;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final LinearLayout recordingOverlay;

  /**
   * Found by ViewBindings.findChildViewById, which searches the views below rootView at any depth,
   * so the list need not be a direct child of the root.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView replyPreviewCancel;

  @NonNull
  public final LinearLayout replyPreviewLayout;

  @NonNull
  public final TextView replyPreviewSenderName;

  @NonNull
  public final TextView replyPreviewText;

  @NonNull
  public final TextView timerTextView;

  /**
   * Private and taking the root plus all fourteen child views, so only bind creates instances and
   * every field is non-null.
   */
  private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAttach, @NonNull ImageView btnEmoji, @NonNull ImageView btnSendOrVoice, @NonNull ImageView deleteRecordingButton, @NonNull EditText editTextMessage, @NonNull LinearLayout emptystatelayout, @NonNull ImageView ivCall, @NonNull LinearLayout recordingOverlay, @NonNull RecyclerView recyclerView, @NonNull ImageView replyPreviewCancel, @NonNull LinearLayout replyPreviewLayout, @NonNull TextView replyPreviewSenderName, @NonNull TextView replyPreviewText, @NonNull TextView timerTextView) {
    this.rootView = rootView;
    this.btnAttach = btnAttach;
    this.btnEmoji = btnEmoji;
    this.btnSendOrVoice = btnSendOrVoice;
    this.deleteRecordingButton = deleteRecordingButton;
    this.editTextMessage = editTextMessage;
    this.emptystatelayout = emptystatelayout;
    this.ivCall = ivCall;
    this.recordingOverlay = recordingOverlay;
    this.recyclerView = recyclerView;
    this.replyPreviewCancel = replyPreviewCancel;
    this.replyPreviewLayout = replyPreviewLayout;
    this.replyPreviewSenderName = replyPreviewSenderName;
    this.replyPreviewText = replyPreviewText;
    this.timerTextView = timerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the layout are not applied until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent's layout params still apply; the view is
    // added to the parent here only when asked.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order written. Each failure breaks out of this labeled block with id
    // still set to the missing view's id, and the later views are not looked up. If btnSendOrVoice
    // is absent, for example, the exception names R.id.btnSendOrVoice even when timer_textView is
    // missing too.
    missingId: {
      id = R.id.btnAttach;
      ImageView btnAttach = ViewBindings.findChildViewById(rootView, id);
      if (btnAttach == null) {
        break missingId;
      }

      id = R.id.btnEmoji;
      ImageView btnEmoji = ViewBindings.findChildViewById(rootView, id);
      if (btnEmoji == null) {
        break missingId;
      }

      id = R.id.btnSendOrVoice;
      ImageView btnSendOrVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnSendOrVoice == null) {
        break missingId;
      }

      // The id is spelled delete_recording_button, so a layout that renames the view makes bind
      // throw here.
      id = R.id.delete_recording_button;
      ImageView deleteRecordingButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteRecordingButton == null) {
        break missingId;
      }

      id = R.id.editTextMessage;
      EditText editTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.emptystatelayout;
      LinearLayout emptystatelayout = ViewBindings.findChildViewById(rootView, id);
      if (emptystatelayout == null) {
        break missingId;
      }

      id = R.id.ivCall;
      ImageView ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      // The id is spelled recording_overlay, with an underscore, unlike the camel-case field it
      // fills.
      id = R.id.recording_overlay;
      LinearLayout recordingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (recordingOverlay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.replyPreviewCancel;
      ImageView replyPreviewCancel = ViewBindings.findChildViewById(rootView, id);
      if (replyPreviewCancel == null) {
        break missingId;
      }

      id = R.id.replyPreviewLayout;
      LinearLayout replyPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyPreviewLayout == null) {
        break missingId;
      }

      id = R.id.replyPreviewSenderName;
      TextView replyPreviewSenderName = ViewBindings.findChildViewById(rootView, id);
      if (replyPreviewSenderName == null) {
        break missingId;
      }

      id = R.id.replyPreviewText;
      TextView replyPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (replyPreviewText == null) {
        break missingId;
      }

      // The last lookup; reaching the constructor below means all fourteen views were found.
      id = R.id.timer_textView;
      TextView timerTextView = ViewBindings.findChildViewById(rootView, id);
      if (timerTextView == null) {
        break missingId;
      }

      return new FragmentChatBinding((LinearLayout) rootView, btnAttach, btnEmoji, btnSendOrVoice, deleteRecordingButton, editTextMessage, emptystatelayout, ivCall, recordingOverlay, recyclerView, replyPreviewCancel, replyPreviewLayout, replyPreviewSenderName, replyPreviewText, timerTextView);
    }
    // getResourceName gives the full name in the form package:id/entry, which is appended to the
    // message. The exception comes out of bind, so both inflate overloads pass it on to their
    // caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
