package com.talraria.app.feature.invite.members.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.i.e.b_2;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.feature.invite.members.CallOnFriendActivity;
import com.talraria.app.feature.invite.members.adapter.tag.MasterTag;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.invite.DeleteGroupRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.request.invite.RemoveMembersFromGroup;
import com.talraria.app.view.RouteLoadingView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import modules.common.dialog.DialogHelper;
import modules.trip.app.account.AccountManager;
import modules.trip.app.api.ApiAction;
import modules.trip.app.feature.invite.common.session.InviteSession;
import modules.trip.app.feature.invite.members.adapter.MemberItem;
import modules.trip.app.feature.invite.members.adapter.MembersAdapter;
import modules.trip.app.feature.invite.members.task.MembersRefreshTask;
import modules.trip.app.feature.plan.event.MemberPicker;
import modules.trip.app.feature.plan.state.TripState;
import modules.trip.app.util.CollectionUtils;
import modules.trip.app.util.RequestTask;
import d.k.a.a.j.k.t0;
import d.p.a.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the travel group of the current trip: a title, the owner row, paged member rows, then
 * invite and sharing rows. It is also the Runnable that onRefresh posts to load the first page.
 */
@Deprecated
public class BrowseMembersFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, Runnable
{
    @BindView(R.id.progress)
    public RouteLoadingView                 mProgress;
    @BindView(R.id.contentPanel)
    public SwipeRefreshLayout               mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView                     mRecyclerView;
    @BindView(R.id.delete)
    public View                             mDelete;

    @BindString(R.string.share_simple_trip_text_share)  public String SHARE;

    public BottomSheetBehavior                      bottomSheet;

    public int                                      offset = 0 ;
    public TripRequest                              trip;
    public List<MemberItem>                         members;
    public List<MemberItem>                         selectedItems;
    public List<MemberItem>                         pendingItems;
    public MemberGroupsRequest.Membership               owner;
    public boolean                                  hasPending, hasMore = true, notShared, editMode;
    public  boolean                                 inviteFlow;
    public MasterTag pendingTag;
    public boolean                                  needsRefresh;
    public int itemCount;

