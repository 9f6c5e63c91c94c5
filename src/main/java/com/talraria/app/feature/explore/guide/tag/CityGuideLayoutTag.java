/*
 * Shows a titled guide layout with a horizontal list and a "more" control. updateView keeps the
 * latest GuideLayout for getData, creates the adapter once, and afterwards only replaces its data.
 * The more control shows only when the list has more than three items, and its clicks go to
 * CityGuideTag.click.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.explore.guide.CityGuideLayoutAdapter;
import com.talraria.core.bank.result.POIGuide;

import java.util.List;

public class CityGuideLayoutTag extends CityGuideTag {

  @BindView(R.id.title)
          TextView mTitle;
  @BindView(R.id.cityLayoutMore)
          TextView mMore;
  @BindView(R.id.recyclerView)
          RecyclerView mRecyclerView;
  private CityGuideLayoutAdapter mAdapter;
  /**
   * The layout from the last updateView, or null before the first one.
   */
  private POIGuide.GuideLayout mData;

  public final POIGuide.GuideLayout getData() {
    return mData;
  }

  @Override
  @OnClick(R.id.cityLayoutMore)
  public void click(View v) {
    super.click(v);
  }

  public CityGuideLayoutTag(int layoutRes, Context context, View.OnClickListener listener, ViewGroup viewGroup) {
    super(layoutRes, context, listener, viewGroup);
  }

  @Override
  public final void updateView(int position, Object object) {

    if (object instanceof POIGuide.GuideLayout) {

      POIGuide.GuideLayout temp = (POIGuide.GuideLayout) object;

      mData = temp;

      List<DiscoverLayoutCellRequest.DiscoverLayoutCell> list = temp.data();

      // The first update creates and attaches the adapter; later updates pass the new list to the
      // same adapter.
      if (mAdapter == null) {
        mAdapter = new CityGuideLayoutAdapter(getContext(), list, getOnClickListener());
        mRecyclerView.setAdapter(mAdapter);
      } else {
        mAdapter.setData(list);
      }

      mTitle.setText(temp.title());
      // A list of 4 items shows the more control, and a list of 3 hides it with GONE, so it takes
      // no space.
      mMore.setVisibility(list.size() > 3 ? View.VISIBLE : View.GONE);
    }
  }
}
