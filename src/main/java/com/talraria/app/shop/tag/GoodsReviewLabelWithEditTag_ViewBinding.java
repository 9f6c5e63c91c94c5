/*
 * Connects a GoodsReviewLabelWithEditTag to its view. It finds the required title text view and
 * edit control in source, and sends debounced clicks on the edit control to the tag's click.
 * unbind detaches the click listener and drops every reference it set.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsReviewLabelWithEditTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsReviewLabelWithEditTag target;

  private View labelEditView;

  public GoodsReviewLabelWithEditTag_ViewBinding(GoodsReviewLabelWithEditTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.labelEdit, "method 'click'");
    labelEditView = view;
    // The debouncing listener filters repeated clicks that come close together before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    GoodsReviewLabelWithEditTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws instead of running a second time.
    this.target = null;

    target.mTitle = null;

    labelEditView.setOnClickListener(null);
    labelEditView = null;
  }
}
