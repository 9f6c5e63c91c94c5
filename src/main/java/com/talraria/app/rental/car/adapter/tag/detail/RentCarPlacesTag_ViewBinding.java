/*
 * Binds the RecyclerView field of RentCarPlacesTag to the view with the recyclerView id under the
 * source view, and sets it to null on unbind.
 */
package com.talraria.app.rental.car.adapter.tag.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class RentCarPlacesTag_ViewBinding extends GoodsTag_ViewBinding {

  private RentCarPlacesTag target;

  public RentCarPlacesTag_ViewBinding(RentCarPlacesTag target, View source) {
    super(target, source.getContext());
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    RentCarPlacesTag target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
  }
}
