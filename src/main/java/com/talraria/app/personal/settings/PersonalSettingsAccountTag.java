/*
 * A settings row showing the signed-in member's email, with a login-provider logo drawn to its
 * left when the member's type is 1 and the login entry point is one of four providers. The data
 * comes from the shared AccountUtil member, not from the data argument, so rebinding re-reads the
 * stored member. Taps are forwarded to the given listener with the row placed in the view's tag.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

public class PersonalSettingsAccountTag extends Tag {

    @BindView(R.id.accountTxt)
    AppCompatTextView mUserAccount;

    private View.OnClickListener mOnClickListener;

    public PersonalSettingsAccountTag(Context context, ViewGroup parent, View.OnClickListener l) {
        super(R.layout.adapter_item_person_settings_account,context,parent);

        mOnClickListener = l;
    }

    @Override
    public final void updateView(int position, Object data) {

        // The member is read fresh on each bind; with no member, nothing in the row is changed.
        Member m = AccountUtil.getInstance().getMember();

        if (m != null)
        {
            FBLogInActivity.LoginEntryPoint loginEntryPoint = m.loginEntryPoint();

            // Zero means no logo; it stays zero for any other type or entry point.
            int accountTypeLogo = 0;

            // Only members of type 1 show the icon of their login provider.
            if (m.type() == 1)
            switch (loginEntryPoint)
            {
                case Google:
                    accountTypeLogo = R.drawable.ic_google_24;
                    break;

                case Facebook:
                    accountTypeLogo = R.drawable.ic_facebook_24;
                    break;

                case Yahoo:
                    accountTypeLogo = R.drawable.ic_yahoo_24;
                    break;

                case X:
                    accountTypeLogo = R.drawable.ic_x;
                    break;
            }

            // A logo is set only when one was chosen, on the start side, with zero for the top,
            // end and bottom drawables.
            if (accountTypeLogo != 0) mUserAccount.setCompoundDrawablesWithIntrinsicBounds(accountTypeLogo, 0, 0, 0);

            String name = m.getEmail();

            mUserAccount.setText(name);
        }
    }

    /**
     * Puts this row in the view's tag first so the listener can tell which row was tapped.
     */
    @OnClick(R.id.account)
    public void onClick(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
