/*
 * Binds one trip into a list row: title, day count, cover duration, cover image, and like and view
 * counts from the trip's social event. The adapter calls setUserId before each updateView, which
 * then stamps that id onto the TripRequest. Taps on the row root go straight to the listener. Taps
 * on three child views go through onClick, which first stores this tag in the view. Like handling
 * is delegated to JournalElement's default methods.
 */
package com.talraria.app.personal.trip;

import androidx.core.widget.TextViewCompat;


import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.personal.JournalElement;
import com.talraria.app.personal.PersonalAdapter;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.Date;

public class TripItemTag extends Tag implements JournalElement, PersonalAdapter.PostUserId {

    @BindView(R.id.image)
    TalrariaImageView mImg;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.cityNameAndDays)
    TextView mCityAndDays;
    @BindView(R.id.userId)
    TextView mUserId;
    @BindView(R.id.time)
    TextView mTime;
    /**
     * DAY and DAYS are format strings that updateView fills with the trip's day count.
     */
    @BindString(R.string.format_day)
    String DAY;
    @BindString(R.string.format_days)
    String DAYS;
    @BindView(R.id.journalLikeStatus)
    SocialEventsBtn mJournalLikeBtn;
    /**
     * Set by the adapter before each bind and copied into the trip in updateView.
     */
    private String userId;
    private SocialEvent mSocialEvent;

    private Object mLink;
    private TripRequest mTripRequest;
    private View.OnClickListener mOnClickListener;

    private PersonalTripListAdapter mPersonalTripListAdapter;

    public TripItemTag(int layout, Context context, View.OnClickListener callback, ViewGroup parent) {
        super(layout, context, parent);

        mOnClickListener = callback;
        // Root taps reach the listener without the view's tag being set to this tag, unlike the
        // child views handled in onClick.
        itemView.setOnClickListener(mOnClickListener);

        // The time text shrinks from 12 sp down to 8 sp in 1 sp steps so it fits its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTime, 8, 12, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
    }

    @Override
    public final void toggleLike(OffLineActivity activity) {
        JournalElement.super.toggleLike(activity);
    }

    @Override
    public final void showLikeStatus(OffLineActivity activity) {
        JournalElement.super.showLikeStatus(activity);
    }

    @Override
    public final boolean removeFromAdapter() {
        return false;
    }

    @Override
    public final PersonalAdapter.PostUserId setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public final SocialEvent getSocialEvent() {
        return mSocialEvent;
    }

    @Override
    public final void updateView(int position, Object object) {
        // Clearing first makes getTripRequest return null when a non-trip object is bound, though
        // the views keep their previous content.
        mTripRequest = null;

        if (object instanceof TripRequest) {
            mTripRequest = ((TripRequest) object);

            // This writes into the TripRequest instance held in the adapter's list, not into a
            // copy.
            mTripRequest.setUserId(userId)
                    .setPublicStatus(String.valueOf(2));

            mSocialEvent = mTripRequest.sociability();
            mTitle.setText(mTripRequest.tripName());

            int day = mTripRequest.days();
            // The singular format is used for up to one day. Example: 1 day uses DAY, 3 days uses
            // DAYS, and 0 days also uses DAY.
            String daysFormat = String.format((day > 1 ? DAYS : DAY), day);
            mCityAndDays.setText(daysFormat);

            // The current time is passed so the duration text is worked out relative to now.
            Util.setCoverDuration(mTripRequest, mTime, new Date());

            mLink = MyTripsCoverAdapter.getCoverUrl(mTripRequest);
            // With no cover URL the image view is cleared.
            if (null != mLink) {
                mImg.setResizeDp(64);
                mImg.setImage(String.valueOf(mLink));
            } else {
                mImg.setImageDrawable(null);
            }

            // The like button is registered with the shared SocialEventsCollections instance for
            // this trip's event.
            SocialEventsCollections.getInstance().registerWatchView(mJournalLikeBtn, mSocialEvent);

            SocialEvent event = mSocialEvent;
            // event is the same reference as mSocialEvent, so this block runs whenever the trip
            // has a social event.
            if (null != event && event.equals(mSocialEvent)) {
                SocialEventsBtn btn = mJournalLikeBtn;
                btn.setPublicStatus(event.publicStatus());
                btn.setLikeSelected(event.isLike());
                btn.setLikeCount(event.likeCounts());
                btn.setRecentLikes(event.recentLikes());
            }

            SocialEvent mEvent = mSocialEvent;

            // As above, this runs whenever mSocialEvent is non-null.
            if (null != mEvent && mEvent.equals(mSocialEvent)) {
                mJournalLikeBtn.setPageViewCount(mSocialEvent.pageView());
            }
        }
    }

    public final PersonalTripListAdapter getPersonalTripListAdapter() {
        return mPersonalTripListAdapter;
    }

    public final void setPersonalTripListAdapter(PersonalTripListAdapter personalTripListAdapter) {
        this.mPersonalTripListAdapter = personalTripListAdapter;
    }

    public final TripRequest getTripRequest() {
        return mTripRequest;
    }

    /**
     * Each of these views stores this tag on itself before forwarding, so the listener can get the
     * row and its trip through getTripRequest.
     */
    @OnClick({R.id.personalTrip, R.id.discoverItemLike, R.id.journalLikeStatus})
    public void onClick(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
