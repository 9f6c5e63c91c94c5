/*
 * Binds a GoodsPartnerReadTag to its layout. It looks up the detail panel, the title and the edit
 * link, forwards debounced taps on the edit link to target.click, and reads the t16 dimension into
 * mSpacing16. unbind clears those views and the listener, and it throws if it is called a second
 * time.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsPartnerReadTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsPartnerReadTag target;

  private View buyerDetailEditView;

  public GoodsPartnerReadTag_ViewBinding(final GoodsPartnerReadTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mBuyerDetailPanel =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.buyerDetailPanel,
                    "field 'mBuyerDetailPanel'",
                    LinearLayout.class
            );
    target.mBuyerDetailTitle =
            Utils.findRequiredViewAsType(
                    source,
                    R.id.buyerDetailTitle,
                    "field 'mBuyerDetailTitle'",
                    TextView.class
            );
    view = Utils.findRequiredView(
            source,
            R.id.buyerDetailEdit,
            "field 'mBuyerDetailEdit' and method 'click'"
    );
    target.mBuyerDetailEdit =
            Utils.castView(view, R.id.buyerDetailEdit, "field 'mBuyerDetailEdit'", TextView.class);
    // The edit view is kept separately so unbind can remove its listener after mBuyerDetailEdit is
    // nulled.
    buyerDetailEditView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public final void doClick(View v) {
                target.click(v);
              }
            });
    // getDimensionPixelSize turns the dimension into a whole pixel count, which is the form layout
    // margins need. unbind leaves this value in place, since it holds no view.
    target.mSpacing16 =
            source.getContext().getResources().getDimensionPixelSize(R.dimen.t16);
  }

  @Override
  public final void unbind() {
    GoodsPartnerReadTag target = this.target;
    // A repeated unbind throws, because the first call already cleared the target.
    if ((target == null)) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.mBuyerDetailPanel = null;
      target.mBuyerDetailTitle = null;
      target.mBuyerDetailEdit = null;

      buyerDetailEditView.setOnClickListener(null);
      buyerDetailEditView = null;
    }
  }
}
