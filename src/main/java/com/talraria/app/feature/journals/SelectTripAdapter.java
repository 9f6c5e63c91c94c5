/*
 * Feeds a RecyclerView either the trip list or a single placeholder row. Status flags choose that
 * row, with retry taking priority over access denied, which takes priority over the empty or
 * network-fail hint. getItemCount, getItemViewType and onCreateViewHolder all read the same flags,
 * and each row type is built by a matching Tag subclass whose updateView receives the trip, or
 * null.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.core.TripInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import binding.ResourceStringBinder;

public class SelectTripAdapter<T extends TripInfo> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When set, position 0 becomes the beta row, unless a status flag overrides it.
     */
    boolean mHasBeta;
    Context mContext;
    List<T> mTripRequests;
    boolean mIsEmpty;
    boolean mIsNetworkFail;
    boolean mIsRetry;
    boolean mIsAccessDeny;
    private View.OnClickListener mOnClickListener;

    public SelectTripAdapter(Context context, List<T> briefTrips, View.OnClickListener onClickListener) {
        super();
        mContext = context;
        mTripRequests = briefTrips;
        // mIsEmpty is decided once here; later changes to the same list do not recompute it.
        mIsEmpty = briefTrips == null || briefTrips.isEmpty();
        mOnClickListener = onClickListener;
    }

    public final void setAccessDeny(boolean isDeny) {
        mIsAccessDeny = isDeny;
    }

    public final void setRetry(boolean isRetry) {
        mIsRetry = isRetry;
    }

    @Override
    public final int getItemCount() {
        // A non-empty list always sets the count, e.g. three trips give 3 even when a flag is set.
        // A null or empty list gives 1 if any status flag is set and 0 otherwise.
        return (mTripRequests == null || mTripRequests.isEmpty()) ? (mIsEmpty || mIsNetworkFail || mIsRetry || mIsAccessDeny) ? 1 : 0 : mTripRequests.size();
    }

    @Override
    public final int getItemViewType(int position) {
        int type = Type.DATA;

        if (mHasBeta) {
            if (position == 0) type = Type.DATA_BETA;
        }

        // Status flags override the data and beta types at every position, not only at the
        // placeholder.
        if (mIsRetry) type = Type.RETRY;
        else if (mIsAccessDeny) type = Type.DENY;
        else if (mIsEmpty || mIsNetworkFail) type = Type.HINT;

        return type;
    }

    /**
     * Placeholder rows get null because the list is empty there; every holder is cast to Tag,
     * which each branch of onCreateViewHolder produces.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, (mTripRequests != null && !mTripRequests.isEmpty()) ? mTripRequests.get(position) : null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Tag tag;
        switch (viewType) {
            // Unknown view types share this branch, so they get the hint layout.
            default:
            case Type.HINT:
            case Type.DENY:
                if (viewType == Type.DENY) {
                    tag = new TripInfoAccessDenyTag(R.layout.adapter_item_journals_access_deny, mContext, parent);
                } else {
                    int layoutID = mIsNetworkFail ? R.layout.adapter_item_journals_select_trip_network_fail : R.layout.adapter_item_journals_select_trip_empty;
                    tag = new TripInfoEmptyTag(layoutID, mContext, parent);
                }
                ResourceStringBinder.setLayoutSize(tag.itemView, -1, -1);
                break;
            case Type.DATA_BETA:
                BetaInfoTag betaInfoTag = new BetaInfoTag(R.layout.adapter_item_journals_select_beta, mContext, parent);
                tag = betaInfoTag;
                // The beta row receives the shared click listener by field assignment rather than
                // through its constructor.
                betaInfoTag.mOnClickListener = mOnClickListener;
                break;
            case Type.DATA:
                tag = new TripInfoTag(mContext, parent, mOnClickListener);
                break;
            case Type.RETRY:
                tag = new TripInfoRetryTag(mContext, parent, mOnClickListener);
                break;
        }

        return tag;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int HINT = 0;
        int DATA = 1;
        int RETRY = 3;
        int DATA_BETA = 2;
        int DENY = 4;
    }
}
