/*
 * Binds the item_emoji layout, whose root is a single TextView exposed both through getRoot() and
 * as emojiTextView. There are no child lookups, so bind can fail only on a null view or on a root
 * that is not a TextView.
 */
package com.calbevio.com.pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calbevio.com.pk.R;

public final class ItemEmojiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView emojiTextView;

  private ItemEmojiBinding(@NonNull TextView rootView, @NonNull TextView emojiTextView) {
    this.rootView = rootView;
    this.emojiTextView = emojiTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this explicit check is the only missing-view error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as emojiTextView, so both fields reference one TextView.
    TextView emojiTextView = (TextView) rootView;

    return new ItemEmojiBinding((TextView) rootView, emojiTextView);
  }
}
