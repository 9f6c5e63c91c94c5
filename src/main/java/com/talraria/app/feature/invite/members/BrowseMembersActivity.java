package com.talraria.app.feature.invite.members;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.invite.members.adapter.OptionAdapter;
import com.talraria.app.feature.invite.members.adapter.tag.MasterTag;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.DeleteGroupRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.request.invite.PermissionOfGroupRequest;
import com.talraria.app.request.invite.RemoveMembersFromGroup;
import com.talraria.core.Result;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import dialog.ButtonType;
import dialog.DialogBuilder;

/**
 * The members of a travel group or a shared collections folder: the owner, then the members page
 * by page. The owner may switch to edit mode and remove members; a member may leave the group.
 * The trip comes from TripRequestMgr and the entry point from SharedTripMgr, both set by the
 * screen that opens this one; a collections folder also passes "_FOLDER_ID".
 */
public class BrowseMembersActivity extends OffLineActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{
    /** Extra of the result intent: how many members the group has after this screen. */
    public static final String _COMPANION_SIZE = "_COMPANION_SIZE";

    // Bound by BrowseMembersActivity_ViewBinding.
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    View mAddPanel;
    View mListPanel;
    FloatingActionButton mDelete;
    FloatingActionButton mEdit;
    TextView mTitle;
    int COLOR_C999999;
    int _T8;
    String SHARE;

