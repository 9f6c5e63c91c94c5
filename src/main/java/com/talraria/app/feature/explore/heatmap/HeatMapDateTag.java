/*
 * Row holding the start and end dates of a heat-map preference. updateView shows both dates in
 * slash date format and enables the two date items only while the preference is enabled. A tap on
 * either item is forwarded to the listener with this object stored as the view's tag.
 */
package com.talraria.app.feature.explore.heatmap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

public class HeatMapDateTag extends Tag
{
    @BindView(R.id.startDate)
    TextView mStartDate;

    @BindView(R.id.endDate)
    TextView mEndDate;

    @BindView(R.id.startDateItem)
    View mStartDateItem;

    @BindView(R.id.endDateItem)
    View mEndDateItem;

    private View.OnClickListener mOnClickListener;

    public HeatMapDateTag(Context context, ViewGroup root, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_heat_map_pref_1, context, root);

        mOnClickListener = onClickListener;
    }

    @OnClick({
            R.id.startDateItem,
            R.id.endDateItem
    })
    public void click(View view)
    {
        // Storing this object on the view lets a listener that handles other views as well tell
        // which row was tapped.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int i, Object o)
    {
        if (o instanceof HeatMapPref)
        {
            HeatMapPref pref = (HeatMapPref) o;

            mStartDate.setText(Util.getSlashDateFormat().format(pref.startDate));
            mEndDate.setText(Util.getSlashDateFormat().format(pref.endDate));

            // Disabled items ignore taps, so the dates cannot be picked while the preference is
            // off.
            boolean isEnabled = pref.isEnabled();
            mStartDateItem.setEnabled(isEnabled);
            mEndDateItem.setEnabled(isEnabled);
        }
    }
}
