/*
 * Shows the hotel search options row, with the date range and the guest count, taken from a
 * SpotDetailWrapper. Clicks on all four of its controls go to one shared listener. click tags the
 * pressed view with this instance, so the listener receives that view with this tag attached.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailWrapper;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;

public class SpotHotelOptsTag extends Tag {

    private View.OnClickListener mOnClickListener;

    @BindView(R.id.dateHotelsOptions)
    TextView mDateHotelsOptions;

    @BindView(R.id.peopleHotelsOptions)
    TextView mPeopleHotelsOptions;

    public SpotHotelOptsTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_spot_detail_hotel_opts, context, parent);
        mOnClickListener = onClickListener;
    }

    /**
     * All four ids share this one handler, and the view passed in is the one that was pressed.
     */
    @OnClick({R.id.dateHotelsOptions, R.id.peopleHotelsOptions,
            R.id.google_it, R.id.navi,})
    public void click(View v) {
        v.setTag(this);
        // There is no null check, so the listener given to the constructor must not be null.
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any other object changes nothing in the row.
        if (object instanceof SpotDetailWrapper) {

            POIsHotelOpts hotelOpts = ((SpotDetailWrapper) object).getHotelOpts();

            // When the wrapper has no options, the texts are not updated; both views are hidden
            // instead.
            boolean isNonNull = hotelOpts != null;
            if (isNonNull) {
                mDateHotelsOptions.setText(hotelOpts.formatDateRange());
                mPeopleHotelsOptions.setText(hotelOpts.formatGuestsText(getContext()));
            }

            // Visibility is set in both cases, so a reused row that later gets options becomes
            // visible again.
            int visibility = isNonNull ? View.VISIBLE : View.GONE;
            mDateHotelsOptions.setVisibility(visibility);
            mPeopleHotelsOptions.setVisibility(visibility);
        }
    }
}
