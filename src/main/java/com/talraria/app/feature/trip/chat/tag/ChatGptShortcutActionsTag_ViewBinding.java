/*
 * Looks up the chat tag's two required text views and its RecyclerView in the source view tree and
 * stores them on the target. It also loads a divider drawable and a nickname format string from
 * that view's context. unbind clears the three view fields and drops the target, so a second call
 * only logs an error.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptShortcutActionsTag_ViewBinding extends Tag_ViewBinding {
  private ChatGptShortcutActionsTag target;

  public ChatGptShortcutActionsTag_ViewBinding(ChatGptShortcutActionsTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Both resource values come from the source view's context. unbind leaves them set, because
    // they hold no view references.
    target.GAP = context.getDrawable(R.drawable.divider_line_empty_height_8);
    target.FORMAT_NICKNAME = res.getString(R.string._hi_nickname);
  }

  @Override
  public final void unbind() {
    ChatGptShortcutActionsTag target = this.target;
    if (target != null) {
      this.target = null;

      target.mText = null;
      target.mText1 = null;
      target.mRecyclerView = null;
    } else {
      AppLogger.error("Bindings already cleared.");
    }
  }
}
