/*
 * Shows a titled section of up to six member rows in a nested list, plus groupMore when more than
 * six came back. updateView sets the title from mTitles. For a Member, it also starts a
 * GetGroupMembersList request unless mIsRequesting says one is running. updateMembers fills the
 * adapter from a list, clears that flag and sets groupMore's visibility. A retry click requests
 * again with the stored mUserId.
 */
package com.talraria.app.personal.overview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.invite.enter.service.GetGroupMembersList;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.personal.bnb.PersonalBNBsListAdapter;
import com.talraria.app.request.Member;

import java.util.List;

public class OverviewBNBsTag extends Tag
        implements OverviewItemMoreListener, View.OnClickListener {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.groupMore)
    View mGroupMore;

    private final PersonalBNBsListAdapter mPersonalBNBsAdapter;

    private View.OnClickListener mOnClickListener;
    /**
     * Indexed by getItemPosition(), so it needs an entry for each position plus offset that this
     * tag is bound at.
     */
    private int[] mTitles;
    private int mOffset;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;
    /**
     * Holds the return value of requestMembers and is cleared in updateMembers.
     */
    private boolean mIsRequesting;
    private String mUserId;

    public OverviewBNBsTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, int[] titles) {
        super(R.layout.adapter_item_personal_overview_bnbs, context, parent);

        mOnClickListener = onClickListener;
        PersonalBNBsListAdapter adapter = new PersonalBNBsListAdapter(context, this, true);
        adapter.setLoading(true);
        mPersonalBNBsAdapter = adapter;
        mTitles = titles;

        // Depends on the binding having set mRecyclerView and DIVIDER by the time super returns; a
        // null divider makes setDrawable throw.
        final RecyclerView recyclerView = mRecyclerView;
        recyclerView.setAdapter(mPersonalBNBsAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(DIVIDER);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public final OverviewItemMoreListener setOffset(int offset) {
        mOffset = offset;
        return this;
    }

    @Override
    public final int getItemPosition() {
        // Example: adapter position 3 with offset -2 gives 1, so updateView shows mTitles[1].
        return getAbsoluteAdapterPosition() + mOffset;
    }

    /**
     * Skipped once mRecyclerView is null, as it is after unbind. Example: nine members become six
     * rows with groupMore shown; six or fewer are added whole and hide it.
     */
    public static void updateMembers(OverviewBNBsTag overviewBNBsTag, List members) {
        final RecyclerView recyclerView = overviewBNBsTag.mRecyclerView;

        if (recyclerView != null) {
            final PersonalBNBsListAdapter adapter = overviewBNBsTag.mPersonalBNBsAdapter;
            adapter.clearData();
            overviewBNBsTag.mIsRequesting = false;
            adapter.setLoading(false);

            boolean hide = true, isError = true;
            if (members != null) {
                final boolean isEqual = members.size() == 6;
                final boolean isLess = members.size() < 6;
                if (!isEqual && !isLess) members = members.subList(0, 6);

                overviewBNBsTag.mPersonalBNBsAdapter.addData(members);
                hide = isEqual || isLess ? true : false;
                isError = false;
            }

            // The adapter is empty here for null or an empty list. The error flag is true for null
            // and false for an empty list, and item 0 is redrawn to show that state.
            if (overviewBNBsTag.mPersonalBNBsAdapter.isEmpty()) {
                adapter.setError(isError);
                adapter.notifyItemChanged(0);
            }

            overviewBNBsTag.mGroupMore.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.groupMore)
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.askRetryGroup) {
            // A retry while no request runs clears the rows and requests again; loading shows only
            // if the request started.
            if (!mIsRequesting) {
                final PersonalBNBsListAdapter adapter = mPersonalBNBsAdapter;
                adapter.clearData();
                mIsRequesting = requestMembers(mUserId);
                adapter.setLoading(mIsRequesting);
                adapter.notifyItemChanged(0);
            }
        } else {
            if (id == R.id.groupMore) {
                // Tags groupMore with this section so mOnClickListener can reach it through
                // getTag.
                v.setTag(this);
            }
            mOnClickListener.onClick(v);
        }
    }

    /**
     * Returns false without requesting when userId is null or empty; otherwise it returns the
     * task's own result, which callers store in mIsRequesting.
     */
    public final boolean requestMembers(String userId) {
        final boolean isNotEmpty = !TextUtils.isEmpty(userId);

        if (isNotEmpty) {
            MultiCallback callback = new MultiCallback(this, 6);
            GetGroupMembersList task = new GetGroupMembersList(getContext(), callback);
            // Seven is one above the six rows updateMembers keeps, so a seventh entry is what
            // reveals groupMore.
            GetGroupMembersList.GetGroupMembersRequest request = new GetGroupMembersList.GetGroupMembersRequest(mUserId).setLimit(7);
            task.setRequest(request);
            return task.requestMembers();
        }

        return isNotEmpty;
    }

    @Override
    public final void updateView(int position, Object data) {
        mTitle.setText(mTitles[getItemPosition()]);

        if (data instanceof Member) {
            final Member member = (Member) data;
            final boolean isNotRequesting = mIsRequesting == false;

            // mUserId is stored first so a later retry click reuses it.
            if (isNotRequesting) mIsRequesting = requestMembers(mUserId = member.userId());
        }
    }
}
