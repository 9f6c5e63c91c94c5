/*
 * Shows a city guide's local-info entries in a RecyclerView that snaps one page at a time. The
 * first GuideLocalInfo passed to updateView creates the adapter with the shared click listener,
 * and later calls leave that adapter in place.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.explore.guide.CityGuideLocalInfoAdapter;
import com.talraria.core.bank.result.POIGuide;

public class CityGuideLocalInfoTag extends CityGuideTag
{
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CityGuideLocalInfoAdapter mAdapter;

    public CityGuideLocalInfoTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_city_guide_local_info, context, onClickListener, viewGroup);

        // Uses mRecyclerView as soon as super returns, so the view must already be bound by then.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(mRecyclerView);
    }

    @Override
    public final void updateView(int position, Object o)
    {
        // The mAdapter check makes binding one-shot, so a later GuideLocalInfo with different
        // items is not shown.
        if (o instanceof POIGuide.GuideLocalInfo && mAdapter == null)
        {
            POIGuide.GuideLocalInfo localInfo = (POIGuide.GuideLocalInfo) o;

            CityGuideLocalInfoAdapter adapter = mAdapter = new CityGuideLocalInfoAdapter(getContext(), localInfo.items(), getOnClickListener());

            mRecyclerView.setAdapter(adapter);
        }
    }
}
