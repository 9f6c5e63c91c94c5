/*
 * Connects a LikedErrorTag to its view by looking up the required retry view and sending its
 * debounced clicks to onClick; unbind detaches that listener.
 */
package com.talraria.app.personal.like;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class LikedErrorTag_ViewBinding extends Tag_ViewBinding {

  private LikedErrorTag target;

  private View askRetryLikeView;

  public LikedErrorTag_ViewBinding(final LikedErrorTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    askRetryLikeView = Utils.findRequiredView(source, R.id.askRetryLike, "method 'onClick'");
    askRetryLikeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener keeps the retry view from calling into a released holder.
    askRetryLikeView.setOnClickListener(null);
    askRetryLikeView = null;
  }
}
