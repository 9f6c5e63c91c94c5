/*
 * Feeds a RecyclerView from one list of follow items, where each item's landingType picks the row
 * kind: fans or following empty-state messages, a who-to-follow header, a shimmer loading row, or
 * a normal follow row. Items arrive through addAuthors and leave through clearAuthors, and each
 * call sends the matching insert or remove notification. The nickname and isSelf flag set on the
 * adapter are copied into empty-state rows at bind time, so rows already on screen keep their old
 * text until they bind again.
 */
package com.talraria.app.personal.follow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.PersonalFollowEvent;
import com.talraria.app.personal.follow.PersonalFollowActivity;
import com.talraria.app.personal.follow.adapter.tag.FanEmptyTag;
import com.talraria.app.personal.follow.adapter.tag.FollowFanLoadingTag;
import com.talraria.app.personal.follow.adapter.tag.FollowTag;
import com.talraria.app.personal.follow.adapter.tag.FollowingEmptyTag;
import com.talraria.app.personal.follow.adapter.tag.HeaderWhoToFollowTag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first addAuthors call; getItemCount treats null as an empty list.
     */
    private List<PersonalFollowEvent> mAuthors;
    private Context mContext;
    private String mNickName;
    private boolean mIsSelf;
    private View.OnClickListener mOnClickListener;

    /**
     * Every item in mAuthors must implement this, since getItemViewType casts each one to it.
     */
    public interface FollowStyle {
        @Retention(RetentionPolicy.SOURCE)
        @interface Type {
            int FANS_EMPTY = 0;
            int FOLLOWING_EMPTY = 1;
            int HEADER_WHO_TO_FOLLOW = 2;
            int LOADING = 3;
            int NONE = -1;
        }

        @FollowStyle.Type int landingType();
    }

    public interface EmptyStyle {
        FollowAdapter.EmptyStyle setNickName(String nickName);
        FollowAdapter.EmptyStyle setIsSelf(boolean isSelf);
    }

    public final void addAuthors(List data) {
        if (data == null) return;

        // -1 marks that no list exists yet. With 5 items held and 3 added, the insert is reported
        // at positions 5 to 7; on a first call with 4 items, at 0 to 3.
        int startPosition = mAuthors == null ? -1 : mAuthors.size();

        if (startPosition == -1) {
            // The caller's list becomes the backing list, so later addAll and clear calls act on
            // that same list.
            mAuthors = data;
        } else {
            mAuthors.addAll(data);
        }

        notifyItemRangeInserted(startPosition == -1 ? 0 : startPosition, data.size());
    }

    public final void clearAuthors() {
        // The count is read before clearing so the remove notification covers every row that was
        // shown.
        int size = getItemCount();
        if (mAuthors != null) {
            mAuthors.clear();
        }
        notifyItemRangeRemoved(0, size);
    }

    public final List getAuthors() {
        return Tag.list(mAuthors);
    }

    @Override
    public final int getItemCount() {
        return mAuthors == null ? 0 : mAuthors.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // An item that does not implement FollowStyle throws ClassCastException here.
        return ((FollowStyle) mAuthors.get(position)).landingType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @FollowStyle.Type int viewType) {
        Tag viewHolder;

        switch (viewType) {
            // NONE, and any value without its own case, gets a normal follow row.
            default:
                viewHolder = new FollowTag(mContext, parent, mOnClickListener);
                break;

            case FollowStyle.Type.FANS_EMPTY:
                viewHolder = new FanEmptyTag(R.layout.adapter_item_empty_fans, mContext, parent);
                break;

            case FollowStyle.Type.FOLLOWING_EMPTY:
                viewHolder = new FollowingEmptyTag(R.layout.adapter_item_empty_following, mContext, parent);
                break;

            case FollowStyle.Type.LOADING:
                FollowFanLoadingTag loadingTag = new FollowFanLoadingTag(R.layout.adapter_item_follow_fan_loading, mContext, parent);

                // The loading layout's root view must be a ShimmerFrameLayout for this cast to
                // succeed.
                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) loadingTag.itemView;
                shimmerFrameLayout.setShimmer(loadingTag.createShimmer().build());

                viewHolder = loadingTag;
                break;

            case FollowStyle.Type.HEADER_WHO_TO_FOLLOW:
                viewHolder = new HeaderWhoToFollowTag(R.layout.adapter_item_header_who_to_follow, mContext, parent);
                break;
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag item = (Tag) holder;

        // Only empty-state rows take the nickname and isSelf flag; they are pushed on every bind
        // so a recycled holder shows the current values.
        if (item instanceof EmptyStyle) {
            ((EmptyStyle) item)
                    .setNickName(this.mNickName)
                    .setIsSelf(this.mIsSelf);
        }

        item.updateView(position, mAuthors.get(position));
    }

    /**
     * The activity serves both as the context and as the click listener for every follow row.
     */
    public FollowAdapter(PersonalFollowActivity activity, PersonalFollowActivity onClickListener) {
        mContext = activity;
        mAuthors = null;
        mOnClickListener = onClickListener;
    }

    public final void setNickName(String nickName) {
        mNickName = nickName;
    }

    public final void setIsSelf(boolean isSelf) {
        mIsSelf = isSelf;
    }
}
