/*
 * Settings list row that holds the sign-out and remove-account buttons. Taps on both go to one
 * listener supplied by the owner, which can tell them apart by view id. updateView shows the
 * remove-account button only to members allowed to delete their account.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

public class PersonalSettingsSignOutTag extends Tag {

    private View.OnClickListener mOnClickListener;

    @BindView(R.id.removeAccount)
    View mRemoveAccount;

    public PersonalSettingsSignOutTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_settings_sign_out, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    @OnClick({R.id.signOut, R.id.removeAccount})
    public void onClick(View v) {
        // Tagging the view lets the listener reach this row through getTag().
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object tag) {
        Member member = AccountUtil.getInstance().getMember();

        // With no member, the remove-account button keeps its previous visibility.
        if (member != null) {
            mRemoveAccount.setVisibility(member.canDeleteAccount() ? View.VISIBLE : View.GONE);
        }
    }
}
