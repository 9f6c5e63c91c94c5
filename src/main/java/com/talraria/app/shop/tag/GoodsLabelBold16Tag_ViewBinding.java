/*
 * Binds GoodsLabelBold16Tag's title and update views, routes update taps to the tag's click, and
 * loads the two label strings from resources once. unbind may run only once: it drops the click
 * listener and clears the view fields.
 */
package com.talraria.app.shop.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class GoodsLabelBold16Tag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsLabelBold16Tag target;

  private View updateButtonView;

  public GoodsLabelBold16Tag_ViewBinding(final GoodsLabelBold16Tag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update, "field 'mUpdate' and method 'click'");
    target.mUpdate = Utils.castView(view, R.id.update, "field 'mUpdate'", RouteLoadingView.class);
    updateButtonView = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // runs, so a double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    Resources res = source.getContext().getResources();
    target.UPDATE = res.getString(R.string.update);
    target.RETRY = res.getString(R.string.snack_network_fail_retry);
  }

  @Override
  public final void unbind() {
    GoodsLabelBold16Tag target = this.target;
    // Because target was already cleared, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mUpdate = null;

    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
