/*
 * Binds CollectionsFolderFragment's swipe refresh, list, create-folder button, bottom sheet and
 * move, copy and delete labels from a given root view. This runs after the parent
 * CollectionsFragment_ViewBinding has bound its own fields. Unbinding nulls these fields and then
 * hands over to the parent's unbind.
 */
package com.talraria.app.feature.collection.enter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.collection.enter.CollectionsFragment_ViewBinding;

public class CollectionsFolderFragment_ViewBinding extends CollectionsFragment_ViewBinding {
  public CollectionsFolderFragment target;

  public CollectionsFolderFragment_ViewBinding(CollectionsFolderFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type, so the layout
    // must hold all of these ids.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    // This lookup is untyped: btCreateFolder is taken as a plain View, so any view type with this
    // id is accepted.
    target.btCreateFolder = Utils.findRequiredView(source, R.id.btCreateFolder, "field 'btCreateFolder'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheetLayout, "field 'mBottomSheetLayout'", LinearLayout.class);
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tvMove, "field 'tvMove'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionsFolderFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.frameLayout = null;
    target.btCreateFolder = null;
    target.mRecyclerView = null;
    target.mBottomSheetLayout = null;
    target.tvMove = null;
    target.tvCopy = null;
    target.tvDelete = null;

    // Runs after this class's fields are cleared, so the parent's fields are released last.
    super.unbind();
  }
}
