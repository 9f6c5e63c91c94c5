/*
 * Row holder for one liking account: it shows the nickname, a single avatar icon and a follow
 * button bound to the account. Taps on the whole row go to the adapter's shared listener. The
 * account bound last is kept so getData() can return it.
 */
package com.talraria.app.feature.journals.like;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.SocialEventsBtn;

public class LikeItTag extends Tag {
    @BindView(R.id.userName)
    TextView mUserName;
    @BindView(R.id.icons)
    FrameLayout mIcons;
    @BindView(R.id.follow)
    FollowBtn mFollow;
    @BindDimen(R.dimen.t20)
    int _RADIUS;
    private View.OnClickListener mOnClickListener;
    private String mAvatar;
    private LikeIt.IconOfAccount mData;

    public LikeItTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_like_it_item, context, parent);
        // Stores the listener and attaches it to the whole row in one step.
        itemView.setOnClickListener(mOnClickListener = onClickListener);
    }

    public final LikeIt.IconOfAccount getData() {
        return mData;
    }

    @Override
    public final void updateView(int position, Object object) {
        // Clears the previous binding first, so a null or non-account item leaves getData()
        // returning null.
        mData = null;
        mAvatar = null;

        if (!(object instanceof LikeIt.IconOfAccount)) return;

        final LikeIt.IconOfAccount data = (LikeIt.IconOfAccount) object;
        mData = data;

        // Has to come before authors() below, since the Author list is cached with the outline
        // flag it had on first build.
        data.setHasOutline(false);
        mUserName.setText(mData.nickname());

        mAvatar = data.avatar();

        // Draws the cached single-author list into the icon frame, using the bound t20 dimension
        // as the radius.
        SocialEventsBtn.bindLikeIcons(getContext(), mIcons, mData.authors(), 1, _RADIUS, false, 4, true, false);

        // The follow button receives the account itself as its SocialEvent.
        mFollow.bindEvent(mData);
    }
}
