/*
 * Shows one member row. Row clicks go to the listener given at construction, and updateView fills
 * the avatar, nickname and follow button from the bound event, which getData then returns.
 */
package com.talraria.app.personal.follow.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.PersonalFollowEvent;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class FollowTag extends Tag {

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.follow)
    FollowBtn mFollow;

    /**
     * The event last bound; null until updateView receives a PersonalFollowEvent.
     */
    private FollowBtn.FollowEvent mData;
    private View.OnClickListener mOnClickListener;

    public final FollowBtn.FollowEvent getData() {
        return mData;
    }

    public FollowTag(Context context, ViewGroup root, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_follow, context, root);
        mOnClickListener = onClickListener;
        itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Any other data leaves the row showing its previous content. A PersonalFollowEvent must
        // also be a FollowBtn.FollowEvent for the cast below to succeed.
        if (data instanceof PersonalFollowEvent) {
            mData = (FollowBtn.FollowEvent) data;

            mIcon.setImage(mData.author().avatar());
            mName.setText(mData.author().nickname());
            mFollow.bindEvent(mData);
        }
    }
}
