/*
 * Shows a user's group members as a paged list inside its own RecyclerView, with pull-to-refresh.
 * A bind or a refresh resets the offset, clears the list adapter and starts a GetGroupMembersList
 * request. The response comes back through the static updateList, which appends the page, advances
 * the offset and records whether more pages exist. When scrolling reaches the end, the next page
 * is requested if one is flagged. mIsRequesting stops overlapping loads, and setUserId must run
 * before loading because every request is built from mUserId.
 */
package com.talraria.app.personal;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.invite.enter.service.GetGroupMembersList;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.personal.bnb.PersonalBNBsListAdapter;
import com.talraria.app.request.Member;
import com.talraria.app.util.detector.ScrollDetector;

import java.util.List;

public class PersonalBNBsTag extends Tag implements PersonalAdapter.PostUserId, ScrollDetector.OnScrollToLastListener, ScrollDetector.OnScrollToTopListener, OnRefreshListener
{
    @BindView(R.id.contentPanel)
    RecyclerView                        mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout                  mSwipeRefreshLayout;
    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable                            DIVIDER;

    private final PersonalBNBsListAdapter mPersonalBNBsListAdapter;

    /**
     * mDataNext is the more-pages flag from the last response. mSkip counts the members received
     * so far and is the offset for the next request. mIsRequesting stays true from a started
     * request until updateList runs.
     */
    private boolean mDataNext;
    private int     mSkip;
    private boolean mIsRequesting;
    private String  mUserId;

    public PersonalBNBsTag(Context context, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_list_person_group, context, parent);

        // End-of-list events go to onReachedLast, and isAtTop is supplied by this same holder.
        mRecyclerView.addOnScrollListener(new ScrollDetector(null, 1, this, this, true));
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPersonalBNBsListAdapter = new PersonalBNBsListAdapter(context, listener, false));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(DIVIDER);

        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Objects other than a Member are ignored. While a request is pending, a rebind only swaps the
     * member and does not restart loading.
     */
    @Override
    public final void updateView(int position, Object object)
    {
        if(object instanceof Member)
        {
            mPersonalBNBsListAdapter.setMember((Member) object);

            if(!mIsRequesting)
            {
                mDataNext = false;

                mSkip = 0;

                PersonalBNBsListAdapter adapter = mPersonalBNBsListAdapter;
                // mIsRequesting takes the return value of loadMembers, so a request that fails to
                // start does not block later binds. The loading state is shown only when a request
                // actually started.
                mIsRequesting = loadMembers();

                adapter.setLoading(mIsRequesting);
                // Old rows are cleared so the fresh first page replaces them rather than being
                // appended.
                adapter.clearData();

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns false when there is no context. Otherwise it returns whatever requestMembers
     * reports. The request uses the current mSkip, so callers set it to 0 first for a fresh load.
     */
    public final boolean loadMembers()
    {
        boolean success = false;

        if(getContext()!=null)
        {
            GetGroupMembersList membersList = new GetGroupMembersList(getContext(), new MultiCallback(this, 3));
            membersList.setRequest(new GetGroupMembersList.GetGroupMembersRequest(mUserId).setOffset(mSkip));
            success = membersList.requestMembers();
        }

        return success;
    }

    /**
     * Receives a response for the given tag. A null list means the request failed, and did says
     * whether another page exists.
     */
    public static void updateList(PersonalBNBsTag tag, List list, boolean did)
    {
        // A null refresh layout means the views have been unbound, so there is nothing to update.
        if(tag.mSwipeRefreshLayout==null)
        {
            return;
        }

        if(list==null)
        {
            PersonalBNBsListAdapter adapter = tag.mPersonalBNBsListAdapter;

            adapter.clearData();

            adapter.setError(true);
            adapter.setLoading(false);
            // On failure the rows are cleared and the adapter is put in its error state. Only row
            // 0 is redrawn to show that state.
            adapter.notifyItemChanged(0);
        }
        else
        {
            // The offset grows by the size of each page. For example, a skip of 0 plus a page of
            // 20 gives an offset of 20 for the next request.
            tag.mSkip += list.size();
            tag.mPersonalBNBsListAdapter.addData(list);
            tag.mDataNext = did;

            // If the adapter is still empty after adding the page, it shows the plain empty state
            // with neither error nor loading.
            if(tag.mPersonalBNBsListAdapter.isEmpty())
            {
                PersonalBNBsListAdapter adapter = tag.mPersonalBNBsListAdapter;
                adapter.clearData();
                adapter.setError(false);
                adapter.setLoading(false);
                adapter.notifyItemChanged(0);
            }
        }

        // One step clears the pending flag and stops the spinner, on both the failure and the
        // success path.
        tag.mSwipeRefreshLayout.setRefreshing(tag.mIsRequesting = false);
    }

    @Override
    public final void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView)
    {
        // Loads the next page only when no request is pending, the last response flagged more
        // data, and a user id is set.
        if(!mIsRequesting && mDataNext && !TextUtils.isEmpty(mUserId))
        {
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = loadMembers());
        }
    }

    /**
     * Always reports that the list is not at the top.
     */
    @Override
    public final boolean isAtTop()
    {
        return false;
    }

    /**
     * Does the same reset as updateView but skips the pending-request check. It hides the pull
     * spinner at once and leaves progress to the adapter's loading state.
     */
    @Override
    public final void onRefresh()
    {
        mDataNext = false;

        mSkip = 0;

        PersonalBNBsListAdapter mAdapter = mPersonalBNBsListAdapter;
        mIsRequesting = loadMembers();

        mAdapter.setLoading(mIsRequesting);
        mAdapter.clearData();

        mAdapter.notifyDataSetChanged();

        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Only stores the id for later requests and does not trigger a load.
     */
    @Override
    public final PersonalAdapter.PostUserId setUserId(String userId)
    {
        mUserId = userId;

        return this;
    }
}
