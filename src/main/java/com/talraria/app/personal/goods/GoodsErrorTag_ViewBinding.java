/*
 * Connects the error row's retry view to GoodsErrorTag.onClick and removes that connection again
 * on unbind, keeping the view in a field so unbind can reach it.
 */
package com.talraria.app.personal.goods;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class GoodsErrorTag_ViewBinding extends Tag_ViewBinding {
  private GoodsErrorTag target;

  private View askRetryGoodsView;

  public GoodsErrorTag_ViewBinding(final GoodsErrorTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredView throws if the layout has no askRetryGoods view, so a layout without the
    // retry button fails when the row is bound.
    view = Utils.findRequiredView(source, R.id.askRetryGoods, "method 'onClick'");
    askRetryGoodsView = view;
    // The debouncing listener drops a second tap that arrives right after the first, so one retry
    // tap gives one callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener lets the view stop holding the anonymous class and, through it, the
    // target holder.
    askRetryGoodsView.setOnClickListener(null);
    askRetryGoodsView = null;
  }
}
