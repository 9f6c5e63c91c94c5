/*
 * Row for the empty-result case of a message search. On each bind it asks the CreateMsgListener
 * for the text under the key SEARCH_NO_RESULT and shows the answer in the hint view. With no
 * listener, the hint is set to an empty string.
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

public class MsgNoResultTag extends Tag {

    @BindView(R.id.noSearchResultHint)
    AppCompatTextView mHint;

    private View.OnClickListener mOnClickListener;
    /**
     * May be null, in which case updateView shows no text.
     */
    private POIsMsgAdapter.CreateMsgListener mCreateMsgListener ;

    public MsgNoResultTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, POIsMsgAdapter.CreateMsgListener createMsgListener) {
        super(R.layout.frag_pois_no_result_msg, context, parent);
        mOnClickListener = onClickListener;
        mCreateMsgListener = createMsgListener;
    }

    @Override
    public final void updateView(int index, Object object) {
        // Read into a local once, so the null check and the call use the same reference.
        final POIsMsgAdapter.CreateMsgListener listener = mCreateMsgListener;
        final String msg;
        if (listener == null) {
            msg = "";
        } else {
            getContext();
            // Falls back to the hint's content description when no message is configured
            msg = listener.createMessage("SEARCH_NO_RESULT", String.valueOf(mHint.getContentDescription()));
        }
        // The text is replaced on every bind, so a recycled row never keeps a message from an
        // earlier one.
        mHint.setText(msg);
    }
}