    @OnClick(R.id.delete)
    @Override
    public void onClick(View v)
    {
        // Owner rows can be toggled or opened only when the invite source is not "myTripGroup".
        final boolean checkSharedTrip = !InviteSession.INSTANCE.source.equals("myTripGroup");
        inviteFlow = true ;

        final Activity activity = getActivity();

        switch (v.getId())
        {
            // Falls through to callOn with inviteFlow false, so the session gets eventMode true
            // and onReceive ignores picks.
            case R.id.event                     : inviteFlow = false;
            case R.id.callOn                    :
            {
                // setClass changes the host activity's own intent, so its extras carry over to
                // CallOnFriendActivity.
                startActivity(activity.getIntent().setClass(activity, CallOnFriendActivity.class), b_2.a(activity).a());

                final InviteSession state = InviteSession.INSTANCE;

                state.owner = owner;
                state.eventMode = !inviteFlow;

                // Registers for Picked events handled in onReceive; onResume unregisters once
                // pending rows are appended.
                MemberPicker.INSTANCE.register(this);
            }
            break;

            case R.id.owner                     :
            {
                if(checkSharedTrip && v.getTag() instanceof MasterTag)
                {
                    final MasterTag tag = (MasterTag) v.getTag();

                    if(tag.isEditMode())
                    {
                        final MemberGroupsRequest.Membership ownerItem = tag.membership();

                        // The owner row can never be selected, so the owner's id is never sent for
                        // removal.
                        if(ownerItem.isOwner())
                        {
                            return;
                        }

                        tag.toggle();

                        // The sheet is updated only when the selection list actually changed.
                        boolean val = tag.isChecked() ? selectedItems.add(tag.item()) : selectedItems.remove(tag.item());

                        if(val) updateBottomSheet(!selectedItems.isEmpty());
                    }

                    else
                    {
                        // Kept so onResume can refresh this row after the user returns.
                        pendingTag = tag.open(getActivity(), tag.membership());
                    }
                }
            }
            break;

            // The spinner shows only when a removal request was actually sent.
            case R.id.delete                    : mSwipeRefreshLayout.setRefreshing(removeSelectedMembers());
            break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_members,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // The delete sheet starts hidden and is shown only while the selection is non-empty.
        bottomSheet = BottomSheetBehavior.from(mDelete);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        final Activity activity = getActivity();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        offset = 0;

        // Must exist before onRefresh, which clears it.
        selectedItems = new ArrayList<>();

        mSwipeRefreshLayout.setOnRefreshListener(this);

{
    trip = TripState.getInstance().trip;

    // Without a trip nothing can load, since onRefresh reads trip; the app relaunches and this
    // activity closes.
    if(trip == null)
    {
        MainActivity.relaunch(activity);
        activity.finish();
    }

    else
    {
        onRefresh();
    }
}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final MembersAdapter adapter = (MembersAdapter) mRecyclerView.getAdapter();

        switch (item.getItemId())
        {
            case R.id.menu_done         :
            {
                // Leaving edit mode drops the selection; with an adapter present editMode becomes
                // false, so the sheet hides.
                selectedItems.clear();

                if(adapter != null)
                {
                    editMode = false;
                    adapter.setEditMode(editMode);
                }

                updateBottomSheet(editMode);
            }
            break;

            case R.id.menu_edit         :
            {
                if(adapter != null)
                {
                    // Edit mode is entered only when at least one non-owner member is listed;
                    // otherwise a hint is shown.
                    final boolean noMembers = CollectionUtils.list(members).isEmpty();

                    if(!noMembers)
                    {
                        editMode = true;
                        adapter.setEditMode(editMode);
                    }

                    else
                    {
                        Snackbar.make(mSwipeRefreshLayout, R.string.hint_group_has_no_more_members_yet, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
            break;

            case R.id.menu_delete_group :
            {
                d.a.a.e_2.l_2 listener =  (dialog, which) ->
                {
                    // The first action is the positive button
                    if(which.ordinal() == 0)
                    {
                        // The leave request is sent only when member() is non-null, and the
                        // spinner shows only in that case.
                        boolean refreshing = member() != null;

                        if(refreshing)
                        {
                            RequestTask.Callback callback = (context, action, result) ->
                            {
                                if(isAdded() && mSwipeRefreshLayout!=null && getActivity() != null)
                                {
                                    if(result instanceof DeleteGroupRequest && result.isOK())
                                    {
                                        // After leaving the group the screen has nothing left to
                                        // show, so the activity closes.
                                        getActivity().finish();
                                    }

                                    else
                                    {
                                        Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            };

                            RequestTask request =new RequestTask<>(getActivity(), DeleteGroupRequest.API, DeleteGroupRequest.class, callback);

                            request.setBody(new DeleteGroupRequest(member(), trip.objectId()));

                            request.execute(ApiAction.DEPART_FROM_GROUP);
                        }

                        mSwipeRefreshLayout.setRefreshing(refreshing);
                    }
                };

                FragmentActivity activity = getActivity();
                DialogHelper.INSTANCE.confirm(activity, getString(R.string.are_you_sure_you_want_to_leave_the_travel_group), listener).b(R.string.leave).a(R.string.am_no).a();
            }
            break;
        }

        if(getActivity()!=null)
        {
            // Every menu action re-runs onPrepareOptionsMenu so edit and done match editMode.
            getActivity().invalidateOptionsMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Edit and done are toggled only for trips that are not shared; otherwise the menu is left
        // as inflated.
        if(notShared)
        {
            if(editMode)
            {
                menu.findItem(R.id.menu_edit).setVisible(false);
                menu.findItem(R.id.menu_done).setVisible(true);
            }
            else
            {
                menu.findItem(R.id.menu_edit).setVisible(true);
                menu.findItem(R.id.menu_done).setVisible(false);
            }
        }
    }

    @h_2
    public void onReceive(MemberPicker.Picked event)
    {
        // Only the callOn flow adds picked people here; the event flow ignores them.
        if(!inviteFlow)
        {
            return;
        }

        // The predicate matches a listed member with the same non-empty id or fbUid, or a pick
        // equal to the owner. The append runs only when the call's result is empty.
        if(event.item != null && event.item.membership != null && t0.a(members, item -> {

            MemberGroupsRequest.Membership member = item == null ? null : item.membership;

            MemberGroupsRequest.Membership updateTag = event.item.membership;

            boolean equalOwner = member != null && updateTag != null;

            if((equalOwner && !TextUtils.isEmpty(member.id()) && member.id().equals(updateTag.id())) ||
               (equalOwner && !TextUtils.isEmpty(member.fbUid()) && member.fbUid().equals(updateTag.fbUid())) ||
               (owner != null && updateTag != null && owner.id().equals(updateTag.id())))
            {
                return true;
            }

            return false;

        }).isEmpty() && !(needsRefresh = TextUtils.isEmpty(event.item.membership.email())))
        {
            final FragmentActivity context = getActivity();
            final List<MemberItem> items = new ArrayList<>();

            // Same divider-then-member pair as loadMembers, so the removal code's two-row step
            // still holds for added people.
            final MemberItem divider = new MemberItem(context, 11);
            divider.editable = false;
            items.add(divider);

            final MemberItem master = new MemberItem(context, 1);
            master.bind(event.item.membership);
            master.editable = false;
            items.add(master);

            // Added to members now so a second pick of the same person matches, though the adapter
            // gets the rows only in onResume.
            members.add(master);

            // 顯示稍後
            pendingItems = pendingItems != null ? pendingItems : new ArrayList<>();
            pendingItems.addAll(items);
            hasPending = true;
        }
    }

    @Override
    public void onRefresh()
    {
        owner = null;

        // With no adapter, the next loadMembers rebuilds the full list including headers and the
        // owner.
        mRecyclerView.setAdapter(null);

        hasMore = true;

        offset = 0;

        selectedItems.clear();

        editMode = false;

        final Activity active = getActivity();

        if(active != null) active.invalidateOptionsMenu();

        // Recomputed on every refresh, since the shared state of the trip can change.
        notShared = !trip.isSharedTrip();

        mProgress.setLoading(true);

        // Pull-to-refresh spinner is turned off here; mProgress shows the loading state instead.
        mSwipeRefreshLayout.setRefreshing(false);

        // loadMembers runs later on the main thread through run().
        mSwipeRefreshLayout.post(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Set by onReceive for picks without an email; a full reload replaces the local append.
        if(needsRefresh)
        {
            needsRefresh = false ;
            onRefresh();
        }

        else
        {
            final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

            if(hasPending && adapter instanceof MembersAdapter && pendingItems != null)
            {
                ((MembersAdapter) adapter).append(pendingItems);

                // Each pick adds two rows, a divider and a member, so itemCount grows by 2 per
                // pick.
                itemCount += pendingItems.size();

                pendingItems = null;
                hasPending = false;

                MemberPicker.INSTANCE.unregister();
            }

            final MasterTag pendingTag = this.pendingTag;

            if(pendingTag != null)
            {
                pendingTag.refresh();
                this.pendingTag = null;
            }
        }
    }

    @Override
    public void run()
    {
        loadMembers(trip);
    }

    /**
     * Returns true only when a removal request was sent, which needs a signed-in member and a
     * non-empty selection.
     */
    public boolean removeSelectedMembers()
    {
        Member member = AccountManager.INSTANCE.member;

        if(member != null && !selectedItems.isEmpty())
        {
            final List<String> ids = new ArrayList<>();
            {
                for (int i = 0; i < selectedItems.size(); i++)
                {
                    ids.add(selectedItems.get(i).membership.id());
                }
            }

            RequestTask.Callback callback = (context, action, result) ->
            {
                if(isAdded() && getActivity()!=null && mRecyclerView!=null && mSwipeRefreshLayout!=null)
                {
                    mSwipeRefreshLayout.setRefreshing(false);

                    if(result instanceof RemoveMembersFromGroup && result.isOK())
                    {
                        final MembersAdapter adapter = ((MembersAdapter) mRecyclerView.getAdapter());

                        final List<MemberItem> list = adapter.getItems();

                        // Each selected member is assumed to sit directly below its divider, so
                        // two rows are removed per member.
                        for (int i = 0; i < selectedItems.size(); i++)
                        {
                            final MemberItem toBeRemoved = selectedItems.get(i);

                            // The divider sits right above the member
                            final int position = list.indexOf(toBeRemoved) - 1;

                            list.remove(position);

                            // The member has moved up into the same position
                            list.remove(position);

                            adapter.notifyItemRangeRemoved(position, 2);

                            members.remove(toBeRemoved);

                            // itemCount follows the adapter rows, two per removed member.
                            itemCount -= 2;
                        }

                        selectedItems.clear();

                        // Edit mode stays on while any member remains, so more people can be
                        // removed.
                        editMode = !members.isEmpty();

                        adapter.setEditMode(editMode);

                        if(!editMode) getActivity().invalidateOptionsMenu();

                        mRecyclerView.postDelayed(new MembersRefreshTask(this, adapter), 500L);
                    }
                    else
                    {
                        Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                    }

                    // On success the selection is empty and the sheet hides; on failure the
                    // selection and sheet stay.
                    updateBottomSheet(!selectedItems.isEmpty());
                }
            };

            RequestTask request = new RequestTask<>(getActivity(), RemoveMembersFromGroup.API, RemoveMembersFromGroup.class, callback);

            request.setBody(new RemoveMembersFromGroup(member, ids, trip.objectId()));

            request.execute(ApiAction.REMOVE_MEMBER_FROM_GROUP);

            return true;
        }

        return false;
    }

    /**
     * Requests the next page starting at offset. Returns false without a request when no pages
     * remain or trip is null.
     */
    public boolean loadMembers(TripRequest trip)
    {
        boolean val = hasMore && trip != null;

        if(val)
        {
            RequestTask.Callback callback = (context, action, result) ->
            {
                // A failed or detached response is dropped, which leaves mProgress loading and
                // offset unchanged.
                if (isAdded() && result.isOK() && result instanceof MemberGroupsRequest)
                {
                    mProgress.setLoading(false);

                    MemberGroupsRequest response = ((MemberGroupsRequest) result).results();

                    if (response != null)
                    {
                        List<MemberGroupsRequest.Membership> list = response.members();

                        // Example: offset 20, a page of 20 and totalCount 45 give offset 40 with
                        // hasMore true. A next page of 5 gives 45 with hasMore false.
                        offset += list.size();

                        hasMore = offset < response.totalCount();

                        MembersAdapter adapter = (MembersAdapter) mRecyclerView.getAdapter();

                        final MembersAdapter.Builder builder = new MembersAdapter.Builder(context);

                        // The first page builds the whole layout; later pages only append
                        // divider/member pairs.
                        if (adapter == null)
                        {
                            members = new ArrayList<>();
                            {
                                builder.create(0);
                                builder.title(R.string.travel_companions);
                                builder.commit();
                                builder.create(2);
                                // The owner is taken from the first page only and is kept for the
                                // duplicate check in onReceive.
                                builder.current.membership = owner = response.owner();
                                builder.commit();

                                // Two rows so far: the title and the owner.
                                itemCount = 2;
                            }

                            for (int i = 0; i < list.size(); i++)
                            {
                                builder.create(11);
                                builder.commit();
                                builder.create(1);
                                builder.current.membership = list.get(i);
                                builder.commit();

                                members.add(builder.current);

                                itemCount+=2;
                            }

                            // The invite row is added only when the screen was opened from
                            // "myTrip".
                            if (InviteSession.INSTANCE.source.equals("myTrip"))
                            {
                                builder.create(11);
                                builder.commit();
                                builder.create(5);
                                builder.title(R.string.invite_friends_to_join_the_travel_group);
                                builder.commit();
                            }

                            builder.create(0);
                            builder.title(R.string.send_a_copy_of_the_itinerary_to_friends);
                            builder.commit();
                            builder.create(4);
                            builder.current.iconRes = R.drawable.ic_launcher_foreground;
                            builder.title(R.string.send_the_itinerary_by_3rd_party_apps);
                            builder.commit();
                            builder.create(0);
                            builder.title(R.string.send_text_itinerary_to_friends);
                            builder.commit();
                            builder.create(6);
                            builder.current.iconRes = 2131231234;
                            builder.title(R.string.send_text_itinerary_to_friends);
                            builder.commit();
                            builder.create(11);
                            builder.commit();
                            builder.create(3);
                            builder.current.setTexts(new int[]{R.string.travel_group_you_and_your_travel_companions_can_share_same_itinerary,
                                    R.string.send_itinerary_you_can_share_a_copy_of_the_itinerary_to_your_friends});
                            builder.commit();

                            final List<MemberItem> items = builder.items;

                            // The adapter gets the same members list, so later additions here are
                            // visible to it.
                            mRecyclerView.setAdapter(new MembersAdapter(context, items, this).withMembers(members));
                        }

                        else
                        {
                            for (int i = 0; i < list.size(); i++)
                            {
                                builder.create(11);
                                builder.commit();
                                builder.create(1);
                                builder.current.membership = list.get(i);
                                builder.commit();

                                members.add(builder.current);

                                itemCount+=2;
                            }

                            adapter.append(builder.items);
                        }
                    }
                }
            };

            {
                RequestTask request = new RequestTask<>(getActivity(), MemberGroupsRequest.API, MemberGroupsRequest.class, callback);
                request.setBody(new MemberGroupsRequest(member(), offset, trip.objectId()));
                request.execute(ApiAction.GET_MEMBER_GROUP);
            }
        }

        return val;
    }

    public void updateBottomSheet(boolean show)
    {
        // The sheet state is set only when it changes, and pull-to-refresh is disabled while the
        // sheet is shown.
        int state = show ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN;

        if(bottomSheet.getState() != state)
        {
            bottomSheet.setState(state);

            mSwipeRefreshLayout.setEnabled(!show);
        }
    }
}
