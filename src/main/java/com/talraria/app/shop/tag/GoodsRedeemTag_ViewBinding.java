/*
 * Wires a GoodsRedeemTag to its inflated view. It looks up the required check box and info view in
 * source, routes debounced clicks on the info view to the tag's click, and loads the discount
 * format string from the source's resources. unbind reverses this.
 */
package com.talraria.app.shop.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsRedeemTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsRedeemTag target;

  private View redeemInfoView;

  public GoodsRedeemTag_ViewBinding(GoodsRedeemTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mRedeemCheck = Utils.findRequiredViewAsType(source, R.id.redeemCheck, "field 'mRedeemCheck'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.redeemInfo, "method 'click'");
    redeemInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });

    Resources res = source.getContext().getResources();
    target.FORMAT_DISCOUNT = res.getString(R.string._points_discount);
  }

  @Override
  public final void unbind() {
    GoodsRedeemTag target = this.target;
    // A second unbind call fails here, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRedeemCheck = null;

    redeemInfoView.setOnClickListener(null);
    redeemInfoView = null;
  }
}
