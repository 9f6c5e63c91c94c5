/*
 * Shows one row per trip day so the user can tick the days a place should go into. The adapter
 * takes the row count from the trip and each row's data from a SparseArray of day wrappers keyed
 * by position. Each DaysTag shows the formatted day label, up to three place names and a checkbox
 * whose state is mirrored into the wrapper's selected flag. Clicks and check changes disable the
 * row and hand off to the listener passed to the constructor.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.adapter;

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
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoDayOfTripActivity;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;

import java.util.ArrayList;
import java.util.List;

public class PutIntoDayAdapter extends RecyclerView.Adapter
{
    private final View.OnClickListener onClickListener;
    private TripRequest trip;
    private SparseArray<TripDayWrapper> poiInDays;
    private String dayFormat;
    private Context context;

    public class DaysTag extends Tag implements CompoundButton.OnCheckedChangeListener
    {
        /**
         * Upper bound on place names joined into a row's description: a day with 5 places shows at
         * most the first 3 names.
         */
        public static final int MIN_DESCRIPTION_SIZE = 3;

        @BindView(R.id.checkBox)
        public AppCompatCheckBox mCheckBox;
        private TextView days;
        private TextView daysTxt;

        /**
         * Wrapper bound by the latest updateView; null when that position has no entry in the
         * SparseArray.
         */
        TripDayWrapper mTripDayWrapper;

        private final View.OnClickListener mOnClickListener;

        public DaysTag(Context context, View.OnClickListener onClickListener, ViewGroup parent)
        {
            super(R.layout.adapter_my_trip_days_item, context, parent);

            mOnClickListener = onClickListener;
            days = itemView.findViewById(R.id.tripDays);
            daysTxt = itemView.findViewById(R.id.tripDaysText);
        }

        public final TripDayWrapper getTripDayWrapper() {return mTripDayWrapper;}

        /**
         * The checkbox is toggled with its listener detached, so onCheckedChanged does not run and
         * the wrapper's selected flag is not changed here. The row stays disabled until it is
         * bound again, and the tapped view goes to the shared listener.
         */
        @OnClick(R.id.tripItem)
        public void OnClick(View view)
        {
            itemView.setEnabled(false);
            mCheckBox.setEnabled(false);

            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(!mCheckBox.isChecked());
            mCheckBox.setOnCheckedChangeListener(this);

            if (mOnClickListener != null) {mOnClickListener.onClick(view);}
        }

        /**
         * Runs only when the checkbox changes while its listener is attached. It copies the new
         * state into the wrapper, disables the row and the box, and passes the row view rather
         * than the checkbox to the shared listener.
         */
        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked)
        {
            if (mTripDayWrapper != null) {mTripDayWrapper.setSelected(isChecked);}

            final View itemView = this.itemView;

            itemView.setEnabled(false);
            button.setEnabled(false);

            if (mOnClickListener != null) {mOnClickListener.onClick(itemView);}
        }

        @Override
        public final void updateView(int position, Object obj)
        {
            this.position = position;
            // dayFormat receives the 1-based day number, so position 0 is shown as day 1.
            days.setText(String.format(dayFormat, position + 1));

            // The listener is removed before the bound checked state is restored, so rebinding is
            // not treated as a user change.
            mCheckBox.setOnCheckedChangeListener(null);

            String description = "";
            boolean checked = false;
            boolean isRecyclable = true;
            mTripDayWrapper = null;

            if (obj instanceof TripDayWrapper)
            {
                mTripDayWrapper = (TripDayWrapper) obj;

                List<POIInTripRequest> poi = mTripDayWrapper.getPoiInTripRequests();

                if(!Tag.list(poi).isEmpty())
                {
                    int size = Math.min(MIN_DESCRIPTION_SIZE, poi.size());

                    List<String> texts = new ArrayList<>();

                    for (int i = 0; i < size; i++)
                    {
                        final String name = poi.get(i).getName();
                        // Blank names are skipped but still use up one of the three slots: names
                        // "A", "", "B", "C" give size 3 and the text "A,B".
                        if (!TextUtils.isEmpty(name)) {texts.add(name);}
                    }

                    if (!texts.isEmpty()) {description = TextUtils.join(",", texts.toArray());}
                }

                checked = mTripDayWrapper.isSelected();
                // A selected day is bound disabled, so only unselected rows take clicks; a
                // position without a wrapper stays unchecked and enabled.
                isRecyclable = !checked;
            }

            mCheckBox.setChecked(checked);
            daysTxt.setText(description);
            // An empty description hides the text view instead of leaving a blank line.
            daysTxt.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

            itemView.setEnabled(isRecyclable);
            mCheckBox.setEnabled(isRecyclable);

            mCheckBox.setOnCheckedChangeListener(this);
        }
    }

    public PutIntoDayAdapter(PutPOIIntoDayOfTripActivity activity, TripRequest tripRequest, SparseArray<TripDayWrapper> poiInDays, PutPOIIntoDayOfTripActivity onClickListener)
    {
        context = activity;

        trip = tripRequest;
        this.poiInDays = poiInDays;
        this.onClickListener = onClickListener;
        // The day format is read once from resources and reused for every row.
        this.dayFormat = context.getString(R.string.format_my_trip_days);
    }

    @Override
    public final int getItemCount() {return trip == null ? 0 : trip.getDays();}

    public static String getDayFormat(PutIntoDayAdapter putIntoDayAdapter) {
        return putIntoDayAdapter.dayFormat;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final DaysTag daysTag = (DaysTag) holder;

        // SparseArray.get returns null for an unmapped position, and updateView then shows an
        // empty, unchecked, enabled day.
        daysTag.updateView(position, poiInDays.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every holder shares the adapter's single click listener.
        return new DaysTag(context, onClickListener, parent);
    }
}
