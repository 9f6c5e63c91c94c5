/*
 * Looks up the RecyclerView by id and assigns it to the tag's field with a ButterKnife helper,
 * then clears that field when unbound.
 */
package com.talraria.app.shop.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsDeliveryTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsDeliveryTag target;

  public GoodsDeliveryTag_ViewBinding(GoodsDeliveryTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Fails at bind time if the layout has no view with this id or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    GoodsDeliveryTag target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
