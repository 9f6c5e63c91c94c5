/*
 * Connects LikeListActivity's annotated fields to the views and the string resource in its layout,
 * failing through findRequiredViewAsType if a required view is missing or of another type. unbind
 * nulls the three view fields but leaves the string, and a second call throws. The activity's
 * result handlers check those nulled fields, so responses that arrive after unbinding are ignored.
 */
package com.talraria.app.feature.journals.like;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class LikeListActivity_ViewBinding implements Unbinder {
  private LikeListActivity target;

  public LikeListActivity_ViewBinding(LikeListActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
    target.TXT_LIKE = ResourceStringBinder.getString(source, R.string._like);
  }

  @Override
  public final void unbind() {
    LikeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitle = null;
  }
}
