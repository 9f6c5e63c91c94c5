/*
 * Shows the title and a horizontal list for a GuideLayout. Only the adapter is created lazily;
 * updateView swaps the adapter's data for each new layout.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.explore.guide.CityGuideLayoutFirstAdapter;
import com.talraria.core.bank.result.POIGuide;

import java.util.List;

public class CityGuideLayoutFirstTag extends CityGuideTag {

  @BindView(R.id.title)
          TextView mTitle;
  @BindView(R.id.recyclerView)
          RecyclerView mRecyclerView;
  /**
   * Created on the first updateView and then reused for each later layout bound to this holder.
   */
  private CityGuideLayoutFirstAdapter mAdapter;

  public CityGuideLayoutFirstTag(int layoutRes, Context context, View.OnClickListener listener, ViewGroup viewGroup) {
    super(layoutRes, context, listener, viewGroup);
  }

  @Override
  public final void updateView(int position, Object object) {

    if (object instanceof POIGuide.GuideLayout) {

      POIGuide.GuideLayout temp = (POIGuide.GuideLayout) object;

      List<DiscoverLayoutCellRequest.DiscoverLayoutCell> list = temp.data();

      mTitle.setText(temp.title());

      // The first update creates the adapter from the list, so no change notifications are needed
      // on that path.
      if (mAdapter == null) {
        mAdapter = new CityGuideLayoutFirstAdapter(getContext(), list, getOnClickListener());
        mRecyclerView.setAdapter(mAdapter);
      } else {
        // Removal is reported with the old count before setData, and insertion with the new count
        // after it. For example, replacing 5 items with 3 reports range (0,5) removed, then (0,3)
        // inserted. Swapping these steps would report the wrong sizes.
        mAdapter.notifyItemRangeRemoved(0, mAdapter.getItemCount());
        mAdapter.setData(list);
        mAdapter.notifyItemRangeInserted(0, mAdapter.getItemCount());
      }
    }
  }
}
