/*
 * Binds a partner write-in row's views into a GoodsPartnerWriteTag with ButterKnife. The
 * constructor finds the recycler view and the block mask in the inflated row and stores them in
 * the tag's fields, and unbind clears them.
 */
package com.talraria.app.shop.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsPartnerWriteTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsPartnerWriteTag target;

  public GoodsPartnerWriteTag_ViewBinding(GoodsPartnerWriteTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Both lookups are required, so the row layout must contain both ids or construction throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBlockMask = Utils.findRequiredView(source, R.id.blockMask, "field 'mBlockMask'");
  }

  @Override
  public final void unbind() {
    GoodsPartnerWriteTag target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBlockMask = null;
  }
}
