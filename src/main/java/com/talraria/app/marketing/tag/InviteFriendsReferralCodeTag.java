/*
 * Shows the user's referral code next to a share button whose label comes from a global Marketing
 * setting, and routes clicks on the button or its parent view to one listener. click tags the
 * clicked view with this row, so the listener can reach the row and its entry.
 */
package com.talraria.app.marketing.tag;

import androidx.core.widget.TextViewCompat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.marketing.Marketing;
import com.talraria.app.marketing.GetMarking;

public class InviteFriendsReferralCodeTag extends Tag implements GetMarking {

    @BindView(R.id.referralCode)
    TextView mReferralCode;

    @BindView(R.id.referralCodeBtn)
    TextView mReferralBtn;

    private Marketing mMarketing;
    private final View.OnClickListener mOnClickListener;

    public InviteFriendsReferralCodeTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_marketing_invite_friends_referral_code, context, parent);

        mOnClickListener = onClickListener;
        // mReferralBtn is already used here, so it must be bound by the time the superclass
        // constructor returns. The button starts disabled until updateView sees a non-empty value,
        // but the parent view still passes clicks on.
        mReferralBtn.setEnabled(false);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mReferralBtn, 12, 18, 1, android.util.TypedValue.COMPLEX_UNIT_SP);

        Marketing marketing = AppParams.getInstance().getMarketing("friend_invite_share_button");
        // If no entry exists for this key, the localized default label is used.
        String btnTxt = (marketing == null) ? context.getString(R.string._invite_friends_now) : marketing.getValue();
        mReferralBtn.setText(btnTxt);
    }

    @OnClick({R.id.referralCodeBtn, R.id.referralCodeParent})
    public void click(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public void updateView(int position, Object data) {
        if (data instanceof Marketing) {
            mMarketing = (Marketing) data;
            mReferralBtn.setEnabled(!TextUtils.isEmpty(mMarketing.getValue()));

            mReferralCode.setText(mMarketing.getReferralCode());
        }
    }

    @Override
    public Marketing getMarketing() {
        return mMarketing;
    }
}
