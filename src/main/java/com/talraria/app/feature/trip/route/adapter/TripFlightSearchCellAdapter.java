/*
 * Lists the rows of the flight search screen. It starts with a single search input row (type 0).
 * showAddByManual appends a manual-add row (type 1) at most once. On every bind, either kind of
 * row is handed the screen as its callback, and updateView receives null data, so the rows carry
 * no model. The listener interface joins both row callbacks, so one activity can serve as both.
 */
package com.talraria.app.feature.trip.route.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.route.TripFlightSearchActivity;
import com.talraria.app.feature.trip.route.adapter.tag.search.TripSearchAddByManualTag;
import com.talraria.app.feature.trip.route.adapter.tag.search.TripSearchInputTag;

import java.util.ArrayList;
import java.util.List;

public class TripFlightSearchCellAdapter extends RecyclerView.Adapter {
  private final Context mContext;
  
  private final List<Integer> mTypes = new ArrayList<Integer>();
  
  private final TripFlightSearchCellAdapter.TripFlightSearchListener mCallback;
  
  public TripFlightSearchCellAdapter(TripFlightSearchActivity context, TripFlightSearchActivity callback) {
    this.mContext = context;
    this.mCallback = callback;
    this.mTypes.add(Integer.valueOf(0));
  }
  
  @Override
  public final int getItemCount() {
    return this.mTypes.size();
  }
  
  @Override
  public final int getItemViewType(int position) {
    return this.mTypes.get(position).intValue();
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Tag tag = (Tag)holder;
    // The callback is set again on each bind, so a recycled holder always points at this adapter's
    // listener.
    if (tag instanceof TripSearchInputTag) {
      ((TripSearchInputTag)tag).setCallback(this.mCallback);
    } else if (tag instanceof TripSearchAddByManualTag) {
      ((TripSearchAddByManualTag)tag).setCallback(this.mCallback);
    } 
    tag.updateView(position, null);
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Types other than 0 and 1 get no holder; only these two are ever added to mTypes.
    if (viewType != 0) {
      if (viewType != 1)
        return null; 
      return new TripSearchAddByManualTag(this.mContext, parent, false);
    } 
    return new TripSearchInputTag(this.mContext, parent);
  }
  
  public final void showAddByManual() {
    // The indexOf guard keeps the manual-add row to a single entry, always at the end of the list.
    if (this.mTypes.indexOf(Integer.valueOf(1)) < 0) {
      this.mTypes.add(Integer.valueOf(1));
      notifyItemInserted(this.mTypes.size() - 1);
    } 
  }
  
  public @interface Type {
    public static final int ADD_BY_MANUAL = 1;
    
    public static final int SEARCH_INPUT = 0;
  }
  
  public static interface TripFlightSearchListener extends TripSearchInputTag.TripSearchFlightCallback, TripSearchAddByManualTag.TripSearchAddByManualCallback {
  
  }
}
