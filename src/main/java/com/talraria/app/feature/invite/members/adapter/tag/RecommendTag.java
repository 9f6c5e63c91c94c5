/*
 * A member cell for suggested people, with an add view, a progress view and a button label.
 * updateView fills the avatar, name and email as MasterTag does, then sets the loading state and
 * the button from the Option. Taps on the add or owner view go to the holder's click listener, and
 * the add view carries this holder as its tag so the listener can find it.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import binding.ResourceStringBinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class RecommendTag extends MasterTag {

    @BindView(R.id.add)
    View mAdd;

    @BindView(R.id.button)
    TextView mButtonText;

    @BindView(R.id.progress)
    RouteLoadingView mProgress;

    @BindString(R.string.pending)
    String PENDING;

    @BindString(R.string.add)
    String ADD;

    @BindString(R.string.send)
    String SEND;

    public RecommendTag(Context context) {
        super(R.layout.travel_group_option_recommend, context);

        ResourceStringBinder.setLayoutSize (itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Lets the click listener get from the add view back to this holder.
        mAdd.setTag(this);
    }

    public final void hideAdd() {
        if (mAdd!=null) {

            mAdd.setVisibility(View.GONE);
        }
    }

    public final void updateButton() {

        final Option option = getOption();

        if (option==null) {
            return;
        }

        // A pending invite disables both the button and the add view. While pending, the label is
        // empty or PENDING; otherwise it is SEND or ADD, depending on whether SharedTripMgr is in
        // send-itinerary mode.
        final boolean isPending = option.getInviteFriend();

        mButtonText.setEnabled(!isPending);

        if (SharedTripMgr.getInstance().isSendItineraryToMember()) {
            mButtonText.setText(isPending? null : SEND);
        } else {
            mButtonText.setText(isPending? PENDING : ADD);
        }


        mAdd.setEnabled(!isPending);
    }

    /** Shows the button again as the option says, after a request that failed. */
    public final void resetState() {
        updateButton();
    }

    public final void setLoading(boolean loading) {
        mProgress.setLoading(loading);
        // INVISIBLE keeps the label's space, so the row does not shift while the progress view
        // shows.
        mButtonText.setVisibility(loading?View.INVISIBLE:View.VISIBLE);
    }


    @OnClick ({R.id.add, R.id.owner})
    public void add(View view) {
        getOnClickListener().onClick(view);
    }

    @Override
    public final void updateView(int position, Object obj) {

        if (!(obj instanceof Option)) {
            return;
        }

        Option op = ((Option) obj);

        mMembership = op.getOwnerMembership();

        if (mMembership == null) {
            return;
        }

        final String imageUrl = mMembership.imageUrl();
        final TalrariaImageView icon = mIcon;
        if (icon != null) {
            mLink = imageUrl;
            icon.setImage(String.valueOf(imageUrl));
        }

        final String names = Util.joinNames(mMembership.firstName(), mMembership.lastName());

        mName.setText(names);

        mEmail.setText(mMembership.email());

        setLoading(op.getIsLoading());

        updateButton();

        // A non-friend gets an add view that is hidden but still takes up its space.
        mAdd.setVisibility(op.getIsFriend()? View.VISIBLE : View.INVISIBLE);
    }
}
