/*
 * Binds CollectionsFragment to its layout and resources in the Butterknife Unbinder pattern. The
 * constructor finds the recycler view and reads a FAB margin and four message strings, and
 * unbind() releases the view reference.
 */
package com.talraria.app.feature.collection.enter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CollectionsFragment_ViewBinding implements Unbinder {
  private CollectionsFragment target;

  public CollectionsFragment_ViewBinding(CollectionsFragment target, View source) {
    this.target = target;

    // Throws if R.id.contentPanel is missing or is not a RecyclerView, so a layout without it
    // fails at binding time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target._FAB_MARGIN = res.getDimensionPixelSize(R.dimen.fab_margin);
    target.FORMAT_SUCCESS = res.getString(R.string.snack_collections_operation_success);
    target.FORMAT_DEL_POIS = res.getString(R.string.format_are_you_sure_to_remove_those_collections);
    target.FORMAT_DEL_POI = res.getString(R.string.format_are_you_sure_to_remove_this_collections);
    target.FORMAT_DELETE_FOLDER = res.getString(R.string.are_you_sure_you_want_to_delete_folder);
  }

  @Override
  public void unbind() {
    CollectionsFragment target = this.target;
    // Clearing target makes a second unbind() fail. Only the view is nulled, and the resource
    // values stay on the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
