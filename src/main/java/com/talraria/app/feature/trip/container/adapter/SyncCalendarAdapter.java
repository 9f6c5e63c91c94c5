/*
 * Lists calendars for syncing by mixing title rows and account rows from a wrapper list given at
 * construction. Each wrapper's type picks the holder. Type 1 gets an account holder built from a
 * fixed layout and without the click listener, and any other type gets a title holder that does
 * get the listener. Each wrapper also carries a calendar id, an event id and a selected flag,
 * which other code reads and sets through its accessors.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.tag.setup.ContainerSetupSyncCalendarTag;
import com.talraria.app.feature.trip.container.adapter.tag.sync.SyncCalendarAccountTag;
import com.talraria.app.feature.trip.container.adapter.tag.sync.SyncCalendarTitleTag;

import java.util.ArrayList;
import java.util.List;

public class SyncCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept as the list object passed in, and a null list shows no rows.
     */
    private List<SyncCalendarWrapper> mWrappers;
    private final View.OnClickListener mOnClickListener;

    public SyncCalendarAdapter(Context context, List<SyncCalendarWrapper> wrappers, ContainerSetupSyncCalendarTag onClickListener) {
        this.mContext = context;
        this.mWrappers = wrappers;
        this.mOnClickListener = onClickListener;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        // getItemViewType and onBindViewHolder index the list without a null check. RecyclerView
        // only calls them for positions below this count, and the count is 0 for a null list.
        List<SyncCalendarWrapper> list = this.mWrappers;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // RecyclerView.Adapter
    public final int getItemViewType(int position) {
        return this.mWrappers.get(position).getType();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, this.mWrappers.get(position));
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return new SyncCalendarTitleTag(this.mContext, parent, this.mOnClickListener);
        }
        // Account rows get a layout id instead of the click listener, so they are not wired to
        // mOnClickListener here.
        return new SyncCalendarAccountTag(R.layout.adapter_item_container_setup_sync_calendar_item_account, this.mContext, parent);
    }

    /**
     * The event id starts at 0 and the selected flag at false until their setters are called.
     */
    public static class SyncCalendarWrapper {
        private long calendarId;
        private long eventId;
        private boolean mIsSelected;
        private String mText;
        private int type;

        /**
         * Returned by getType and used directly as the adapter's view type.
         */
        public @interface Type {
            int ACCOUNT = 1;
            int TITLE = 0;
        }

        public SyncCalendarWrapper(String text, int type, long calendarId) {
            this.calendarId = calendarId;
            this.type = type;
            this.mText = text;
        }

        public final long getCalendarId() {
            return this.calendarId;
        }

        public final long getEventId() {
            return this.eventId;
        }

        public final boolean isSelected() {
            return this.mIsSelected;
        }

        public final void setEventId(long eventId) {
            this.eventId = eventId;
        }

        public final void setSelected(boolean selected) {
            this.mIsSelected = selected;
        }

        public final String getText() {
            return this.mText;
        }

        public final int getType() {
            return this.type;
        }
    }
}
