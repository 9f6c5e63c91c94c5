/*
 * Supplies the day strip's cells. The trip type first picks a view type for the whole strip; for
 * MY_TRIP the item picks it instead. On each bind, the adapter works out the cell's calendar date
 * from the start date and copies the edit state into the shared DayItem. It then passes that item
 * to the cell's updateView. The item list comes from DaysGroupTag.buildDayItems through
 * setDayItems.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

import java.util.Date;
import java.util.List;

public class DaysItemAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private String mType;
    private String mStartDate;
    private List<DayItem> mDayItems;
    private boolean mHasOverview, mIsEditMode;
    private DayTag.CurrentDayTag mTagListener;

    public DaysItemAdapter(Context context, @DaysGroupTag.Type String type, DaysGroupTag tagListener, View.OnClickListener onClickListener) {
        super();
        mContext = context;
        mTagListener = tagListener;
        mOnClickListener = onClickListener;
        mType = type;
    }

    @Override
    public final int getItemCount() {
        // Returns 0 for a null list as well as an empty one.
        return !(null == mDayItems || mDayItems.isEmpty()) ? mDayItems.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // The two journal types use one view type for every cell. MY_TRIP and unknown types fall
        // through to per-item types: 5 for plus-a-day, 4 for the first cell when there is an
        // overview, and 1 otherwise.
        switch (mType) {
            case DaysGroupTag.Type.MY_TRIP:
                break;
            case DaysGroupTag.Type.CREATE_JOURNAL_DETAIL:
                return 2;
            case DaysGroupTag.Type.READING_JOURNAL:
                return 3;
            default:
                break;
        }

        return mDayItems.get(position).isPlusADay()
                ?
                5
                :
                mHasOverview && 0 == position ? 4 : 1;
    }

    public final List getDayItems() {
        return mDayItems;
    }

    public final void setDayItems(List dayItems) {
        mDayItems = dayItems;
    }

    public final void setEditMode(boolean isEditMode)
    {
        mIsEditMode = isEditMode;
    }

    public final void setHasOverview(boolean hasOverview) {
        mHasOverview = hasOverview;
    }

    public final void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public final void setType(@DaysGroupTag.Type String type) {
        mType = type;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        Tag tag;

        switch (viewType) {
            case 1:
            default:
                // View type 1 and any unexpected type both create a plain day cell.
                tag = new DayTag(mContext, mTagListener, mOnClickListener);
                break;
            case 2:
                tag = new JournalDayTag(mContext, mTagListener, mOnClickListener);
                break;
            case 3:
                JournalReadingDayTag readingDayTag = new JournalReadingDayTag(mContext, mTagListener, mOnClickListener);
                // Reading-journal cells hide the drag handle and the delete control right after
                // creation.
                readingDayTag.mDrag.setVisibility(View.GONE);
                readingDayTag.mDelFromDayGroupEditMode.setVisibility(View.GONE);

                tag = readingDayTag;
                break;
            case 4:
                tag = new DayOverviewTag(mContext, mTagListener, mOnClickListener);
                break;
            case 5:
                // Only the plus-a-day cell receives the parent group; its whole item view sends
                // clicks straight to the shared listener.
                DayPlusTag dayPlusTag = new DayPlusTag(R.layout.trip_plan_edits_days_group_item_day_plus, mContext, viewgroup);
                dayPlusTag.itemView.setOnClickListener(mOnClickListener);

                tag = dayPlusTag;
                break;
        }

        return tag;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Tag tag = (Tag) viewHolder;

        // mStartDate is parsed as epoch seconds, and each position adds 86400 seconds. With an
        // overview, position 1 gets the start day, and the overview cell at 0 gets the day before.
        // For example, start 1000000 with no overview and position 2 gives 1172800 s, which
        // becomes 1172800000 ms for the Date. A non-numeric start date throws
        // NumberFormatException, and an empty one leaves the date null.
        String dateString = TextUtils.isEmpty(mStartDate) ? null : Util.getShortDateFormat().format(new Date((Long.parseLong(mStartDate) + ((mHasOverview ? position - 1 : position) * 24L * 60L * 60L)) * 1000L));

        DayItem dayItem = mDayItems.get(position);
        // These values are written into the shared DayItem on every bind, so they always reflect
        // the adapter's current settings.
        dayItem.mIsEdit = mIsEditMode;
        dayItem.mStartDate = dateString;

        switch (mType) {
            // The journal-creation type always shows the indicator and always puts cells in edit
            // mode, whatever mIsEditMode says.
            case DaysGroupTag.Type.CREATE_JOURNAL_DETAIL:
                dayItem.mIsShowIndicator = true;
                dayItem.mIsEdit = true;
                break;
            default:
                break;
        }

        tag.updateView(position, dayItem);
    }
}
