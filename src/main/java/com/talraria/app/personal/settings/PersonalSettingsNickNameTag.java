/*
 * Settings list row that shows the signed-in member's nickname and passes taps on the nickname row
 * to a listener supplied by its owner; PersonalSettingsNickNameTag_ViewBinding fills its views and
 * routes clicks to onClick.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

public class PersonalSettingsNickNameTag extends Tag {

    private View.OnClickListener mOnClickListener;

    @BindView(R.id.nicknameEditText)
    TextView mNickname;

    public PersonalSettingsNickNameTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_settings_nick_name, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.nickName)
    public void onClick(View v) {
        // Tagging the clicked view with this row lets the shared listener reach the row through
        // getTag().
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object tag) {
        Member member = AccountUtil.getInstance().getMember();

        // With no signed-in member the text keeps whatever it last showed.
        if (member != null) {
            mNickname.setText(member.nickName());
        }
    }
}
