/*
 * Row holder for the day list's overview entry, sharing the selection indicator with DayTag rows
 * through CurrentDayTag. Clicking it in the NONE status hides the current row's indicator and
 * shows its own, lifting the row with an elevation animation, and then passes the click to the
 * outer listener. updateView must bind a DayItem before showIndicator runs, since showIndicator
 * writes to the bound item.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import binding.ResourceStringBinder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

public class DayOverviewTag extends Tag implements DayIndicator, View.OnClickListener
{
    @BindView(R.id.indicator)
    View mIndicator;

    @BindView(R.id.dayGroupOverView)
    View mDayGroupOverview;

    protected View.OnClickListener mOnClickListener;

    private DayItem mData;
    private final DayTag.AlphaAnimateLister mAnimator;
    private DayTag.CurrentDayTag mTagListener;

    public DayOverviewTag(Context context, DayTag.CurrentDayTag tagListener, View.OnClickListener listener)
    {
        super(R.layout.trip_plan_edits_days_group_item_overview, context, null);

        mTagListener = tagListener;
        mOnClickListener = listener;

        mAnimator = new DayTag.AlphaAnimateLister();

        itemView.setOnClickListener(this);

        // With no parent at inflation, the row's layout size is set explicitly here.
        ResourceStringBinder.setLayoutSize(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void showIndicator(boolean show)
    {
        mData.mIsShowIndicator = show;

        mAnimator.mView = mIndicator;
        mAnimator.isShowAfterAnimating = false;
        mAnimator.isShow = show;
        mAnimator.startAnimation();

        final int ZORO = 0;
        final int MAX = (int) Util.dpToPx(28.0F);

        // Elevation rises from 0 to 28 dp when shown and falls back when hidden, over 300 ms, the
        // same span as the alpha fade.
        ObjectAnimator.ofFloat(itemView, "elevation", show ? ZORO : MAX, show ? MAX : ZORO).setDuration(300L).start();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.dayGroupOverView && null != mData)
        {
            String action = mData.getStatus();

            switch (action)
            {
                case DayItem.Status.NONE:

                    DayIndicator current = mTagListener.getCurrentIndicator();

                    // If no indicator is current yet, this row only becomes current and its
                    // indicator is not animated.
                    if (current != null && !current.equals(this))
                    {
                        current.showIndicator(false);
                        showIndicator(true);
                    }

                    mTagListener.setCurrentIndicator(this);
                    break;
            }
        }

        // The outer listener gets every click, whatever the id or status, so it must be non-null.
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        mData = (data instanceof DayItem) ? (DayItem) data : null;

        if (null != mData)
        {
            mIndicator.setBackgroundColor(mData.mIndicatorColor);
            mIndicator.setVisibility(mData != null && mData.mIsShowIndicator ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
