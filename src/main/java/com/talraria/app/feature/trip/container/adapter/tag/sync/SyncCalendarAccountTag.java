/*
 * Shows one calendar account row: the layout's root view is used as a TextView, and binding a
 * SyncCalendarWrapper writes its text there, while any other data leaves the view unchanged.
 */
package com.talraria.app.feature.trip.container.adapter.tag.sync;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.SyncCalendarAdapter;

public class SyncCalendarAccountTag extends Tag {

    public SyncCalendarAccountTag(int layoutResId, Context context, ViewGroup parent) {
        super(layoutResId, context, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof SyncCalendarAdapter.SyncCalendarWrapper) {

            SyncCalendarAdapter.SyncCalendarWrapper wrapper =
                    ((SyncCalendarAdapter.SyncCalendarWrapper) data);

            ((TextView) itemView).setText(wrapper.getText());
        }
    }
}
