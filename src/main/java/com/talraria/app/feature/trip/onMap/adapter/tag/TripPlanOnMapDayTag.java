/*
 * Renders one day chip in the on-map trip plan. updateView takes the day data from the wrapper
 * itself when its type is "EdgeHeader", and from its POI header otherwise. It dims the chip when
 * that day is in the shared alpha array, prints the day number and tints the enclosing card. Taps
 * and long presses on the chip or its panel put this holder in the view's tag before reaching the
 * constructor's listeners, so those listeners can read getDay.
 */
package com.talraria.app.feature.trip.onMap.adapter.tag;

import binding.ResourceStringBinder;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.onMap.adapter.MyTripPlanOnMapAdapter;
import com.talraria.app.view.TintTextView;

public class TripPlanOnMapDayTag extends PoiSeqItem implements MyTripPlanOnMapAdapter.DayAlphaListener {

    @BindView(R.id.planEditDays)
    TintTextView dayIndex;

    @BindString(R.string.format_my_trip_days)
    String DAY_FORMAT;

    private int mDay;

    View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    /**
     * Days to dim, shared through setDayAlphaTarget; a null array dims nothing.
     */
    private SparseIntArray mAlphaDay;

    public TripPlanOnMapDayTag(Context context, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(R.layout.adapter_trip_plans_on_map_day, context, null);

        mOnLongClickListener = onLongClickListener;

        ResourceStringBinder.setLayoutSize(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mOnClickListener = onClickListener;
    }

    public final int getDay() {
        return mDay;
    }

    @OnClick({R.id.planEditDaysPanel, R.id.planEditDays})
    public void click(View v) {
        // The listener gets the holder back from v.getTag(), so the tag must be set before
        // forwarding.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void setDayAlphaTarget(SparseIntArray target) {
        mAlphaDay = target;
    }

    @OnLongClick({R.id.planEditDaysPanel, R.id.planEditDays})
    public void longClick(View v) {
        v.setTag(this);
        mOnLongClickListener.onLongClick(v);
    }

    @Override
    public final void updateView(int position, Object o) {

        PoiInTripWrapper wrapper = (PoiInTripWrapper) o;
        PoiInTripWrapper data = null;

        switch (wrapper.getType()) {
            case "EdgeHeader": {
                data = wrapper;
                break;
            }
            default: {
                data = wrapper.getPoiHeader();
                break;
            }
        }

        // With no header the method stops here, so alpha, text and card color keep the values of
        // the previous bind.
        if (data == null) {
            return;
        }

        final SparseIntArray array = mAlphaDay;

        // A day with any stored value other than -1 is drawn at 0.5. For example, an array holding
        // {3→0} dims day 3, while day 4, having no entry, stays at 1.0.
        final float alpha = (array == null ? -1 : array.get(data.getDay(), -1)) == -1 ? 1.0f : 0.5f;

        itemView.setAlpha(alpha);

        final boolean userCustomizeDay = data.getPoiInTripRequest() != null;

        // A user-set day sequence takes priority over the wrapper's day; a non-numeric sequence
        // makes parseInt throw NumberFormatException.
        mDay = userCustomizeDay ? Integer.parseInt(data.getPoiInTripRequest().getDaySequence()) : data.getDay();

        // The following cast of the text view's parent requires the layout to nest planEditDays
        // directly inside a CardView.
        dayIndex.setText(String.format(DAY_FORMAT, mDay));

        ((CardView) dayIndex.getParent()).setCardBackgroundColor(data.getColor());
    }
}
