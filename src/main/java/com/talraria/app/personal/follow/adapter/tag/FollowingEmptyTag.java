/*
 * Shows the empty-following message. The adapter sets the nickname and isSelf flag through the
 * chainable setters before each bind, and updateView turns them into the title text.
 */
package com.talraria.app.personal.follow.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.follow.adapter.FollowAdapter;

public class FollowingEmptyTag extends Tag implements FollowAdapter.EmptyStyle {

    @BindView(R.id.title)
    TextView mTitle;

    @BindString(R.string._you_arent_following_anyone_yet)
    String _TITLE_1;

    @BindString(R.string.__isnt_following_anyone_yet)
    String _TITLE_2;

    private String mNickName;
    private boolean mIsSelf;

    public FollowingEmptyTag(int layoutId, Context context, ViewGroup root) {
        super(layoutId, context, root);
    }

    @Override
    public final FollowAdapter.EmptyStyle setNickName(String nickName) {
        mNickName = nickName;
        return this;
    }

    @Override
    public final FollowAdapter.EmptyStyle setIsSelf(boolean isSelf) {
        mIsSelf = isSelf;
        return this;
    }

    @Override
    public final void updateView(int position, Object data) {
        // Position and data are ignored. isSelf true shows the own-profile string; otherwise the
        // second string is formatted with the nickname as its only argument.
        mTitle.setText(mIsSelf ? _TITLE_1 : String.format(_TITLE_2, mNickName));
    }
}
