/*
 * Binds the activity's four view fields: the constructor finds each required view in the source by
 * id and type, failing if one is missing or of the wrong type. unbind clears those fields and
 * drops the target.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TripContainerItemListActivity_ViewBinding implements Unbinder {
  private TripContainerItemListActivity target;

  public TripContainerItemListActivity_ViewBinding(TripContainerItemListActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public final void unbind() {
    TripContainerItemListActivity target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCover = null;
    target.mTitle = null;
  }
}
