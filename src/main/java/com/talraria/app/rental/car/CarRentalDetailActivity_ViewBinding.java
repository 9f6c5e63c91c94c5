/*
 * Binds the six views of the CarRentalDetailActivity layout to its public fields by id, and clears
 * them again in unbind. Each lookup uses findRequiredViewAsType, which throws if source lacks the
 * id or the view has another type, so the layout must contain every bound id with the matching
 * view class.
 */
package com.talraria.app.rental.car;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CarRentalDetailActivity_ViewBinding implements Unbinder {
  public CarRentalDetailActivity target;

  public CarRentalDetailActivity_ViewBinding(CarRentalDetailActivity target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mToolGroup = Utils.findRequiredViewAsType(source, R.id.toolGroup, "field 'mToolGroup'", ViewGroup.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
  }

  @Override
  public void unbind() {
    CarRentalDetailActivity target = this.target;
    // Because target is cleared before the fields are nulled, any second unbind reaches this check
    // and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mToolGroup = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mIcon = null;
  }
}
