/*
 * Binds one trip container to a list row: cover image, date range, name, avatar strip, upload
 * spinner and action buttons. The adapter builds it with one shared click listener and flags that
 * hide the friend and option controls, then calls updateView with each container. Clicks on the
 * row or its action views all reach that listener, and action views carry this tag so the listener
 * can read the bound container through getContainer. Views are bound by optional lookups, so any
 * view field may be null and each step checks it.
 */
package com.talraria.app.feature.trip.enter.adapter.tag;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.enter.adapter.MyContainersAdapter;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripContainersRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MyContainerTag extends Tag implements TripContainersRequest.DateConverter {

    @BindView(R.id.addFriends1)
    View mAddFriends1;

    @BindView(R.id.tripCover)
    TalrariaImageView mTripCover;

    @BindView(R.id.tripCoverDesc)
    TextView mDescription;

    @BindView(R.id.tripCoverDescDate)
    TextView mDateText;

    @BindView(R.id.journalLikeStatus)
    SocialEventsBtn mJournalLikeStatusBtn;

    @BindView(R.id.companion_count)
    AppCompatImageView mCompanionCount;

    @BindView(R.id.createJournal)
    AppCompatTextView mCreateJournal;

    @BindView(R.id.loading)
    RouteLoadingView mLoading;

    @BindDimen(R.dimen.t6) float mOffsetCorner;

    @BindDimen(R.dimen.tripCoverRound) public float mRadius;

    @BindDimen(R.dimen.t12) public int mAvatarRadius;

    @BindDimen(R.dimen.t16) public int _T16;

    protected View.OnClickListener mOnClickListener;

    private final boolean mIsDisabledOpts;
    private TripContainerRequest.TripContainer mContainer;
    private final boolean mIsDisabledAddFriend;
    private boolean mIsDisabledNonPermission;

    /**
     * Returns at most four avatars: the owner first when present, then members up to the remaining
     * slots. For example, an owner with six members gives the owner plus the first three members,
     * and no owner with two members gives just those two.
     */
    public static ArrayList collectAvatars(TripContainerRequest.TripContainer trip) {
        ArrayList users = new ArrayList();

        // Add owner
        Author owner = trip.owner();
        if (null != owner) {
            users.add(owner);
        }

        List<Author> members = trip.members();
        // Add & limit 4 members
        if (null != members) {
            users.addAll(members.subList(0, Math.min(members.size(), 4 - users.size())));
        }
        return users;
    }

    /**
     * Sets cover saturation to 0.15 while unavailable and back to 1 otherwise. Without a network
     * the filter is left as it is, so a recycled view keeps whatever filter it last had.
     */
    static public void applySaturation(ImageView coverView, boolean unavailable) {
        if (null == coverView || !NetworkMgr.getInstance().isNetworkAvailable())
        {
            return;
        }

        TimeZone zone = Util.UTC;
        ColorMatrix ma = new ColorMatrix();
        ma.setSaturation(unavailable ? 0.15F : 1);
        coverView.setColorFilter(new ColorMatrixColorFilter(ma));
    }

    /**
     * Needs a bound container, so call it only after updateView.
     */
    public final boolean isDemo() {
        return "CONTAINER_DEMO001".equals(mContainer.id());
    }

    public MyContainerTag(Context context, ViewGroup parent, View.OnClickListener listener, boolean disabledOpts, boolean disabledAddFriend) {
        super(R.layout.adapter_my_trips_cover_item_vertical_1, context, parent);
        mIsDisabledOpts = disabledOpts;
        mIsDisabledAddFriend = disabledAddFriend;
        itemView.setOnClickListener(mOnClickListener = listener);

        // The social button serves only as an avatar strip here, so its like, page-view and add
        // controls are turned off once at construction.
        if (null != mJournalLikeStatusBtn) {
            mJournalLikeStatusBtn.hideLikePanel();
            mJournalLikeStatusBtn.hidePageViewPanel();
            mJournalLikeStatusBtn.setAddedBtnEnabled(false);
        }
    }

    public final void setIsDisabledNonPermission(boolean isDisabledNonPermission) {
        mIsDisabledNonPermission = isDisabledNonPermission;
    }

    public final TripContainerRequest.TripContainer getContainer() {
        return mContainer;
    }

    @Optional
    @OnClick({
            R.id.addFriends1,
            R.id.companion_count,
            R.id.discoverLikeIcons,
            R.id.iconAddParent,
            R.id.createJournal
    })
    public void click(View view) {
        // Tagging the view with this holder lets the shared listener tell which row was clicked
        // and fetch its container.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object tag) {

        mContainer = (TripContainerRequest.TripContainer) tag;

        if (null != mJournalLikeStatusBtn && null != mContainer) {
            // The avatars come from the four-item list built by collectAvatars, and iconMore
            // supplies the extra count shown with them.
            ArrayList<Author> collects = collectAvatars(mContainer);
            mJournalLikeStatusBtn
                    .layoutIcons(4, mAvatarRadius, 4, collects);
            
            mJournalLikeStatusBtn.setMoreCount(mContainer.iconMore());
            mJournalLikeStatusBtn.setLikePanelVisible(false);
        }

        // An uploading container shows the spinner and a desaturated cover.
        boolean isUploading = mContainer.isUploading();

        if (null != mLoading) {
            mLoading.setVisibility(
                    isUploading ? View.VISIBLE : View.GONE
            );
            mLoading.setLoading(isUploading);
        }

        if (null != mTripCover) {
            applySaturation(mTripCover, isUploading);
            String coverLink;
            // Cover type -3 uses a fixed built-in cover resolved from the number "34" instead of
            // the container's photo. Otherwise a missing photo gives a null link, which is still
            // passed to loadImage.
            if (mContainer.coverType() == -3) {
                coverLink = TripRequest.CoverFile.coverLink(MyContainersAdapter.parseCoverNumber("34"));
            } else {
                Photo photo = mContainer == null ? null : mContainer.cover();
                coverLink = photo == null ? null : photo.photoLink(true);
            }
            mTripCover.loadImage(coverLink);
        }

        if (null != mDateText) {
            // Shows the start and end dates as one string joined by a tilde.
            mDateText.setText(TextUtils.join(
                    "~",
                    new String[]{
                            mContainer.dateStartSlash(),
                            mContainer.dateEndSlash()

                    }
            ));
        }

        if (null != mDescription) {
            mDescription.setText(mContainer.name());
        }

        if (null != mAddFriends1) {
            // The add-friends view shows only for the owner, and only when the adapter has not
            // disabled it.
            mAddFriends1.setVisibility(mContainer.isOwner() && !mIsDisabledAddFriend ? View.VISIBLE : View.GONE);
        }

        if (null != mCompanionCount) {
            mCompanionCount.setVisibility(mIsDisabledOpts ? View.GONE : View.VISIBLE);
        }

        // Alpha is set only while the non-permission flag is on: full for permission "1", half for
        // any other value, including a null container. With the flag off, the existing alpha is
        // kept.
        if (mIsDisabledNonPermission) {
            itemView.setAlpha(mContainer != null && "1".equals(mContainer.permission()) ? 1f : 0.5f);
        }
    }

}
