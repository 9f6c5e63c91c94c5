/*
 * Feeds the notification RecyclerView either one placeholder row or one row per message. Every
 * position uses the current mType as its view type, so onCreateViewHolder picks the loading,
 * error, empty or message holder from it. changeType switches modes and notifies rows.
 * AppendMsgsTask and the fragment also edit mMsgs directly and send their own notifications.
 */
package com.talraria.app.feature.notifications;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.result.NotificationResult.Msg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int LOADING = 0,
                ERROR = 1,
                NORMAL = 2,
                EMPTY = 3;
    }

    /**
     * Null whenever no messages are shown. It holds the same list object handed to AppendMsgsTask,
     * so later appends and removals change that object.
     */
    List<Msg> mMsgs;
    int mType = Type.LOADING;
    Context mContext;

    private View.OnClickListener mOnClickListener;

    public NotificationsAdapter(FragmentActivity activity, NotificationsFragment fragment) {
        super();
        mOnClickListener = fragment;
        mMsgs = null;
        mContext = activity;
    }

    /**
     * NORMAL only records the type and leaves row notifications to the caller. The other types
     * count rows before dropping the list: with 5 messages, 5 rows are removed and 1 placeholder
     * is inserted. Nulling mMsgs first would make that count 1.
     */
    public final void changeType(@Type int type) {
        mType = type;
        switch (mType) {
            case Type.LOADING:
            case Type.ERROR:
            case Type.EMPTY:
                notifyItemRangeRemoved(0, getItemCount());
                notifyItemInserted(0);
                if (mMsgs != null) {
                    mMsgs.clear();
                    mMsgs = null;
                }
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return mType;
    }

    @Override
    public final int getItemCount() {
        // An empty or null list still yields one row, so the placeholder holder is shown.
        return isEmpty() ? 1 : mMsgs.size();
    }

    public final boolean isEmpty() {
        return mMsgs == null || mMsgs.size() == 0;
    }

    /**
     * Every holder is a Tag, and placeholder rows are bound with null data.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((Tag) holder).updateView(i, isEmpty() ? null : mMsgs.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        Tag tag;

        switch (type) {
            case Type.LOADING:
                tag = new NotificationLoadingTag(R.layout.adapter_item_notification_loading, mContext, parent);
                ((ShimmerFrameLayout) tag.itemView).setShimmer(tag.createShimmer().build());
                break;
            case Type.ERROR:
                tag = new NotificationErrorTag(R.layout.adapter_item_notification_error, mContext, parent);
                break;
            case Type.NORMAL:
                tag = new NotificationTag(mContext, parent, mOnClickListener);
                break;
            case Type.EMPTY:
                tag = new NotificationEmptyTag(R.layout.adapter_item_notification_empty, mContext, parent);
                break;
            default:
                tag = new NotificationErrorTag(R.layout.adapter_item_notification_error, mContext, parent);
                break;
        }

        return tag;
    }
}
