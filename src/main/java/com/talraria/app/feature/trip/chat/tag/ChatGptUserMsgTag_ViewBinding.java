/*
 * Binds ChatGptUserMsgTag's text view from the row layout through ButterKnife, failing if the view
 * is absent or not a TextView, and unbind clears it; a second unbind throws IllegalStateException.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ChatGptUserMsgTag_ViewBinding extends Tag_ViewBinding {
  private ChatGptUserMsgTag target;

  public ChatGptUserMsgTag_ViewBinding(ChatGptUserMsgTag target, View source) {
    super(target, source.getContext());
    this.target = target;
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public final void unbind() {
    ChatGptUserMsgTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mText = null;
  }
}
