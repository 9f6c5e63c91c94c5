/*
 * Shows one selectable row per day of a trip. The number of rows comes from trip.getDays(), and
 * each row is bound to the TripDayWrapper stored under that zero-based day index in the
 * SparseArray. A row shows a "day N" label, the names of up to three POIs already planned for that
 * day, and a checkbox. A checkbox change writes the wrapper's selected flag in place, so whoever
 * owns the SparseArray sees the selection. Both a checkbox change and a tap on the row notify the
 * activity's click listener, which is shared by every row.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.PutHotelIntoTripActivity;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;

import java.util.ArrayList;
import java.util.List;

public class PutHotelIntoDayAdapter extends RecyclerView.Adapter
{
    private SparseArray<TripDayWrapper> poiInDays;
    private Context context;
    private TripRequest trip;
    private View.OnClickListener onClickListener;
    private String dayFormat;

    /**
     * sa is a raw SparseArray and is expected to hold TripDayWrapper values keyed by day index.
     * The activity is kept only as a View.OnClickListener.
     */
    public PutHotelIntoDayAdapter(Context context, TripRequest trip, SparseArray sa, PutHotelIntoTripActivity listener)
    {
        this.context = context;
        this.trip = trip;
        this.poiInDays = sa;
        this.onClickListener = listener;

        // The format string is read once and reused for every row. Each row fills it with its
        // one-based day number.
        dayFormat = context.getString(R.string.format_my_trip_days);
    }

    public static String getDayFormat(PutHotelIntoDayAdapter adapter)
    {
        return adapter.dayFormat;
    }

    @Override
    public final int getItemCount()
    {
        // A null trip gives an empty list. The day count is not checked against poiInDays, so days
        // with no entry still get a row.
        return null == trip ? 0 : trip.getDays() ;
    }

    /**
     * For a day with no entry, poiInDays.get returns null, and updateView then shows that row
     * unchecked and with no names.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((DaysTag) holder).updateView(position, poiInDays.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new DaysTag(context, onClickListener, parent);
    }

    public class DaysTag extends Tag implements CompoundButton.OnCheckedChangeListener
    {
        /**
         * Despite its name, this is an upper limit: only the first three POIs of a day are looked
         * at. A day with five POIs therefore shows at most three names.
         */
        public static final int MIN_DESCRIPTION_SIZE = 3;

        @BindView(R.id.checkBox)
        public AppCompatCheckBox mCheckBox;

        private final View.OnClickListener mOnClickListener;

        private TextView days;
        private TextView daysTxt;
        /**
         * The wrapper bound by the latest updateView, or null when the day has none.
         * onCheckedChanged writes the selection into it.
         */
        TripDayWrapper mTripDayWrapper;

        public DaysTag(Context context, View.OnClickListener onClickListener, ViewGroup parent)
        {
            super(R.layout.adapter_my_trip_days_item, context, parent);

            mOnClickListener = onClickListener;

            days = itemView.findViewById(R.id.tripDays);
            daysTxt = itemView.findViewById(R.id.tripDaysText);
        }

        @Override
        public final void updateView(int position, Object obj)
        {
            // This also stores the position in the inherited position field. Position 0 is shown
            // as day 1.
            days.setText(String.format(getDayFormat(PutHotelIntoDayAdapter.this), (this.position = position) + 1));

            // The listener is detached while a recycled row's state is restored, so setChecked
            // does not write into the wrapper or notify the activity. It is attached again at the
            // end of this method.
            mCheckBox.setOnCheckedChangeListener(null);

            boolean checked = false;
            String names = "";
            mTripDayWrapper = null;

            if (obj instanceof TripDayWrapper)
            {
                mTripDayWrapper = (TripDayWrapper) obj;

                List<POIInTripRequest> poiInTripRequests = mTripDayWrapper.getPoiInTripRequests();

                if (!list(poiInTripRequests).isEmpty())
                {
                    List<String> sets = new ArrayList<>();

                    // With 5 POIs, total is 3; with 2 POIs, total is 2. Empty names are skipped,
                    // so fewer than total names can appear. If all of them are empty, names stays
                    // "" and the text view is hidden.
                    int total = Math.min(MIN_DESCRIPTION_SIZE, poiInTripRequests.size());

                    for (int i = 0; i < total; i++)
                    {
                        String name = poiInTripRequests.get(i).getName();

                        if (!TextUtils.isEmpty(name))
                        {
                            sets.add(name);
                        }
                    }

                    if (!sets.isEmpty())
                    {
                        // Names are joined with a bare comma, for example "A,B".
                        names = TextUtils.join(",", sets.toArray());
                    }
                }

                checked = mTripDayWrapper.isSelected();
            }

            mCheckBox.setChecked(checked);

            daysTxt.setText(names);

            daysTxt.setVisibility(TextUtils.isEmpty(names) ? View.GONE : View.VISIBLE);

            mCheckBox.setOnCheckedChangeListener(this);
        }

        /**
         * A tap anywhere on the row flips the checkbox with its listener detached, so
         * onCheckedChanged does not run for this flip. The activity listener is therefore called
         * exactly once, here, with the tapped view.
         */
        @OnClick(R.id.tripItem)
        public void OnClick(View view)
        {
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(!mCheckBox.isChecked());
            mCheckBox.setOnCheckedChangeListener(this);

            if (null != mOnClickListener)
            {
                mOnClickListener.onClick(view);
            }
        }

        /**
         * Runs when the checkbox itself changes. It stores the new state in the bound wrapper, if
         * there is one, and then notifies the activity with the whole row view as the source.
         */
        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean enable)
        {
            if (null != mTripDayWrapper)
            {
                mTripDayWrapper.setSelected(enable);
            }

            if (null != mOnClickListener)
            {
                mOnClickListener.onClick(itemView);
            }
        }
    }
}
