/*
 * Shows a trip's hotel recommendation block: a title from the wrapper's recommendation extras and
 * a nested RecyclerView of hotels. One click listener serves the close button and is also given to
 * the nested adapter, so clicks from the block and its items arrive in one place. Before the
 * listener runs, the close view is tagged with this tag.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.TripRecommendationHotelAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.TripRecommendHotelRequest;

public class RecommendationsHotelTag extends PoiSeqItem {
    private View.OnClickListener mOnClickListener;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public RecommendationsHotelTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_my_trip_plan_edit_item_recommendations_hotel, context, parent);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.recommendHotelClose)
    public void click(View view) {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (!(object instanceof PoiInTripWrapper)) {
            return;
        }

        PoiInTripWrapper wrapper = (PoiInTripWrapper) object;

        // Only wrappers of type Recommendations_Hotel fill the block; other wrappers leave the
        // previous title and adapter in place.
        if ("Recommendations_Hotel".equals(wrapper.getType())) {
            TripRecommendHotelRequest.Extras extras = wrapper.getRecommendHotelsExtras();
            // Null extras clear the title but are still passed to the adapter.
            mTitle.setText(null == extras ? null : extras.title());
            // A new adapter is set on every matching update and replaces the previous one, even
            // when the data is unchanged.
            mRecyclerView.setAdapter(new TripRecommendationHotelAdapter(getContext(), wrapper, extras, mOnClickListener));
        }
    }

}
