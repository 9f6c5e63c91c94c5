/*
 * Hooks the retry view of a GalleryErrorTag to its onClick through a debouncing listener, and
 * detaches it again in unbind.
 */
package com.talraria.app.personal.gallery;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class GalleryErrorTag_ViewBinding extends Tag_ViewBinding {
  private GalleryErrorTag target;

  private View askRetryLikeView;

  public GalleryErrorTag_ViewBinding(final GalleryErrorTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks askRetryLike, so the layout used by
    // GalleryErrorTag must contain it.
    view = Utils.findRequiredView(source, R.id.askRetryLike, "method 'onClick'");
    askRetryLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    askRetryLikeView.setOnClickListener(null);
    askRetryLikeView = null;
  }
}
