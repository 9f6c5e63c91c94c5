/*
 * Serves four fixed coach pages to a RecyclerView, one holder class and layout per page. Each
 * position's view type is the entry at the same index of `mArray`, so position and page match. All
 * pages get the same size, computed once from the screen width in the constructor.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.tag.chatgpt.ChatGptCoachPage1Tag;
import com.talraria.app.feature.trip.container.adapter.tag.chatgpt.ChatGptCoachPage2Tag;
import com.talraria.app.feature.trip.container.adapter.tag.chatgpt.ChatGptCoachPage3Tag;
import com.talraria.app.feature.trip.container.adapter.tag.chatgpt.ChatGptCoachPage4Tag;
import com.talraria.app.util.Util;

public class ChatGptCoachAdapter extends RecyclerView.Adapter
{
    private final int mHeight;
    private final int mWidth;
    
    /**
     * Position-to-view-type table; its length is the item count, so adding a page means adding an
     * entry here and a case in `onCreateViewHolder`.
     */
    private final int[] mArray = new int[]
    {
        0, 1, 2 ,3
    };

    private final Context mContext;

    public ChatGptCoachAdapter(Context context)
    {
        mContext = context;

        // Uses the system display width. The page width leaves 136 dp of the screen free, and the
        // height keeps a 240:300 ratio. For example, on a 1080 px screen where `dpToPx(136)` gives
        // 408, the width is 672 and the height is 672 * 300 / 240 = 840.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        mWidth = (int) (width - Util.dpToPx(136));
        mHeight = (int) ((mWidth * 300f) / 240f);

    }

    @Override
    public final int getItemCount()
    {
        return mArray.length;
    }

    @Override
    public final int getItemViewType(int pos)
    {
        return mArray[pos];
    }

    /**
     * Pages carry no data, so each holder receives only its position and null.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        ((Tag) holder).updateView(pos, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        switch (type)
        {
            case 0:
                return new ChatGptCoachPage1Tag(mContext, R.layout.adapter_item_chatgpt_coach_page_1, mWidth, mHeight, parent);

            case 1:
                return new ChatGptCoachPage2Tag(mContext, R.layout.adapter_item_chatgpt_coach_page_2, mWidth, mHeight, parent);

            case 2:
                return new ChatGptCoachPage3Tag(mContext, R.layout.adapter_item_chatgpt_coach_page_3, mWidth, mHeight, parent);

            case 3:
                return new ChatGptCoachPage4Tag(mContext, R.layout.adapter_item_chatgpt_coach_page_4, mWidth, mHeight, parent);
        }

        // Any type outside 0–3 falls back to the first page.
        return new ChatGptCoachPage1Tag(mContext, R.layout.adapter_item_chatgpt_coach_page_1, mWidth, mHeight, parent);
    }
}
