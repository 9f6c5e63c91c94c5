/*
 * Shows the no-network message and hands taps on its askRetry control to the adapter's listener;
 * updateView has nothing to refresh.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class MsgNoNetworkTag extends Tag
{
    private View.OnClickListener mOnClickListener;

    public MsgNoNetworkTag(Context context, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.frag_pois_no_network_msg, context, parent);
        mOnClickListener = listener;
    }

    /**
     * The clicked view is set as its own tag before the listener, which must not be null, receives
     * it.
     */
    @OnClick(R.id.askRetry)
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
