/*
 * Renders a calendar sync entry as a checkbox that is the item view itself. The checkbox stores
 * this tag as its view tag, so the shared click listener can read the tag, and through
 * getSyncCalendarWrapper its last bound wrapper, back from the clicked view.
 */
package com.talraria.app.feature.trip.container.adapter.tag.sync;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.SyncCalendarAdapter;

public class SyncCalendarTitleTag extends Tag {

    @BindView(R.id.syncToCalendar)
    AppCompatCheckBox mText;

    private SyncCalendarAdapter.SyncCalendarWrapper mSyncCalendarWrapper;

    public final SyncCalendarAdapter.SyncCalendarWrapper getSyncCalendarWrapper() {
        return mSyncCalendarWrapper;
    }

    public SyncCalendarTitleTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_container_setup_sync_calendar_item_title, context, parent);

        mText = ((AppCompatCheckBox) itemView);
        mText.setOnClickListener(onClickListener);
        mText.setTag(this);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Data that is not a wrapper clears the stored wrapper but leaves the checkbox showing its
        // previous text and checked state.
        mSyncCalendarWrapper = (data instanceof SyncCalendarAdapter.SyncCalendarWrapper) ? (SyncCalendarAdapter.SyncCalendarWrapper) data : null;

        if (mSyncCalendarWrapper != null) {
            mText.setText(mSyncCalendarWrapper.getText());
            mText.setChecked(mSyncCalendarWrapper.isSelected());
        }
    }
}
