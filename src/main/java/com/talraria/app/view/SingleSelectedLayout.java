/*
 * Keeps one child selected at a time: onFinishInflate makes this layout each child's click
 * listener, and onClick, selectIndex and replaceSelection move the selected flag and remember the
 * chosen view in mLast. setEnableState(false) freezes the selection, though clicks still reach the
 * listener. clearSelection unselects, drops the listener and turns selection back on.
 */
package com.talraria.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionHeadTag;

public class SingleSelectedLayout extends LinearLayout implements View.OnClickListener{

    private View mLast;
    private OnSingleSelectLayoutListener onSingleSelectLayoutListener;
    private boolean mIsEnableState = true;

    public SingleSelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void clearSelection()
    {
        if (mLast != null) mLast.setSelected(false);
        mLast = null;
        onSingleSelectLayoutListener = null;
        setEnableState(true);
    }

    public final void selectIndex(int index)
    {
        // Out-of-range indexes are ignored, and so is any index while the selection is frozen.
        if(0<= index && index <getChildCount())
        {
            boolean state = mIsEnableState;

            if (mLast != null && state)
            {
                mLast.setSelected(false);
            }

            if(state)
            {
                View view = getChildAt(index);
                view.setSelected(true);
                mLast = view;
            }
        }
    }

    public final void setEnableState(boolean mIsEnableState) {
        this.mIsEnableState = mIsEnableState;
    }

    /**
     * TripDirectionHeadTag must implement OnSingleSelectLayoutListener for this assignment to
     * compile.
     */
    public final void setOnSingleSelectLayoutListener(TripDirectionHeadTag listener) {
        this.onSingleSelectLayoutListener = listener;
    }

    /**
     * Sets the selection without checking the enable state.
     */
    public final void replaceSelection(View oldView, View correctView)
    {
        mLast = correctView;
        if(correctView!=null)
        {
            correctView.setSelected(true);
        }

        if(oldView!=null)
        {
            oldView.setSelected(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        // isEnabled is the View's own flag, apart from mIsEnableState.
        if(isEnabled())
        {
            View last = mLast;
            boolean state = mIsEnableState;

            if (last != null && state)
            {
                last.setSelected(false);
            }

            if(state) {
                mLast = v;
                mLast.setSelected(true);
            }

            if(onSingleSelectLayoutListener!=null)
            {
                // The index is that of mLast: the clicked view when selection is on, otherwise the
                // earlier selection, or -1 if there is none.
                onSingleSelectLayoutListener.layoutItemClicked(last, v, indexOfChild(mLast));
            }
        }
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        // Only children present at inflation get this listener; views added later are not wired.
        for(int index = 0 ; index < getChildCount() ; index++)
        {
            getChildAt(index).setOnClickListener(this);
        }
    }

    public interface OnSingleSelectLayoutListener
    {
        void layoutItemClicked(View lastClick, View currentClick, int index);
    }
}
