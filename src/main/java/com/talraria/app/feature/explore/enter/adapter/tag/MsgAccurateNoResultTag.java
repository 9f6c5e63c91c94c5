/*
 * Shows the accurate-search no-result layout, with a hint and two actions, createNewPoi and
 * setTheCity, whose taps go to the adapter's listener. updateView asks CreateMsgListener for the
 * hint under ACCURATE_NO_RESULT, giving the hint view's content description as the default.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.adapter.POIsMsgAdapter;

public class MsgAccurateNoResultTag extends Tag
{
    @BindView(R.id.noSearchResultHint)
    AppCompatTextView mHint;

    private POIsMsgAdapter.CreateMsgListener mCreateMsgListener;
    private View.OnClickListener mOnClickListener;

    public MsgAccurateNoResultTag(Context context, ViewGroup parent, View.OnClickListener listener, POIsMsgAdapter.CreateMsgListener createMsgListener)
    {
        super(R.layout.frag_pois_accurate_no_result_msg, context, parent);

        mOnClickListener = listener;
        mCreateMsgListener = createMsgListener;
    }

    /**
     * Both ids arrive here, and the listener receives the clicked view itself, which is also set
     * as its own tag; a null listener would throw.
     */
    @OnClick({R.id.createNewPoi, R.id.setTheCity})
    public void onClick(View v)
    {
        v.setTag(v);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object obj)
    {
        // With no CreateMsgListener the hint is blanked. A null content description reaches
        // createMessage as the text "null", because String.valueOf treats it as an Object.
        String text = mCreateMsgListener == null ? "" : mCreateMsgListener.createMessage(POIsMsgAdapter.MsgType.ACCURATE_NO_RESULT, String.valueOf(mHint.getContentDescription()));
        mHint.setText(text);
    }
}
