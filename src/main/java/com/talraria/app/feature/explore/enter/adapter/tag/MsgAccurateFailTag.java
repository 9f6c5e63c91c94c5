/*
 * Shows the accurate-search failure layout and forwards taps on its retry control to the listener
 * given by the adapter; there is no data to show, so updateView does nothing.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class MsgAccurateFailTag extends Tag
{
    private View.OnClickListener mOnClickListener;

    public MsgAccurateFailTag(Context context, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.frag_pois_accurate_fail, context, parent);
        mOnClickListener = listener;
    }

    /**
     * Called by the generated binding; the view is set as its own tag and passed on, and a null
     * listener would throw here.
     */
    @OnClick(R.id.askAccurateFailRetry)
    public void onClick(View v)
    {
        v.setTag(v);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object obj)
    {
    }
}
