/*
 * Shows a list of flight parts in a RecyclerView, and each part's source() value picks the kind of
 * cell. A sentinel part with source -2 is the "add flight" cell. Source -1 gives a manual-add cell
 * that carries the callback, 2 gives FlightCell1Tag, and anything else gives FlightCellTag. The
 * review and edit flags are read only when holders are created, so setReview and setCanEdit must
 * run before the list is first laid out to take effect.
 */
package com.talraria.app.feature.trip.route.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.route.TripFlightsOptsActivity;
import com.talraria.app.feature.trip.route.adapter.tag.search.TripSearchAddByManualTag;
import com.talraria.app.feature.trip.route.adapter.tagFalcon.FlightCell1Tag;
import com.talraria.app.feature.trip.route.adapter.tagFalcon.FlightCellAddFlightTag;
import com.talraria.app.feature.trip.route.adapter.tagFalcon.FlightCellTag;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;

import java.util.ArrayList;
import java.util.List;

public class TripFlightCellAdapter extends RecyclerView.Adapter {
  private boolean mIsCanEdit;
  
  boolean mIsReview;
  
  /**
   * This sentinel is compared with indexOf, so addCells can find this same instance and place new
   * cells ahead of it.
   */
  private final FalconRequest.FalconPart mAddFlight = new FalconRequest.FalconPart(-2);
  
  Context mContext;
  
  TripSearchAddByManualTag.TripSearchAddByManualCallback mCallback;
  
  final List<FalconRequest.FalconPart> mFalconCells;
  
  View.OnClickListener mOnClickListener;
  
  /**
   * A null list becomes an empty one. Otherwise the caller's list object is kept and changed in
   * place.
   */
  public TripFlightCellAdapter(OffLineActivity activity, List<FalconRequest.FalconPart> list, View.OnClickListener onClickListener) {
    this.mContext = activity;
    if (list == null)
      list = new ArrayList<>(); 
    this.mFalconCells = list;
    this.mOnClickListener = onClickListener;
  }
  
  public final TripFlightCellAdapter addCells(List<FalconRequest.FalconPart> list) {
    // The "add flight" cell is kept last; new cells go in front of it.
    if (this.mFalconCells.isEmpty() && this.mFalconCells.indexOf(this.mAddFlight) == -1) {
      this.mFalconCells.add(this.mAddFlight);
      notifyItemInserted(this.mFalconCells.size() - 1);
    } 
    if (list != null) {
      int index = this.mFalconCells.indexOf(this.mAddFlight);
      if (index >= 0) {
        this.mFalconCells.addAll(index, list);
      } else {
        index = this.mFalconCells.size();
        this.mFalconCells.addAll(list);
      } 
      notifyItemRangeInserted(index, list.size());
    } 
    return this;
  }
  
  public final TripFlightCellAdapter clearCells() {
    // No change notification is sent here.
    this.mFalconCells.clear();
    return this;
  }
  
  public final List<FalconRequest.FalconPart> data() {
    return this.mFalconCells;
  }
  
  @Override
  public final int getItemCount() {
    return this.mFalconCells.size();
  }
  
  @Override
  public final int getItemViewType(int position) {
    // The view type is the part's source value; see onCreateViewHolder for the mapping.
    return this.mFalconCells.get(position).source();
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((Tag)holder).updateView(position, this.mFalconCells.get(position));
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    if (viewType != -2) {
      if (viewType != -1) {
        if (viewType != 2) {
          holder = new FlightCellTag(this.mContext, this.mOnClickListener, parent, this.mIsReview);
        } else {
          holder = new FlightCell1Tag(this.mContext, this.mOnClickListener, parent, this.mIsReview);
        } 
      } else {
        TripSearchAddByManualTag tripSearchAddByManualTag = new TripSearchAddByManualTag(this.mContext, parent, true);
        holder = tripSearchAddByManualTag;
        // Only the manual-add cell gets mCallback, and it gets it at creation, so a later
        // setCallback does not reach existing holders.
        tripSearchAddByManualTag.setCallback(this.mCallback);
      } 
    } else {
      holder = new FlightCellAddFlightTag(this.mContext, this.mOnClickListener, parent, this.mIsCanEdit);
    } 
    return holder;
  }
  
  public final void setCallback(TripFlightsOptsActivity callback) {
    this.mCallback = callback;
  }
  
  public final void setCanEdit(boolean canEdit) {
    this.mIsCanEdit = canEdit;
  }
  
  public final void setReview() {
    this.mIsReview = true;
  }
}
