/*
 * Runs on the main thread with one page of messages. If the adapter has no list, it takes this
 * list as its own; otherwise it appends the page after the rows shown. It then notifies the
 * inserted range, or shows the empty row.
 */
package com.talraria.app.feature.notifications;

import java.util.List;

public final class AppendMsgsTask implements Runnable {

    public final NotificationsAdapter adapter;
    public final List msgs;

    public AppendMsgsTask(NotificationsAdapter adapter, List msgs) {
        this.adapter = adapter;
        this.msgs = msgs;
    }

    @Override
    public final void run() {
        adapter.changeType(NotificationsAdapter.Type.NORMAL);
        List msgs = adapter.mMsgs, newMsgs = this.msgs;
        int start = 0;
        if (null == msgs) {
            // With no list, getItemCount() counts the single placeholder row, and this removes it.
            adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
            msgs = adapter.mMsgs = newMsgs;
        } else {
            start = msgs.size();
            msgs.addAll(newMsgs);
        }
        if (null == msgs || msgs.isEmpty()) {
            adapter.changeType(NotificationsAdapter.Type.EMPTY);
        } else {
            adapter.notifyItemRangeInserted(start, newMsgs.size());
        }
    }
}
