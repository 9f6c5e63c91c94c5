/*
 * Connects DiscoverPoisListActivity to its inflated views. The list, title and refresh layout are
 * required views, each looked up by id and cast, and the divider size is read from resources as
 * whole pixels. unbind() clears the three views and can run only once.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class DiscoverPoisListActivity_ViewBinding implements Unbinder {
  public DiscoverPoisListActivity target;

  public DiscoverPoisListActivity_ViewBinding(DiscoverPoisListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();

    // getDimensionPixelSize returns a whole pixel count to fit the int field, unlike the float
    // dimension read for the row tag's divider.
    target.DIVIDE = res.getDimensionPixelSize(2131165898);
  }

  @Override
  public void unbind() {
    DiscoverPoisListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
    target.mSwipeRefreshLayout = null;
  }
}
