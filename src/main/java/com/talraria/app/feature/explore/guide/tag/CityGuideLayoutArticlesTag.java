/*
 * Shows one guide layout section: a title above a nested RecyclerView of article cells. updateView
 * reads a POIGuide.GuideLayout. On the first bind it creates a CityGuideLayoutEditorialAdapter
 * from the cells and this tag's click listener. On later binds it swaps the new data into that
 * same adapter and sends range notifications.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.explore.guide.CityGuideLayoutEditorialAdapter;
import com.talraria.core.bank.result.POIGuide;

import java.util.List;

public class CityGuideLayoutArticlesTag extends CityGuideTag {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Created lazily on the first bind and kept afterwards, so rebinding never replaces the
     * RecyclerView's adapter.
     */
    private CityGuideLayoutEditorialAdapter mAdapter;

    public CityGuideLayoutArticlesTag(int layout, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(layout, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object obj) {
        if (obj instanceof POIGuide.GuideLayout) {

            POIGuide.GuideLayout layout = (POIGuide.GuideLayout) obj;
            List<DiscoverLayoutCell> data = layout.data();
            mTitle.setText(layout.title());

            if (mAdapter == null) {
                // The assignment inside the call both stores and installs the adapter. The
                // listener is passed in only here, so later binds keep using this first listener.
                mRecyclerView.setAdapter(mAdapter = new CityGuideLayoutEditorialAdapter(getContext(), data, getOnClickListener()));
            } else {
                // Order matters. The removal is reported with the count read before setData, and
                // the insertion with the count read after it; for example, 5 old cells and 3 new
                // ones notify removal of range (0, 5), then insertion of (0, 3).
                mAdapter.notifyItemRangeRemoved(0, mAdapter.getItemCount());
                mAdapter.setData(data);
                mAdapter.notifyItemRangeInserted(0, mAdapter.getItemCount());
            }
        }
    }
}
