/*
 * Connects a MyTripFragment to its inflated view. The constructor finds the list and empty-hint
 * views in the given root and copies resolved colors and dimensions into the fragment's fields.
 * unbind later drops the two view references.
 */
package com.talraria.app.feature.trip.enter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class MyTripFragment_ViewBinding implements Unbinder {
  private MyTripFragment target;

  public MyTripFragment_ViewBinding(MyTripFragment target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is absent from source, so a layout without
    // contentPanel or hint fails here at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyHint = Utils.findRequiredView(source, R.id.hint, "field 'mEmptyHint'");
    Context context = source.getContext();
    Resources res = context.getResources();
    target.TRANSPARENT = androidx.core.content.ContextCompat.getColor(context, android.R.color.transparent);
    target.COLOR_PRIMARY = androidx.core.content.ContextCompat.getColor(context, R.color.primary);
    target.COLOR_BG = androidx.core.content.ContextCompat.getColor(context, R.color.windowBackground);
    target.mRadius = res.getDimension(R.dimen.tripCoverRound);
    target._T8 = res.getDimension(R.dimen.t8);
    target._T5 = res.getDimension(R.dimen.t5);
  }

  @Override
  public final void unbind() {
    MyTripFragment target = this.target;
    // Only the two view fields are cleared; the color and dimension values stay on the fragment. A
    // second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyHint = null;
  }
}
