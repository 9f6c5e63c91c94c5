/*
 * Binds ChatGptAITripTag to its layout. The constructor looks up the day header list and the page
 * list, then attaches a debounced listener to the trip detail area that forwards to the tag's
 * click. unbind nulls both lists and removes that listener, throwing if the bindings were already
 * cleared.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ChatGptAITripTag_ViewBinding extends Tag_ViewBinding {
  private ChatGptAITripTag target;

  /**
   * Held so unbind can remove the listener from the same view it was set on.
   */
  private View chatGPTItemTripDetailView;

  public ChatGptAITripTag_ViewBinding(final ChatGptAITripTag target, View source) {
    super(target, source.getContext());
    this.target = target;
    target.mDayHeaders = Utils.findRequiredViewAsType(source, R.id.dayHeaders, "field 'mDayHeaders'", RecyclerView.class);
    target.mTrips = Utils.findRequiredViewAsType(source, R.id.pois, "field 'mTrips'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.chatGPTItemTripDetail, "method 'click'");
    chatGPTItemTripDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    ChatGptAITripTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDayHeaders = null;
    target.mTrips = null;
    chatGPTItemTripDetailView.setOnClickListener(null);
    chatGPTItemTripDetailView = null;
  }
}
