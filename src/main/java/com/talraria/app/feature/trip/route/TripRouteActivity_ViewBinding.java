/*
 * Binds the route screen's views and resources in the ButterKnife style. The constructor looks
 * each view up by id and throws, naming the field, when a required view is missing. It then reads
 * colors, a dimension, a divider drawable and two format strings from the view's context. unbind
 * clears only the four view fields and leaves the resource values in place. A second unbind
 * throws.
 */
package com.talraria.app.feature.trip.route;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.SingleSelectedLayout;

public class TripRouteActivity_ViewBinding implements Unbinder {
  private TripRouteActivity target;
  
  public TripRouteActivity_ViewBinding(TripRouteActivity target, View view) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mHeader = Utils.findRequiredView(view, R.id.header, "field 'mHeader'");
    target.mRouteContent = Utils.findRequiredView(view, R.id.routeContent, "field 'mRouteContent'");
    target.mSingleSelectedLayout = Utils.findRequiredViewAsType(view, R.id.directionOptionsGroup, "field 'mSingleSelectedLayout'", SingleSelectedLayout.class);
    // Resources come from the bound view's context, so they follow that context's configuration,
    // such as theme and locale.
    Context context = view.getContext();
    Resources resources = context.getResources();
    target.ACTION_BAR_COLOR = ContextCompat.getColor(context, R.color.white);
    target.ACTION_BAR_OFFLINE_COLOR = ContextCompat.getColor(context, R.color.offline);
    target.DIMEN_T4 = resources.getDimension(R.dimen.t4);
    target.DIVIDE_LINE = ContextCompat.getDrawable(context, R.drawable.divider_line_cd7d7d7);
    target.FORMAT_COMMA = resources.getString(R.string.format_comma);
    target.FORMAT_ROUTE_COMMAND = resources.getString(R.string.format_route_command);
  }
  
  @Override
  public final void unbind() {
    TripRouteActivity tripRouteActivity = this.target;
    if (tripRouteActivity == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // The target is cleared before the fields, so any later unbind call hits the check above and
    // throws instead of clearing again.
    this.target = null;
    tripRouteActivity.mRecyclerView = null;
    tripRouteActivity.mHeader = null;
    tripRouteActivity.mRouteContent = null;
    tripRouteActivity.mSingleSelectedLayout = null;
  }
}
