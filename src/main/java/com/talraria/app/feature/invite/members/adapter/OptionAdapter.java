/*
 * Shows a list of Option rows in a RecyclerView, where each option's type picks the CellTag holder
 * that inflates and draws it. Options are built with the nested OptionBuilder. They are handed in
 * through the constructor or added later with appendOptions or addOptions. Every change to the
 * list raises the matching RecyclerView range notification, so the positions on screen stay in
 * step. On each bind the adapter gives the holder its Option and the current edit mode, and
 * registers itself as the click listener, forwarding every click to the listener passed in at
 * construction. When removeOptions empties the list, one empty-message row takes its place.
 */
package com.talraria.app.feature.invite.members.adapter;

import binding.ResourceStringBinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.invite.members.adapter.tag.CallOnTag;
import com.talraria.app.feature.invite.members.adapter.tag.CellTag;
import com.talraria.app.feature.invite.members.adapter.tag.DisclaimerTag;
import com.talraria.app.feature.invite.members.adapter.tag.EmptyMsgTag;
import com.talraria.app.feature.invite.members.adapter.tag.EventTag;
import com.talraria.app.feature.invite.members.adapter.tag.FbMemberTag;
import com.talraria.app.feature.invite.members.adapter.tag.HeaderTag;
import com.talraria.app.feature.invite.members.adapter.tag.InvitePanelTag;
import com.talraria.app.feature.invite.members.adapter.tag.LineTag;
import com.talraria.app.feature.invite.members.adapter.tag.ManualTag;
import com.talraria.app.feature.invite.members.adapter.tag.MasterTag;
import com.talraria.app.feature.invite.members.adapter.tag.OptionGroupLoadingTag;
import com.talraria.app.feature.invite.members.adapter.tag.RecommendTag;
import com.talraria.app.feature.invite.members.adapter.tag.ShareStatusTag;
import com.talraria.app.feature.invite.members.adapter.tag.ShareTag;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.invite.MemberGroupsRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    /**
     * The backing list. getItemCount treats null as empty, but appendOptions, getItemViewType and
     * onBindViewHolder expect it to be set.
     */
    private List<Option> mOptions;
    private boolean mIsEditMode;
    private View.OnClickListener mOnClickListener;
    /**
     * Only its size is used, in setEditMode, so setMemberships must run before edit mode is
     * switched.
     */
    private List<Option> mMemberships;
    /**
     * Handed to each ShareStatusTag when it is created; changing it later does not reach holders
     * that already exist.
     */
    private SocialEvent mSocialEvent;

    /**
     * Source retention means this annotation only checks startOption's argument at compile time.
     * The same numbers serve as the RecyclerView view types, and they are not in row order
     * (DIVIDE_LINE is 11, SHARE_STATUS is 12).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionType {
        int LOADING = -1;
        int HEADER = 0;
        int MASTER = 2;
        int MEMBER = 1;
        int MANUAL = 3;
        int EVENT = 4;
        int CALL_ON = 5;
        int SHARE = 6;
        int RECOMMEND = 7;
        int FACEBOOK_MEMBER = 8;
        int DISCLAIMER = 9;
        int EMPTY_MSG = 10;
        int SHARE_STATUS = 12;
        int DIVIDE_LINE = 11;
        int INVITE_PANEL = 13;
    }

    public OptionAdapter(OffLineActivity activity, List options, View.OnClickListener onClickListener) {
        mContext = activity;
        mOptions = Tag.list(options);
        mOnClickListener = onClickListener;
    }

    public final void appendOptions(List options) {
        // The size is read before addAll, so it is the index of the first new row; with 4 rows and
        // 3 new ones, rows 4 to 6 are announced.
        int start = mOptions.size();
        mOptions.addAll(options);
        notifyItemRangeInserted(start, options.size());
    }

    public final void addOptions(List<Option> options) {
        // A null or empty input changes nothing and sends no notification.
        if (options != null && options.size() > 0) {
            int start = 0;
            int count = options.size();
            if (mOptions != null && mOptions.size() != 0) {
                start = mOptions.size();
                mOptions.addAll(options);
            } else {
                // With no rows yet, the adapter keeps the caller's list object itself, so later
                // changes made through either reference are shared.
                mOptions = options;
            }
            notifyItemRangeInserted(start, count);
        }
    }

    public final void clearOptions() {
        if (mOptions != null) {
            // The count must be taken before clear(), which would leave it at 0. Unlike
            // removeOptions, no empty-message row is added afterwards.
            int start = mOptions.size();
            mOptions.clear();
            notifyItemRangeRemoved(0, start);
        }
    }

    @Override
    public final int getItemCount() {
        return mOptions == null ? 0 : mOptions.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mOptions.get(position).mType;
    }

    public final List getOptions() {
        return mOptions;
    }

    public final void removeOptions(int start, int endIndex) {
        // start is inclusive and endIndex exclusive; a negative start, a null list or an empty
        // list leaves everything untouched.
        if (mOptions == null || mOptions.isEmpty() || start <= -1)
            return;
        // A negative endIndex means up to the end of the list.
        if (endIndex < 0) endIndex = mOptions.size();
        for (int i = start; i < endIndex; i++) {
            // Each pass removes at the same index because the following rows shift down; start 2
            // and endIndex 5 removes the rows first at 2, 3 and 4 in three passes.
            mOptions.remove(start);
        }

        notifyItemRangeRemoved(start, endIndex - start);
        // Show an empty message once every option is gone
        if (mOptions.isEmpty()) {
            // The single EMPTY_MSG option is committed and taken back as the builder's current
            // option, then placed at position 0.
            OptionBuilder builder = new OptionBuilder(mContext);
            builder.startOption(OptionType.EMPTY_MSG);
            builder.commitOption();
            Option option = builder.getCurrentOption();
            mOptions.add(option);
            notifyItemInserted(0);
        }
    }

    public final void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        // Rebinds a fixed block that starts at position 2 and spans two rows per membership; with
        // 3 memberships, positions 2 to 7 redraw with the new mode, and other rows keep the old
        // mode until they are bound again.
        notifyItemRangeChanged(2, mMemberships.size() * 2);
    }

    public final void setMemberships(List list) {
        mMemberships = list;
    }

    public final void setSocialEvent(SocialEvent socialEvent) {
        mSocialEvent = socialEvent;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder must be a CellTag for this cast to hold.
        CellTag tag = (CellTag) holder;
        tag.setItemClickListener(this);
        // The option and edit mode are set before updateView because the holder reads them while
        // drawing; a recycled holder thus never draws the previous row's option.
        tag.setOption(mOptions.get(position));
        tag.setEditMode(mIsEditMode);
        tag.updateView(position, tag.getOption());
    }

    @Override
    public void onClick(View v) {
        // With no outer listener, row clicks are ignored.
        if (null != mOnClickListener) {
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CellTag holder;
        switch (viewType) {
            case OptionType.LOADING:
                // The loading row's layout root must be a ShimmerFrameLayout for the cast below;
                // its shimmer comes from the holder's createShimmer builder.
                holder = new OptionGroupLoadingTag(R.layout.travel_group_option_loading, mContext, null);
                ResourceStringBinder.setLayoutSize(holder.itemView, -1, -2);
                ((ShimmerFrameLayout) holder.itemView).setShimmer(holder.createShimmer().build());
                break;
            case OptionType.HEADER:
                holder = new HeaderTag(R.layout.travel_group_option_header, mContext, null);
                ResourceStringBinder.setLayoutSize(holder.itemView, -1, -2);
                break;
            case OptionType.MEMBER:
            // Member and master rows share one holder class and layout.
            case OptionType.MASTER:
                return new MasterTag(R.layout.travel_group_option_master, mContext);
            case OptionType.MANUAL:
                return new ManualTag(R.layout.travel_group_option_manual, mContext, null);
            case OptionType.EVENT:
                return new EventTag(mContext);
            case OptionType.CALL_ON:
                holder = new CallOnTag(R.layout.travel_group_option_call_on, mContext, null);
                ResourceStringBinder.setLayoutSize(holder.itemView, -1, -2);
                break;
            case OptionType.SHARE:
                return new ShareTag(mContext);
            case OptionType.RECOMMEND:
                return new RecommendTag(mContext);
            case OptionType.FACEBOOK_MEMBER:
                holder = new FbMemberTag(R.layout.travel_group_option_facebook_member, mContext);
                ResourceStringBinder.setLayoutSize(holder.itemView, -1, -2);
                break;
            case OptionType.DISCLAIMER:
                return new DisclaimerTag(R.layout.travel_group_option_disclaimer, mContext, null);
            case OptionType.EMPTY_MSG:
                holder = new EmptyMsgTag(R.layout.travel_group_option_empty_msg, mContext, null);
                ResourceStringBinder.setLayoutSize(holder.itemView, -1, -1);
                break;
            case OptionType.SHARE_STATUS:
                // The status row gets the outer listener directly and whatever social event is
                // stored at this moment.
                return new ShareStatusTag(mContext, mOnClickListener, mSocialEvent);
            case OptionType.INVITE_PANEL:
                return new InvitePanelTag(mContext, mOnClickListener);
            case OptionType.DIVIDE_LINE:
            // Divider rows, and any type not listed above, get a line holder whose height argument
            // is 1.
            default:
                holder = new LineTag(R.layout.travel_group_option_divide_line, mContext, null);
                ResourceStringBinder.setLayoutSize(holder.itemView, -1, 1);
                break;

        }
        return holder;
    }

    /**
     * Builds options in order: startOption creates one, the setters fill it, and commitOption
     * appends it to opts, which getOpts returns.
     */
    public static class OptionBuilder {

        private Context mContext;

        List<Option> opts;
        private Option mCurrentOpts;
        /**
         * Friend flag kept on the builder, not on an option; commitOption copies it onto each
         * option it commits.
         */
        private boolean mIsFriend;

        public OptionBuilder(Context context) {
            mContext = context;
            opts = new ArrayList<>();
        }

        public final OptionBuilder startOption(@OptionType int type) {
            // Replaces the current option without committing it, so an option that was started but
            // never committed is dropped.
            mCurrentOpts = new Option(type, mContext);
            return this;
        }

        /**
         * Drops both the current option and every committed one; the list object stays the same,
         * so callers holding it see it empty.
         */
        public final void reset() {
            mCurrentOpts = null;
            opts.clear();
        }

        /**
         * Returns the builder's own list, not a copy.
         */
        public final List getOpts() {
            return opts;
        }

        public final Option getCurrentOption() {
            return mCurrentOpts;
        }

        public final OptionBuilder setDescription(@StringRes int description) {
            // The text is resolved now through the option's context. Calling this before
            // startOption throws, because there is no current option.
            mCurrentOpts.description = mCurrentOpts.mContext.getString(description);
            return this;
        }

        public final OptionBuilder commitOption() {
            // With no current option this does nothing. The current option is not cleared, so
            // committing twice adds the same object twice, and setters called afterwards still
            // change the committed option.
            if (mCurrentOpts != null) {
                List<Option> opts = this.opts;
                mCurrentOpts.setIsFriend(mIsFriend);
                opts.add(mCurrentOpts);
            }
            return this;
        }

        public final OptionBuilder setInvitedLink(boolean inviteLink) {
            mCurrentOpts.setInvitedLink(inviteLink);
            return this;
        }

        public final OptionBuilder setOwner(MemberGroupsRequest.Membership owner) {
            mCurrentOpts.setOwner(owner);
            return this;
        }

        public final OptionBuilder setResolves(ArrayList resolves) {
            mCurrentOpts.setResolves(resolves);
            return this;
        }

        public final OptionBuilder setIsFriend(boolean isFriend) {
            // The value applies to the option being built only when commitOption runs, and it
            // stays in force for every later option until changed.
            mIsFriend = isFriend;
            return this;
        }
    }
}
