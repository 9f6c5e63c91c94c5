/*
 * Shows a day-count range as a two-thumb slider with one text label per end. It writes each slider
 * move back into the shared filter data, so the current min and max stay with that object.
 * updateView must run first to supply the data and the range.
 */
package com.talraria.app.feature.discover.adapter.filter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.request.DiscoverFilterRequest;
import com.google.android.material.slider.RangeSlider;

import java.util.List;

public class FilterTravelDaysTag extends FilterTravelTag {

    @BindString(R.string.n_day)
    String _DAY;

    @BindString(R.string.n_days)
    String _DAYS;

    @BindView(R.id.startDuration)
    TextView mStart;

    @BindView(R.id.endDuration)
    TextView mEnd;

    @BindView(R.id.rangeDuration)
    RangeSlider mRange;

    private DiscoverFilterRequest.DiscoverFilterData mData;

    public FilterTravelDaysTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_discover_filter_travel_days, context, onClickListener, parent);

        // The listener is attached once per holder and keeps acting on whatever data the latest
        // updateView stored.
        mRange.addOnChangeListener(new DaysSliderListener(this));
    }

    /**
     * Reads thumb 0 as the lower value and thumb 1 as the upper value, so the slider must have two
     * thumbs. Both are truncated to int before being stored on the object from the last
     * updateView.
     */
    public static void onRangeChanged(FilterTravelDaysTag tag, RangeSlider slider) {
        List<Float> values = slider.getValues();

        Float min = values.get(0);
        Float max = values.get(1);

        tag.updateLabels(min, max);

        tag.mData
                .setCurrentMin(min.intValue())
                .setCurrentMax(max.intValue());
    }

    /**
     * The plural string is used only above 1, so 0 and 1 read as singular. A value of 2.7 is
     * truncated to 2 and shown with the plural string.
     */
    public final void updateLabels(Float... limit) {
        mRange.setValues(limit);

        int start = limit[0].intValue();
        mStart.setText(start + (start > 1 ? _DAYS : _DAY));

        int end = limit[1].intValue();
        mEnd.setText(end + (end > 1 ? _DAYS : _DAY));
    }

    @Override
    @OnClick(value = {R.id.discoverFilterBg, R.id.discoverFilterReset, R.id.discoverFilterSearch})
    public void click(View v) {
        super.click(v);
    }

    /**
     * Data of any other type is ignored. Otherwise the slider bounds come from days first, then
     * the thumbs move to the stored current min and max inside that range.
     */
    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof DiscoverFilterRequest.DiscoverFilterData) {

            mData = (DiscoverFilterRequest.DiscoverFilterData) data;

            if (mData.days() != null) {
                mRange.setValueFrom(mData.days().min());
                mRange.setValueTo(mData.days().max());
            }

            updateLabels((float) mData.currentMin(), (float) mData.currentMax());
        }
    }
}
