/*
 * Handles responses for the notifications screen, and the type given at construction picks the
 * branch. Any value other than LOAD_LIST and READ_ITEM is treated as mark-all. Each branch first
 * returns if the fragment reports it is not inside or its views have been unbound, so late
 * responses touch nothing. A loaded page reaches the adapter through AppendMsgsTask, and the
 * branches set the mark-as-read button from the response.
 */
package com.talraria.app.feature.notifications;

import android.content.Context;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.NotificationMarkItemAsReadRequest;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.result.NotificationResult.Msg;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public final class NotificationsCallback implements RequestApi.Callback {

    static final int LOAD_LIST = 0,
            READ_ITEM = 1,
            READ_ALL = 2;

    public final int type;
    public final NotificationsFragment fragment;

    public NotificationsCallback(NotificationsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result response) {
        switch (type) {
            case LOAD_LIST:
                NotificationsFragment notificationsFragment = fragment;
                if (false == notificationsFragment.isInside() || notificationsFragment.mSwipeRefreshLayout == null) return;

                boolean isAllRead = false;

                // Clearing this lets the scroll listener request the next page.
                notificationsFragment.mIsRequesting = false;
                notificationsFragment.mSwipeRefreshLayout.setRefreshing(false);

                if (response instanceof NotificationResult && response.isOK()) {

                    NotificationResult result = ((NotificationResult) response).result();
                    if (result != null) {
                        isAllRead = result.isAllRead();

                        List<Msg> mMsgs = result.msgs();
                        NotificationsAdapter notificationsAdapter = notificationsFragment.mNotificationAdapter;
                        // A null page becomes an empty list, so AppendMsgsTask can still switch to
                        // the empty row when nothing has been loaded.
                        Util.postOnMainThread(new AppendMsgsTask(notificationsAdapter, mMsgs == null ? new ArrayList() : mMsgs));

                        // mSkip grows by LIMIT per page whatever the page size. With totalCount 45
                        // it goes 20, 40, 60, and mHasNext turns false only after the third page.
                        notificationsFragment.mSkip += NotificationsFragment.LIMIT;
                        notificationsFragment.mHasNext = notificationsFragment.mSkip < result.totalCount();
                    }
                } else {
                    // With no rows, a null response or HTTP 204 shows the empty row, and anything
                    // else shows the error row. With rows, they stay and a snackbar reports the
                    // failure.
                    if (notificationsFragment.mNotificationAdapter.isEmpty()) {
                        notificationsFragment.mNotificationAdapter.changeType(response == null || response.status() == HttpURLConnection.HTTP_NO_CONTENT ? NotificationsAdapter.Type.EMPTY : NotificationsAdapter.Type.ERROR);
                    } else {
                        Snackbar.make(notificationsFragment.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                    }
                }
                // isAllRead stays false after a failure, which keeps the button enabled.
                notificationsFragment.updateMarkAsRead(isAllRead);
                break;

            case READ_ITEM:

                notificationsFragment = fragment;
                if (notificationsFragment.mSwipeRefreshLayout == null || false == notificationsFragment.isInside()) return;

                // onClick already marked the row read locally, so only the button state follows
                // this response.
                if (response instanceof NotificationMarkItemAsReadRequest.NotificationMarkItemAsReadResult) {
                    NotificationMarkItemAsReadRequest.NotificationMarkItemAsReadResult result = ((NotificationMarkItemAsReadRequest.NotificationMarkItemAsReadResult) response);
                    notificationsFragment.updateMarkAsRead(result.isAllRead());
                }
                break;

            // READ_ALL: on success every loaded message is marked read locally and all rows are redrawn.
            default:
                notificationsFragment = fragment;
                if (notificationsFragment.mSwipeRefreshLayout == null || false == notificationsFragment.isInside()) return;

                List<Msg> msgs = notificationsFragment.mNotificationAdapter.mMsgs;
                boolean isMarked = response != null && response.isOK();

                if (isMarked && msgs != null) {
                    Iterator<Msg> msgIterator = msgs.iterator();

                    while (msgIterator.hasNext()) {
                        msgIterator.next().setRead(1 == 1);
                    }

                    notificationsFragment.mNotificationAdapter.notifyItemRangeChanged(0, notificationsFragment.mNotificationAdapter.getItemCount());
                }

                // Clears the flag and hides the progress view in one step. A failed request
                // re-enables the button.
                notificationsFragment.mProgress.setLoading(notificationsFragment.mIsRequestingMarkAsRead = false);
                notificationsFragment.updateMarkAsRead(isMarked);
                break;
        }
    }
}
