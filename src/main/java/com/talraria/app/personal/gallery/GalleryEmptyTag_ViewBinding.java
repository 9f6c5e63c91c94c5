/*
 * Wires a GalleryEmptyTag to its inflated layout by filling its two required child views and
 * making the whole row clickable. unbind undoes both and may run only once.
 */
package com.talraria.app.personal.gallery;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class GalleryEmptyTag_ViewBinding extends Tag_ViewBinding {
  private GalleryEmptyTag target;

  private View viewSource;

  public GalleryEmptyTag_ViewBinding(final GalleryEmptyTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mOther = Utils.findRequiredView(source, R.id.other, "field 'mOther'");
    target.mSelf = Utils.findRequiredView(source, R.id.self, "field 'mSelf'");
    // The listener goes on the root view itself, so a tap anywhere on the row reaches onClick. The
    // debouncing listener drops rapid repeated taps.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    GalleryEmptyTag target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOther = null;
    target.mSelf = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
