/*
 * Binds one recent-trip cell of the discover list: cover image, title, a progress bar with its
 * percentage, an action label, and a description line derived from the trip's start date.
 * updateView stores the cell, and getEntryItem hands that same cell back to whoever handles a
 * click, because onClick puts this tag on the clicked view before calling the shared listener. The
 * description comes from parsing dateStart and counting whole calendar days between today and
 * departure. That count chooses a countdown text, a day-of-trip text, or the cell's own
 * description.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class DiscoverPersonalRecentTripTag extends Tag implements DiscoverCellListener {

    /**
     * Shared listener for both click targets; when it is null, clicks do nothing.
     */
    private final View.OnClickListener mOnClickListener;

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.description) TextView mDescription;
    @BindView(R.id.progress) ProgressBar mProgress;
    @BindView(R.id.progressValue) TextView mProgressValue;
    @BindView(R.id.openRecentTrip) TextView mActionButton;
    @BindView(R.id.cover) TalrariaImageView mCover;

    /**
     * Last cell bound by updateView, or null after a non-cell entry; getEntryItem returns it.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;

    public DiscoverPersonalRecentTripTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_discover_list_item_personal_recent_trip, context, parent);
        mOnClickListener = listener;
    }

    @OnClick({R.id.openRecentTripItem, R.id.openRecentTrip})
    public void onClick(View view) {
        if (mOnClickListener != null) {
            // The listener receives only the view, so this tag is attached to it first to let the
            // listener reach the bound cell.
            view.setTag(this);
            mOnClickListener.onClick(view);
        }
    }

    @Override
    public void updateView(int position, Object entryItem) {
        // Any other entry type sets mData to null and returns early, so the views keep whatever
        // they showed before and getEntryItem yields null.
        mData = entryItem instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell ? (DiscoverLayoutCellRequest.DiscoverLayoutCell) entryItem : null;
        if (mData == null) {
            return;
        }

        Photo cover = mData.cover();
        String coverLink = cover == null ? null : cover.photoLink(true);
        mCover.loadImage(coverLink);
        mTitle.setText(mData.title());
        mDescription.setText(resolveProgressDescription(mData));

        int progress = mData.recentTripProgress();
        mProgress.setProgress(progress);
        // Uses the default locale for the digits, so 42 renders as 42%.
        mProgressValue.setText(String.format(Locale.getDefault(), "%d%%", progress));
        // The plan-it label needs both the app flag and progress under 100: at 40 with the flag it
        // shows plan-it, at 40 without the flag or at 100 with it it shows open-trip.
        mActionButton.setText(AppParams.getInstance().isPlanItForMeEnabled() && progress < 100
                ? R.string._plan_it_for_me_arrow
                : R.string._open_trip_arrow);
    }

    @Override
    public DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mData;
    }

    private String resolveProgressDescription(DiscoverLayoutCellRequest.DiscoverLayoutCell data) {
        String dateStart = data.dateStart();
        Date departureDate = parseDepartureDate(dateStart);
        String monthDayLabel = departureDate == null ? null : new SimpleDateFormat("M/dd", Locale.getDefault()).format(departureDate);

        if (!TextUtils.isEmpty(monthDayLabel)) {
            // Positive means departure is still ahead, zero means today, and negative means the
            // trip has started.
            long daysUntilDeparture = daysUntil(departureDate);
            // A departure three days ahead returns the countdown text with the M/dd label and 3.
            if (daysUntilDeparture > 0) {
                return getContext().getString(R.string._recent_trip_departure_countdown, monthDayLabel, daysUntilDeparture);
            }

            // Departure day counts as day 1: departing today gives 1 and departing two days ago
            // gives 3. With dayCounts 5, a departure six days ago gives 7 and falls through to the
            // plain description.
            int completedDay = (int) Math.abs(daysUntilDeparture) + 1;
            if (daysUntilDeparture <= 0 && data.dayCounts() > 0 && completedDay <= data.dayCounts()) {
                return getContext().getString(R.string._recent_trip_departure_day, monthDayLabel, completedDay);
            }
        }

        // Also reached when dateStart is empty or does not parse.
        return data.description();
    }

    private Date parseDepartureDate(String rawDate) {
        if (TextUtils.isEmpty(rawDate)) {
            return null;
        }

        // Non-lenient parsing rejects impossible values such as month 13 instead of rolling them
        // into the next year, so a bad date yields null.
        SimpleDateFormat source = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        source.setLenient(false);
        try {
            return source.parse(rawDate);
        } catch (ParseException e) {
            return null;
        }
    }

    private long daysUntil(Date departureDate) {
        if (departureDate == null) return Long.MIN_VALUE;

        // Both calendars are set to local midnight so the difference counts calendar days rather
        // than elapsed 24-hour periods.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar departure = Calendar.getInstance();
        departure.setTime(departureDate);
        departure.set(Calendar.HOUR_OF_DAY, 0);
        departure.set(Calendar.MINUTE, 0);
        departure.set(Calendar.SECOND, 0);
        departure.set(Calendar.MILLISECOND, 0);

        // Rounding absorbs a 23- or 25-hour day across a daylight-saving change: 23 hours is about
        // 0.96 days and still counts as 1.
        return Math.round((departure.getTimeInMillis() - today.getTimeInMillis()) / (double) (24 * 60 * 60 * 1000L));
    }
}
