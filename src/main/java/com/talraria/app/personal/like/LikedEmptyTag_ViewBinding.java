/*
 * Wires a LikedEmptyTag to its view. The constructor fills the two required child fields and
 * routes clicks on the root view to onClick, and unbind undoes both.
 */
package com.talraria.app.personal.like;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class LikedEmptyTag_ViewBinding extends Tag_ViewBinding {

  private LikedEmptyTag target;

  private View viewSource;

  public LikedEmptyTag_ViewBinding(final LikedEmptyTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mOther = Utils.findRequiredView(source, R.id.other, "field 'mOther'");
    target.mSelf = Utils.findRequiredView(source, R.id.self, "field 'mSelf'");

    viewSource = source;
    // The debouncing listener drops a click that follows another too closely, so one tap cannot
    // fire onClick twice.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    final LikedEmptyTag target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOther = null;
    target.mSelf = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
