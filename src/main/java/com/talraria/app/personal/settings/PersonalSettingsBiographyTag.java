/*
 * Settings row that shows the member's biography text and reports taps on the row to a
 * caller-supplied listener.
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

public class PersonalSettingsBiographyTag extends Tag {
    @BindView(R.id.biographyEditText)
    TextView mNickname;

    private View.OnClickListener mOnClickListener;

    public PersonalSettingsBiographyTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_settings_biography, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.biography)
    public void onClick(View view) {
        // Tags the view with this holder so the shared listener can tell which row was tapped.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        Member member = AccountUtil.getInstance().getMember();
        // When no member is signed in, the text is not touched and keeps whatever it showed
        // before.
        if (member != null) {
            mNickname.setText(member.description());
        }
    }
}
