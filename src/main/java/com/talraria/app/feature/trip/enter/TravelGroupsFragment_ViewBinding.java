/*
 * Binds a TravelGroupsFragment's list, empty hint, a transparent color and the cover corner radius
 * from its inflated layout. On unbind it clears the two view references again.
 */
package com.talraria.app.feature.trip.enter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TravelGroupsFragment_ViewBinding implements Unbinder {
  private TravelGroupsFragment target;

  public TravelGroupsFragment_ViewBinding(TravelGroupsFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, so the layout must contain both list and hint.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyHint = Utils.findRequiredView(source, R.id.hint, "field 'mEmptyHint'");
    Context context = source.getContext();
    Resources res = context.getResources();
    // The color and dimension are plain values read once here; unbind leaves them set because they
    // hold no view reference.
    target.TRANSPARENT = androidx.core.content.ContextCompat.getColor(context, android.R.color.transparent);
    target.mRadius = res.getDimension(R.dimen.tripCoverRound);
  }

  @Override
  public final void unbind() {
    TravelGroupsFragment target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyHint = null;
  }
}
