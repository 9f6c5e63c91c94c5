/*
 * Supplies the four fixed coach pages for a ViewPager2. mArray maps each position to a view type,
 * and onCreateViewHolder maps each type to a Tag holder built with the shared page size. The coach
 * type changes only the second page. Binding passes each holder its position.
 */
package com.talraria.app.feature.trip.vision;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.vision.tag.VisionCoachPage1Tag;
import com.talraria.app.feature.trip.vision.tag.VisionCoachPage20Tag;
import com.talraria.app.feature.trip.vision.tag.VisionCoachPage21Tag;
import com.talraria.app.feature.trip.vision.tag.VisionCoachPage3Tag;
import com.talraria.app.feature.trip.vision.tag.VisionCoachPage4Tag;
import com.talraria.app.util.Util;

public class VisionCoachAdapter extends RecyclerView.Adapter {

    /**
     * View type for each position, one entry per page. Its length matches the count of 4 from
     * getItemCount.
     */
    private final int[] mArray;

    private final Context mContext;
    private final int mWidth;
    private final int mHeight;

    public VisionCoachAdapter(Context context, String type) {
        mContext = context;

        // Pages keep a 240:300 ratio
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Width is the full screen width from system metrics minus 136 dp, and height keeps
        // 240:300. For example, a 1080 px screen where 136 dp is 408 px gives 672 px wide and 672
        // × 300 / 240 = 840 px high.
        mWidth = (int) (metrics.widthPixels - Util.dpToPx(136.0F));
        mHeight = (int) (mWidth * 300.0F / 240.0F);

        // Position 1 gets type 11 for collections and 10 for every other type. The other positions
        // are identical.
        if (VisionCoachBottomSheet.Type.ADD_COLLECTIONS.equals(type)) {
            mArray = new int[]{0, 11, 2, 3};
        } else {
            mArray = new int[]{0, 10, 2, 3};
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mArray[position];
    }

    /**
     * Every holder built below is a Tag. It receives only its position, with null as the second
     * argument.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((Tag) viewHolder).updateView(position, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new VisionCoachPage1Tag(mContext, R.layout.adapter_item_vision_coach_page_1, mWidth, mHeight, parent);
            case 10:
                return new VisionCoachPage20Tag(mContext, R.layout.adapter_item_vision_coach_page_20, mWidth, mHeight, parent);
            case 11:
                return new VisionCoachPage21Tag(mContext, R.layout.adapter_item_vision_coach_page_21, mWidth, mHeight, parent);
            case 2:
                return new VisionCoachPage3Tag(mContext, R.layout.adapter_item_vision_coach_page_3, mWidth, mHeight, parent);
            case 3:
                return new VisionCoachPage4Tag(mContext, R.layout.adapter_item_vision_coach_page_4, mWidth, mHeight, parent);
            // No entry of mArray reaches this branch, but any unknown type falls back to the first
            // page.
            default:
                return new VisionCoachPage1Tag(mContext, R.layout.adapter_item_vision_coach_page_1, mWidth, mHeight, parent);
        }
    }

    /**
     * Must stay equal to mArray's length, or getItemViewType indexes past the table.
     */
    @Override
    public int getItemCount() {
        return 4;
    }
}
