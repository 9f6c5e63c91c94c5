/*
 * Shows local-info items as fixed square tiles in a RecyclerView. Each holder's size and margins
 * are set once when it is created, so all tiles share the same geometry. Binding hands each holder
 * its index and item. Taps go to the listener that was passed in.
 */
package com.talraria.app.feature.explore.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLocalInfoItemTag;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.POIGuide.GuideLocalInfoItem;

import java.util.List;

public class CityGuideLocalInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GuideLocalInfoItem> mItems;
    private View.OnClickListener mOnClickListener;

    public CityGuideLocalInfoAdapter(Context context, List<GuideLocalInfoItem> items, View.OnClickListener onClickListener) {
        mContext = context;
        mItems = items;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        return null == mItems ? 0 : mItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = ((Tag) holder);
        GuideLocalInfoItem item = mItems.get(position);
        tag.updateView(position, item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is built with the parent's context, not the stored one, and gets the
        // local-info item layout and the shared listener.
        CityGuideLocalInfoItemTag tag = new CityGuideLocalInfoItemTag(R.layout.adapter_item_city_guide_local_info_item, parent.getContext(), mOnClickListener, parent);

        // One margin value drives everything: it is passed to the width helper with the factor 3
        // and used for the tile spacing.
        int margin = (int) Util.dpToPx(8.0F);
        int itemWidth = Util.calculateItemWidth(margin, 3f);

        // Width and height are both itemWidth, so each tile is square.
        ViewGroup.MarginLayoutParams params = new LayoutParams(itemWidth, itemWidth);
        params.topMargin = margin;
        params.leftMargin = margin;
        // Top and left use the margin, and bottom uses twice the margin. With an 8 dp margin that
        // gives 8, 8 and 16 dp.
        params.bottomMargin = margin * 2;

        tag.itemView.setLayoutParams(params);

        return tag;
    }
}
