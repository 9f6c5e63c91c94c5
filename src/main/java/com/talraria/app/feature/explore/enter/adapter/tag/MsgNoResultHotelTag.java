/*
 * Shows the no-result layout for hotel searches. Its hint text comes from CreateMsgListener under
 * SEARCH_NO_RESULT_HOTEL, with the hint's content description as the default. No click actions are
 * bound in this class.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.adapter.POIsMsgAdapter;

public class MsgNoResultHotelTag extends Tag
{
    @BindView(R.id.noSearchResultHint)
    AppCompatTextView mHint;

    private POIsMsgAdapter.CreateMsgListener mCreateMsgListener;
    private View.OnClickListener mOnClickListener;

    public MsgNoResultHotelTag(Context context, ViewGroup parent, View.OnClickListener listener, POIsMsgAdapter.CreateMsgListener createMsgListener)
    {
        super(R.layout.frag_pois_no_result_msg_hotel, context, parent);

        mOnClickListener = listener;
        mCreateMsgListener = createMsgListener;
    }

    @Override
    public final void updateView(int position, Object obj)
    {
        // Without a CreateMsgListener the hint is emptied. With one, its return value is shown,
        // and a null content description is passed as the text "null".
        String text = mCreateMsgListener == null ? "" : mCreateMsgListener.createMessage(POIsMsgAdapter.MsgType.SEARCH_NO_RESULT_HOTEL, String.valueOf(mHint.getContentDescription()));
        mHint.setText(text);
    }
}
