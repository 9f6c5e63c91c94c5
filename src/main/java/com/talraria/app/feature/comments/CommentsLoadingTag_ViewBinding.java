/*
 * Binds a comments loading tag's RouteLoadingView, which the layout must contain, and releases it
 * on unbind. The base Tag binding gets the view's Context and is torn down after this field.
 */
package com.talraria.app.feature.comments;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

public class CommentsLoadingTag_ViewBinding extends Tag_ViewBinding {
  private CommentsLoadingTag target;

  public CommentsLoadingTag_ViewBinding(CommentsLoadingTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
  }

  @Override
  public void unbind() {
    CommentsLoadingTag target = this.target;
    // A repeated unbind() throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;

    // Runs after mProgress is cleared so that base bindings are released last.
    super.unbind();
  }
}
