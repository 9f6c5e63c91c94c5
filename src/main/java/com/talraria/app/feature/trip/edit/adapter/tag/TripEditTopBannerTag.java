/*
 * Header row of the trip editor that shows the trip title, date, member avatars and an add-friends
 * control. The constructor configures the member-icon widget once. updateView takes the
 * TripRequest out of a PoiInTripWrapper and refreshes the text, the avatars and the add-friends
 * visibility. Clicks on four child views go through click, which attaches this holder to the view
 * before passing it to the shared listener.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.core.bank.result.Author;

import java.util.List;

public class TripEditTopBannerTag extends PoiSeqItem {

    private final View.OnClickListener mOnClickListener;

    @BindView(R.id.title)
    AppCompatTextView mTitle;

    @BindView(R.id.date)
    AppCompatTextView mDate;

    @BindView(R.id.addFriends1)
    View mAddFriends;

    @BindView(R.id.tripMemberIcons)
    SocialEventsBtn mMemberIcons;

    @BindDimen(R.dimen.t12)
    public int mAvatarRadius;

    public TripEditTopBannerTag(Context context, ViewGroup parent, View.OnClickListener onClick) {
        super(R.layout.adapter_item_trip_edit_top_banner, context, parent);
        mOnClickListener = onClick;

        SocialEventsBtn mIcons = mMemberIcons;
        mIcons.setDepartOwner();

        mIcons.hidePageViewPanel();
        mIcons.hideLikePanel();

        mIcons.setAddedBtnEnabled(false);
    }

    @OnClick({R.id.discoverLikeIcons, R.id.addFriends1, R.id.iconAddParent, R.id.tripNameDescription})
    public void click(View view) {
        // Setting the holder as the view's tag lets the shared listener find which banner was
        // clicked using only the view.
        view.setTag(TripEditTopBannerTag.this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int dayPosition, Object data) {

        TripRequest r = null;

        if (data instanceof PoiInTripWrapper) {
            r = ((PoiInTripWrapper) data).getTripRequest();
        }

        // Data without a TripRequest leaves every view as the previous bind left it.
        if (r == null) {
            return;
        }

        // The title and date text come from OffLineActivity.loadDescription, which is given the
        // two views looked up by id.
        OffLineActivity.loadDescription(r
                , new TextView[]{(TextView) itemView.findViewById(R.id.title)
                        , (TextView) itemView.findViewById(R.id.date)}
                , false);

        // isSelf becomes true only when a member is signed in and isSelf reports that member as
        // the trip's userId.
        boolean isSelf = Boolean.FALSE;
        Member m;
        if (null != (m = AccountUtil.getInstance().getMember())
                && m.isSelf(r.userId())) {
            isSelf = Boolean.TRUE;
        }

        boolean isSharedTrip = r.isSharedTrip();
        List<Author> icons = r.icons();
        // The avatar layout uses the bound t12 dimension as its radius.
        mMemberIcons.layoutIcons(4, mAvatarRadius, 4, icons);
        mMemberIcons.setMoreCount(r.iconMoreSize());
        // A null icon list hides the avatars with INVISIBLE, so they keep their space; an empty
        // list leaves the widget visible.
        mMemberIcons.setVisibility(null != icons ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        // Add-friends is shown for the trip's owner or for a shared trip; in every other case it
        // is GONE and frees its space.
        mAddFriends.setVisibility(isSelf || isSharedTrip ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
