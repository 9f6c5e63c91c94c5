/*
 * Drives a flight detail form in which every row is an int type kept in mTypes. Types 0–6 are
 * input rows, 7–13 are error rows that each belong to input type + 7, and 14 is a remove row. The
 * remove row appears only when not editing. showErrorRow puts an error row just below its input
 * and hideErrorRow takes it out. refreshType redraws one row. Every row is bound to the same
 * single flight part set through setData.
 */
package com.talraria.app.feature.trip.route.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.route.TripFlightDetailInputActivity;
import com.talraria.app.feature.trip.route.adapter.tag.input.TripFlightInputEditTag;
import com.talraria.app.feature.trip.route.adapter.tag.input.TripFlightInputErrorMsgTag;
import com.talraria.app.feature.trip.route.adapter.tag.input.TripFlightInputRemoveTag;
import com.talraria.app.feature.trip.route.adapter.tag.input.TripFlightInputTag;
import com.talraria.app.feature.trip.route.adapter.tag.input.TripFlightInputTimeTag;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TripFlightInputAdapter extends RecyclerView.Adapter {
  /**
   * Row order used when isEdit is true; it has no remove row.
   */
  @Type
  private static final Integer[] TYPES_1 = {0, 1, 2, 3, 4, 5, 6};
  
  @Type
  private static final Integer[] TYPES_2 = {0, 1, 2, 3, 4, 5, 6, 14};
  
  private final Context mContext;
  
  private FalconRequest.FalconPart mData;
  
  private final boolean mIsEdit;
  
  private final View.OnClickListener mOnClickListener;
  
  private final List<Integer> mTypes;
  
  private TripFlightInputCallback mCallback;
  
  public TripFlightInputAdapter(TripFlightDetailInputActivity context, TripFlightDetailInputActivity callback, TripFlightDetailInputActivity onClickListener, boolean isEdit) {
    Integer[] types;
    if (isEdit) {
      types = TYPES_1;
    } else {
      types = TYPES_2;
    } 
    this.mContext = context;
    // The rows are copied into an ArrayList because the fixed-size list from Arrays.asList would
    // throw on the add and remove calls made by showErrorRow and hideErrorRow.
    this.mTypes = new ArrayList<Integer>(Arrays.asList(types));
    this.mOnClickListener = onClickListener;
    this.mCallback = callback;
    this.mIsEdit = isEdit;
  }
  
  public final void hideErrorRow(int type) {
    // Error row type that belongs to the given input row type
    int errorType;
    // Each input type maps to type + 7, for example 3 (departure) maps to 10. Zero means "no error
    // row", which works because no error type is 0.
    switch (type) {
      case 0:
        errorType = 7;
        break;
      case 1:
        errorType = 8;
        break;
      case 2:
        errorType = 9;
        break;
      case 3:
        errorType = 10;
        break;
      case 4:
        errorType = 11;
        break;
      case 5:
        errorType = 12;
        break;
      case 6:
        errorType = 13;
        break;
      default:
        errorType = 0;
        break;
    } 
    if (errorType != 0) {
      int index = this.mTypes.indexOf(Integer.valueOf(errorType));
      if (index >= 0) {
        // The int index makes this remove-by-position, matching the position given to
        // notifyItemRemoved.
        this.mTypes.remove(index);
        notifyItemRemoved(index);
      } 
    } 
  }
  
  @Override
  public final int getItemCount() {
    int count;
    List<Integer> list = this.mTypes;
    if (list == null) {
      count = 0;
    } else {
      count = list.size();
    } 
    return count;
  }
  
  @Override
  public final int getItemViewType(int position) {
    return this.mTypes.get(position).intValue();
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Tag tag = (Tag)holder;
    // Input rows share tag classes across several types, so each one is told which field it shows
    // before it is drawn.
    if (tag instanceof TripFlightInputTag)
      ((TripFlightInputTag)tag).setType(this.mTypes.get(position).intValue()); 
    // Every row receives the same mData. setData neither copies nor notifies, so a change shows
    // only after the rows are bound again.
    tag.updateView(position, this.mData);
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 14 gives the remove row, 1, 4 and 6 give time pickers, and 0, 2, 3 and 5 give text inputs.
    // Any other type, which means the error types 7–13, gives an error message row.
    switch (viewType) {
      default:
        return new TripFlightInputErrorMsgTag(R.layout.adapter_item_flight_input_error, this.mContext, null, parent, this.mIsEdit);
      case 14:
        TripFlightInputRemoveTag tripFlightInputRemoveTag = new TripFlightInputRemoveTag(R.layout.adapter_item_flight_input_remove, this.mContext, parent);
        // Clicks on the remove button go to the same listener that the edit rows use.
        tripFlightInputRemoveTag.itemView.findViewById(R.id.remove).setOnClickListener(this.mOnClickListener);
        return tripFlightInputRemoveTag;
      case 4:
      case 6:
      case 1:
        return new TripFlightInputTimeTag(this.mContext, this.mIsEdit, parent, this.mCallback);
      case 5:
      case 3:
      case 2:
      case 0:
        break;
    } 
    return new TripFlightInputEditTag(this.mContext, this.mOnClickListener, parent, this.mIsEdit);
  }
  
  public final void refreshType(int type) {
    // A type that is not currently in the list is ignored.
    int index = this.mTypes.indexOf(Integer.valueOf(type));
    if (index >= 0)
      notifyItemChanged(index); 
  }
  
  public final void setData(FalconRequest.FalconPart data) {
    this.mData = data;
  }
  
  public final void showErrorRow(int type) {
    int index = this.mTypes.indexOf(Integer.valueOf(type));
    // Nothing happens unless the input row is present; an unknown type maps to 0 below and is also
    // ignored.
    if (index >= 0) {
      // Error row type that belongs to the given input row type
      int errorType;
      switch (type) {
        case 0:
          errorType = 7;
          break;
        case 1:
          errorType = 8;
          break;
        case 2:
          errorType = 9;
          break;
        case 3:
          errorType = 10;
          break;
        case 4:
          errorType = 11;
          break;
        case 5:
          errorType = 12;
          break;
        case 6:
          errorType = 13;
          break;
        default:
          errorType = 0;
          break;
      } 
      // The indexOf check keeps each error row from appearing twice. For example, showErrorRow(1)
      // on the starting list finds index 1 and inserts 8 at position 2.
      if (errorType != 0 && this.mTypes.indexOf(Integer.valueOf(errorType)) == -1) {
        this.mTypes.add(index + 1, Integer.valueOf(errorType));
        notifyItemInserted(index + 1);
      } 
    } 
  }
  
  /**
   * Lets the form's activity receive time-picker events through this adapter type.
   */
  public static interface TripFlightInputCallback extends TripFlightInputTimeTag.TripFlightInputTimeCallback {}
  
  /**
   * Holds the row type constants; each ERR_ value equals its input value + 7, the same mapping
   * that showErrorRow and hideErrorRow hard-code.
   */
  public @interface Type {
    public static final int ERR_FLIGHT_AIRLINE = 9;
    
    public static final int ERR_FLIGHT_ARRIVAL = 12;
    
    public static final int ERR_FLIGHT_ARRIVAL_TIME = 13;
    
    public static final int ERR_FLIGHT_DEPARTURE = 10;
    
    public static final int ERR_FLIGHT_DEPARTURE_TIME = 11;
    
    public static final int ERR_FLIGHT_NO = 7;
    
    public static final int ERR_FLIGHT_TRIP_DURATION = 8;
    
    public static final int FLIGHT_AIRLINE = 2;
    
    public static final int FLIGHT_ARRIVAL = 5;
    
    public static final int FLIGHT_ARRIVAL_TIME = 6;
    
    public static final int FLIGHT_DEPARTURE = 3;
    
    public static final int FLIGHT_DEPARTURE_TIME = 4;
    
    public static final int FLIGHT_NO = 0;
    
    public static final int FLIGHT_REMOVED = 14;
    
    public static final int FLIGHT_TRIP_DURATION = 1;
  }
}
