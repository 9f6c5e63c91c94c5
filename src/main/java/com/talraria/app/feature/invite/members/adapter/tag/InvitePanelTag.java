/*
 * Holder for the INVITE_PANEL row. The constructor inflates the layout, gives it full-width,
 * wrap-content params, sets a fixed label and takes the outer listener. OptionAdapter's bind later
 * swaps that listener for the adapter, which forwards clicks to the same outer listener. The three
 * buttons send their clicks on, and each bind only shows or hides the invite-by-link button.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.invite.members.adapter.Option;

public class InvitePanelTag extends CellTag {

    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.inviteByLink)
    View mInvitedLink;

    public InvitePanelTag(Context context, View.OnClickListener onClickListener) {
        super(R.layout.travel_group_option_invite_panel, context, null);
        RecyclerView.LayoutParams lp =
                new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        setItemClickListener(onClickListener);
        mText.setText(R.string._search_friends);
    }

    @OnClick({R.id.searchByEmail, R.id.inviteByLink, R.id.searchByFacebook})
    public void onClick(View view) {
        // The clicked button carries this holder as its tag, so the receiver can get the row back
        // from view.getTag().
        view.setTag(this);
        getOnClickListener().onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof Option) {
            Option option = (Option) object;
            mInvitedLink.setVisibility(option.getInvitedLink() ? View.VISIBLE : View.GONE);
        }
    }
}
