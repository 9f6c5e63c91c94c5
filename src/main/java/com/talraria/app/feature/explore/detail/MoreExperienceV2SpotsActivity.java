/*
 * Lists experience cells in a RecyclerView. The cells come from the DATA intent extra when it has
 * entries; otherwise they are requested from the products endpoint by POI id, with an optional
 * trip id; with neither, the activity closes. The adapter reports clicks to this activity, which
 * passes taps on experienceV2 views to ProductListExperiences.onCellClick.
 */
package com.talraria.app.feature.explore.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.experiences.PoiDetailProduct;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailAdapter;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailWrapper;

import java.util.ArrayList;
import java.util.List;

public class MoreExperienceV2SpotsActivity extends OffLineActivity implements View.OnClickListener {

    public final static String
            DATA = "_DATA", DATA_POI_ID = "_DATA_POI_ID", DATA_ITINERARY_ID = "_DATA_ITINERARY_ID";

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_experience_v2);
        makeStatusTransparent(R.color.white, true);

        ((TextView) $(R.id.toolbarTitle)).setText(R.string.frag_experiences);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        // The swipe gesture is off; the refresh layout only serves as a loading indicator for the
        // request below.
        mSwipeRefreshLayout.setEnabled(false);

        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> experiences = getIntent().getParcelableArrayListExtra(DATA);
        String poiId = getIntent().getStringExtra(DATA_POI_ID);
        String itineraryId = getIntent().getStringExtra(DATA_ITINERARY_ID);
        if (experiences != null && !experiences.isEmpty()) {
            setExperiences(experiences);
        } else {
            if (!TextUtils.isEmpty(poiId)) {
                // For poiId "12" and itineraryId "7" the path is
                // "api/v2/products?poi_id=12&trip_id=7"; without a trip id it ends after the
                // poi_id parameter. The request's return value drives the loading indicator.
                mSwipeRefreshLayout.setRefreshing(
                        new PoiDetailProduct(new ApiResultDispatcher(this, 0)).requestProducts(this
                                , !TextUtils.isEmpty(itineraryId) ? String.format("api/v2/products?poi_id=%1$s", poiId) + "&trip_id=" + itineraryId : String.format("api/v2/products?poi_id=%1$s", poiId)));
            } else {
                // There are neither cells nor a POI id to load them with, so nothing can be shown.
                finish();
            }
        }
    }

    public final void setExperiences(List<DiscoverLayoutCellRequest.DiscoverLayoutCell> experiences) {
        ArrayList<SpotDetailWrapper> list = new ArrayList<>();
        for (int i = 0; i < experiences.size(); i++) {
            // Every cell is wrapped with the same view type, -6, so the adapter renders them all
            // the same way.
            SpotDetailWrapper wrapper = new SpotDetailWrapper(-6);
            wrapper.setCell(experiences.get(i));
            list.add(wrapper);
        }
        // Passing this as the listener routes item clicks to onClick below.
        mRecyclerView.setAdapter(new SpotDetailAdapter(this, list, this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.experienceV2:
                ProductListExperiences.onCellClick(this, v);
                break;
        }
    }

    /**
     * Intentionally empty: network status changes do not affect this screen.
     */
    @Override
    public final void notifyNetworkStatus(int action, int status) {

    }
}