    TripRequest mTrip;
    String mFolderId;
    int mSkip;
    boolean mHasMore = true;
    boolean mIsRequesting;
    boolean mRefreshPending;
    boolean mIsEditMode;
    boolean mIsOwner;
    OptionAdapter mAdapter;
    final List<Option> mMemberOptions = new ArrayList<>();
    final List<MemberGroupsRequest.Membership> mSelected = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_members);
        initActionBar(this, (Toolbar) findViewById(R.id.toolBar));

        mTrip = TripRequestMgr.getInstance().getCurrentTripRequest();
        mFolderId = getIntent().getStringExtra("_FOLDER_ID");

        if (mTrip == null && TextUtils.isEmpty(mFolderId))
        {
            // Nothing to list: the opener did not store a trip.
            finish();
            return;
        }

        mTitle.setText(R.string.travel_companions);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // The next page is asked for when the last row comes into view.
                if (!recyclerView.canScrollVertically(1)) loadMembers();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mDelete.setVisibility(View.GONE);
        // The binding keeps the invite panel as a field only; its taps open CallOnFriendActivity (onClick).
        mAddPanel.setOnClickListener(this);

        onRefresh();
    }

    @Override
    public void notifyNetworkStatus(int newStatus, int oldStatus)
    {
        // A list that never loaded (the first request failed offline) is asked for again once the
        // connection is back.
        if (mAdapter == null && !mIsRequesting && mSwipeRefreshLayout != null && isNetworkAvailable())
        {
            onRefresh();
        }
    }

    final boolean isCollections()
    {
        return !TextUtils.isEmpty(mFolderId);
    }

    final String groupId()
    {
        return mTrip == null ? null : mTrip.objectId();
    }

    @Override
    public void onRefresh()
    {
        mSkip = 0;
        mHasMore = true;
        mMemberOptions.clear();
        mSelected.clear();
        mAdapter = null;
        mRecyclerView.setAdapter(null);
        SharedTripMgr.getInstance().setMemberShipOwner(null);
        if (mIsRequesting)
        {
            // The page on its way is dropped when it arrives and the first page is asked for then.
            mRefreshPending = true;
            mSwipeRefreshLayout.setRefreshing(true);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(loadMembers());
    }

    /** Asks for the next page; false when a page is on its way, none is left, or no one is signed in. */
    final boolean loadMembers()
    {
        Member member = member();
        if (mIsRequesting || !mHasMore || member == null) return false;

        MemberGroupsRequest form = new MemberGroupsRequest(member, mSkip, groupId());
        if (isCollections()) form.setCollectionsFolderObjectId(mFolderId);

        RequestApi api = new RequestApi<>(this, MemberGroupsRequest.API, MemberGroupsRequest.class, new BrowseResultCallback(this, 2));
        api.assignRequestForm(form);
        api.loadForReqCode(ReqCode.GET_MEMBER_GROUP);
        return mIsRequesting = true;
    }

    public static void onMembersLoaded(BrowseMembersActivity activity, Context context, Result result)
    {
        activity.mIsRequesting = false;
        if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) return;
        if (activity.mRefreshPending)
        {
            activity.mRefreshPending = false;
            activity.mSwipeRefreshLayout.setRefreshing(activity.loadMembers());
            return;
        }
        activity.mSwipeRefreshLayout.setRefreshing(false);

        MemberGroupsRequest response = result instanceof MemberGroupsRequest && result.isOK() ? ((MemberGroupsRequest) result).results() : null;
        if (response == null)
        {
            Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }

        List<MemberGroupsRequest.Membership> list = response.members() == null ? new ArrayList<>() : response.members();
        activity.mSkip += list.size();
        activity.mHasMore = !list.isEmpty() && activity.mSkip < response.totalCount();

        OptionAdapter.OptionBuilder builder = new OptionAdapter.OptionBuilder(context);
        if (activity.mAdapter == null)
        {
            MemberGroupsRequest.Membership owner = response.owner();
            SharedTripMgr.getInstance().setMemberShipOwner(owner);
            Member me = activity.member();
            activity.mIsOwner = owner != null && me != null && TextUtils.equals(owner.id(), me.getObjectId());

            builder.startOption(OptionAdapter.OptionType.HEADER);
            builder.setDescription(R.string.travel_companions);
            builder.commitOption();
            if (owner != null)
            {
                builder.startOption(OptionAdapter.OptionType.MASTER);
                builder.setOwner(owner.format(true));
                builder.commitOption();
            }
        }

        for (MemberGroupsRequest.Membership membership : list)
        {
            builder.startOption(OptionAdapter.OptionType.DIVIDE_LINE);
            builder.commitOption();
            builder.startOption(OptionAdapter.OptionType.MEMBER);
            builder.setOwner(membership.format(false));
            builder.commitOption();
            activity.mMemberOptions.add(builder.getCurrentOption());
        }

        if (activity.mAdapter == null)
        {
            activity.mAdapter = new OptionAdapter(activity, builder.getOpts(), activity);
            activity.mAdapter.setMemberships(activity.mMemberOptions);
            activity.mRecyclerView.setAdapter(activity.mAdapter);
            // Only the owner may add or remove members; the add panel slides in for the owner.
            activity.mEdit.setVisibility(activity.mIsOwner ? View.VISIBLE : View.GONE);
            activity.mListPanel.post(new PanelSlideRunnable(activity, activity.mIsOwner));
            activity.invalidateOptionsMenu();
        }
        else
        {
            activity.mAdapter.appendOptions(builder.getOpts());
        }

        activity.setResult(RESULT_OK, new Intent().putExtra(_COMPANION_SIZE, activity.mMemberOptions.size() + 1));
    }

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        if (id == R.id.action_edit)
        {
            setEditMode(!mIsEditMode);
        }
        else if (id == R.id.action_delete)
        {
            mSwipeRefreshLayout.setRefreshing(removeSelectedMembers());
        }
        else if (id == R.id.callOn)
        {
            ArrayList<String> excluding = new ArrayList<>();
            for (Option option : mMemberOptions)
            {
                if (option.getOwnerMembership() != null) excluding.add(option.getOwnerMembership().id());
            }
            startActivity(new Intent(this, CallOnFriendActivity.class)
                    .putExtra("_FOLDER_ID", mFolderId)
                    .putStringArrayListExtra(CallOnFriendActivity.EXCLUDING_LIST, excluding));
        }
        else if (v.getTag() instanceof MasterTag && mIsEditMode)
        {
            MasterTag tag = (MasterTag) v.getTag();
            MemberGroupsRequest.Membership membership = tag.getMembership();
            // The owner can never be selected for removal.
            if (membership == null || membership.isOwner()) return;
            tag.toggleChecked();
            if (tag.isChecked()) mSelected.add(membership); else mSelected.remove(membership);
            mDelete.setVisibility(mSelected.isEmpty() ? View.GONE : View.VISIBLE);
        }
        else if (v.getTag() instanceof MasterTag && ((MasterTag) v.getTag()).getMembership() != null)
        {
            // Out of edit mode a member's row opens its permission screen, as BrowseMembersFragment does.
            TripRequestMgr.getInstance().setCurrentMembership(((MasterTag) v.getTag()).getMembership());
            startActivity(new Intent(this, PermissionActivity.class).putExtra("_FOLDER_ID", mFolderId));
        }
    }

    final void setEditMode(boolean editMode)
    {
        mIsEditMode = editMode && !mMemberOptions.isEmpty();
        mSelected.clear();
        mDelete.setVisibility(View.GONE);
        mSwipeRefreshLayout.setEnabled(!mIsEditMode);
        if (mAdapter != null) mAdapter.setEditMode(mIsEditMode);
        if (editMode && !mIsEditMode)
        {
            Snackbar.make(mSwipeRefreshLayout, R.string.hint_group_has_no_more_members_yet, Snackbar.LENGTH_SHORT).show();
        }
    }

    /** Sends the removal of the selected members; false when nothing was sent. */
    final boolean removeSelectedMembers()
    {
        Member member = member();
        if (member == null || mSelected.isEmpty()) return false;

        List<String> ids = new ArrayList<>();
        for (MemberGroupsRequest.Membership membership : mSelected) ids.add(membership.id());

        RemoveMembersFromGroup form = new RemoveMembersFromGroup(member, ids, groupId());
        if (isCollections()) form.setCollectionsFolderObjectId(mFolderId);

        RequestApi api = new RequestApi<>(this, RemoveMembersFromGroup.API, RemoveMembersFromGroup.class, new BrowseResultCallback(this, 1));
        api.assignRequestForm(form);
        api.loadForReqCode(ReqCode.REMOVE_MEMBER_FROM_GROUP);
        return true;
    }

    public static void onMembersRemoved(BrowseMembersActivity activity, Result result)
    {
        if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) return;
        activity.mSwipeRefreshLayout.setRefreshing(false);

        if (result instanceof RemoveMembersFromGroup && result.isOK())
        {
            // The list is read again, so rows, counts and the owner match the server.
            activity.setEditMode(false);
            activity.onRefresh();
        }
        else
        {
            Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // A member who is not the owner may leave the group.
        if (mAdapter != null && !mIsOwner && !"invite".equals(SharedTripMgr.getInstance().getEntryPoint()))
        {
            menu.add(Menu.NONE, R.id.menu_delete_group, Menu.NONE, R.string.leave);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_delete_group)
        {
            DialogBuilder builder = new DialogBuilder(this);
            builder.content = getString(R.string.are_you_sure_you_want_to_leave_the_travel_group);
            builder.setCancelText();
            builder.callback = new DispatchListener(this, 0);
            builder.build();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void onLeaveGroupConfirmed(BrowseMembersActivity activity, ButtonType buttonType)
    {
        Member member = activity.member();
        if (buttonType != ButtonType.POSITIVE || member == null) return;

        DeleteGroupRequest form = new DeleteGroupRequest()
                .setId(activity.isCollections() ? activity.mFolderId : activity.groupId())
                .setType(activity.isCollections() ? PermissionOfGroupRequest.GroupType.COLLECTIONS : PermissionOfGroupRequest.GroupType.TRIP);

        RequestApi api = new RequestApi<>(activity, DeleteGroupRequest.API, DeleteGroupRequest.class, new BrowseResultCallback(activity, 0));
        api.assignRequestForm(form);
        api.loadForReqCode(ReqCode.DEPART_FROM_GROUP);
        activity.mSwipeRefreshLayout.setRefreshing(true);
    }
}
