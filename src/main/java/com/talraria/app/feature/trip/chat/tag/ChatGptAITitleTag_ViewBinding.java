/*
 * Wires ChatGptAITitleTag to its layout for ButterKnife: the constructor looks up the title text
 * view in the row and stores it in the tag's field, and unbind clears that field; unbind can run
 * only once, since target is nulled on the first call and a second call throws.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ChatGptAITitleTag_ViewBinding extends Tag_ViewBinding {
  private ChatGptAITitleTag target;

  public ChatGptAITitleTag_ViewBinding(ChatGptAITitleTag target, View source) {
    super(target, source.getContext());
    this.target = target;
    target.mText = Utils.findRequiredViewAsType(source, R.id.chatGPTItemText, "field 'mText'", TextView.class);
  }

  @Override
  public final void unbind() {
    ChatGptAITitleTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mText = null;
  }
}
