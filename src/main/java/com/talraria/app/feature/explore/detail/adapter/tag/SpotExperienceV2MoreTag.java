/*
 * A "more" row for experience lists. updateView takes the cell out of a SpotDetailWrapper, and
 * click tags the view with this instance before passing it to the listener, so the listener can
 * read the cell through getEntryItem.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverCellListener;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailWrapper;

public class SpotExperienceV2MoreTag extends Tag implements DiscoverCellListener {

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;
    private View.OnClickListener mOnClickListener;

    public SpotExperienceV2MoreTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.pois_item_spot_detail_list_experience_v2_more, context, parent);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any object that is not a SpotDetailWrapper resets the cell to null, and getEntryItem
        // then returns null.
        mData = object instanceof SpotDetailWrapper ?
                ((SpotDetailWrapper) object).getCell() :
                null;
    }

    @OnClick(R.id.experienceV2More)
    public void click(View v) {
        // A null listener makes the click a no-op.
        if (mOnClickListener == null) return;

        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mData;
    }
}
