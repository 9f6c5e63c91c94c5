/*
 * Shows the no-result layout used with the deprecated SEARCH_NO_RESULT_RECOMMEND type, with a hint
 * and a setTheCity action forwarded to the adapter's listener. updateView asks CreateMsgListener
 * for the hint under that type, giving the hint's content description as the default.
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

@Deprecated
public class MsgNoResultRecommendTag extends Tag
{
    @BindView(R.id.noSearchResultHint)
    AppCompatTextView mHint;

    private POIsMsgAdapter.CreateMsgListener mCreateMsgListener;
    private View.OnClickListener mOnClickListener;

    public MsgNoResultRecommendTag(Context context, ViewGroup parent, View.OnClickListener listener, POIsMsgAdapter.CreateMsgListener createMsgListener)
    {
        super(R.layout.frag_pois_no_result_recommend_msg, context, parent);

        mOnClickListener = listener;
        mCreateMsgListener = createMsgListener;
    }

    /**
     * The clicked view is set as its own tag and passed on; a null listener would throw.
     */
    @OnClick(R.id.setTheCity)
    public void onClick(View v)
    {
        v.setTag(v);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object obj)
    {
        // Without a CreateMsgListener the hint is blanked. A null content description reaches
        // createMessage as the text "null", because String.valueOf treats it as an Object.
        String text = mCreateMsgListener == null ? "" : mCreateMsgListener.createMessage(POIsMsgAdapter.MsgType.SEARCH_NO_RESULT_RECOMMEND, String.valueOf(mHint.getContentDescription()));
        mHint.setText(text);
    }
}
