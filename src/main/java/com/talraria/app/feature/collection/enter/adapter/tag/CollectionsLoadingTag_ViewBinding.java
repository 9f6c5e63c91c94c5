/*
 * Binds a collections loading tag's RouteLoadingView, which the layout must contain, and releases
 * it on unbind. The base Tag binding is set up with the view's Context and torn down last.
 */
package com.talraria.app.feature.collection.enter.adapter.tag;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

public class CollectionsLoadingTag_ViewBinding extends Tag_ViewBinding {
  private CollectionsLoadingTag target;

  public CollectionsLoadingTag_ViewBinding(CollectionsLoadingTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
  }

  @Override
  public void unbind() {
    CollectionsLoadingTag target = this.target;
    // Calling unbind() twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;

    // This class's field is cleared first, and then the base class releases its own bindings.
    super.unbind();
  }
}
