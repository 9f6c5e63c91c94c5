/*
 * Builds a fixed empty-state row whose retry button sends clicks to the listener given at
 * construction; updateView ignores its data.
 */
package com.talraria.app.marketing.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class InviteFriendsEmptyTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public InviteFriendsEmptyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {

        super(R.layout.adapter_marketing_invite_friends_empty, context, parent);

        // The layout must contain R.id.retry: findViewById returns null otherwise and the next
        // call throws.
        View button = itemView.findViewById(R.id.retry);
        mOnClickListener = onClickListener;
        button.setOnClickListener(mOnClickListener);
    }

    @Override
    public void updateView(int position, Object data) {
        // do nothing
    }
}
