/*
 * Binds one row of the discover list, a horizontal RecyclerView of entry cards whose width the
 * constructor derives from the screen width and a divider dimension. updateView fills the row from
 * a DiscoverItem's entries and hands the shared click listener to each new DiscoverEntryAdapter.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.u.e.h_2;
import b.u.e.s;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.R;

import shared.common.app.base.BaseTag;
import shared.common.app.ui.discover.DiscoverEntryAdapter;

import java.util.List;

public class DiscoverGroutItemTag extends BaseTag
{
    /**
     * Filled from a dimension resource by the binding class. It is used as each card's left gap
     * and in the width and height math below.
     */
    @BindDimen(2131165887)
    public float DIVIDE_LINE;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public final int itemWidth;
    public View.OnClickListener clickListener;

    public DiscoverGroutItemTag(Context context, ViewGroup view, View.OnClickListener clickListener)
    {
        super(context, R.layout.adapter_item_discover_list_group_item, view);

        this.clickListener = clickListener;

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (
                        context, LinearLayoutManager.HORIZONTAL, false
                );

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new h_2());
        mRecyclerView.addItemDecoration(new OffsetDecoration());

        s snapHelper = new s();
        snapHelper.a(mRecyclerView);

        // Three and a half items fit across the screen, separated by the divider width.
        int viewWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Worked example: on a 1080 px screen with an 8 px divider, (1080 - 40) / 3.5 = 297.1,
        // which truncates to 297.
        itemWidth = (int) ((float) (viewWidth - DIVIDE_LINE * 5) / 3.5f);

        // Row height is the card width times 1.44 plus 3.5 dividers, each part truncated
        // separately; with the numbers above, 427 + 28 = 455 px.
        mRecyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemWidth * 1.44f) + (int) (DIVIDE_LINE * 3.5f)));
    }

    @Override
    public <T> void updateView(int position, T tag)
    {
        if (tag instanceof DiscoverItem)
        {
            List<DiscoverEntryItem> list = ((DiscoverItem) tag).entries();

            // A null or empty entry list clears the adapter the row already had.
            if (list != null && !list.isEmpty())
            {
                mRecyclerView.setAdapter(new DiscoverEntryAdapter(getContext(), list, itemWidth, clickListener));
            }
            else
            {
                mRecyclerView.setAdapter(null);
            }
        }
    }

    public class OffsetDecoration extends RecyclerView.ItemDecoration
    {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // Adds one divider to the left of every item, including the first; nothing is added
            // after the last item.
            outRect.left += DIVIDE_LINE;
        }
    }
}
