/*
 * Binds ChatGptAITripItemTag's nested RecyclerView from the row layout, failing through
 * ButterKnife if the view is missing or of another type, and clears it on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ChatGptAITripItemTag_ViewBinding extends Tag_ViewBinding {
  private ChatGptAITripItemTag target;

  public ChatGptAITripItemTag_ViewBinding(ChatGptAITripItemTag target, View source) {
    super(target, source.getContext());
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    ChatGptAITripItemTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
  }
}
