/*
 * Binds TripActionButtonGroupTag's single RecyclerView field from the inflated row and clears it
 * on unbind. A second unbind throws, because the stored target is already null.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripActionButtonGroupTag_ViewBinding extends Tag_ViewBinding {
  private TripActionButtonGroupTag target;

  public TripActionButtonGroupTag_ViewBinding(TripActionButtonGroupTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TripActionButtonGroupTag target = this.target;

    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mRecyclerView = null;
  }
}
