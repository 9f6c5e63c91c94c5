/*
 * Settings list row that shows the member's user id and an account link built from it. It also has
 * a hint dot that fades out once the row is tapped. PersonalSettingsUserIdTag_ViewBinding injects
 * the color, the format string and the views. Taps go to the owner's listener, with this row
 * attached as the view's tag.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.HintPoint;
import com.talraria.app.request.Member;
import com.talraria.app.util.AccountUtil;

public class PersonalSettingsUserIdTag extends Tag{

    private View.OnClickListener mOnClickListener;
    private HintPoint mHintPoint;

    @BindColor(R.color.primary) int COLOR_PRIMARY;

    @BindString(R.string.format_person_account_link) String FORMAT_ACCOUNT_LINK;

    @BindView(R.id.accountLink)
    AppCompatTextView mAccountLink;

    @BindView(R.id.hintPoint)
    CardView mPointView;

    @BindView(R.id.useridEditText)
    TextView mUserIdText;

    public PersonalSettingsUserIdTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_settings_user_id, context, viewGroup);
        mOnClickListener = onClickListener;
        mHintPoint = new HintPoint(context, mPointView, COLOR_PRIMARY, getClass().getName());
    }

    @OnClick(R.id.userId)
    public void onClick(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
        // The hint fades only after the listener has handled the click.
        mHintPoint.fadeOut();
    }

    @Override
    public final void updateView(int position, Object tag) {
        Member member = AccountUtil.getInstance().getMember();

        // With no member, both texts keep their previous contents.
        if (member != null) {
            mUserIdText.setText(member.userId());
            // FORMAT_ACCOUNT_LINK is a String.format pattern that takes the user id as its one
            // argument.
            mAccountLink.setText(String.format(FORMAT_ACCOUNT_LINK, member.userId()));
        }
    }
}
