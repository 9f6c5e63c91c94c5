/*
 * Shows a trip's travel group as a list: a header and the group owner, then a divider and a row
 * for each member, then rows for inviting friends and sending the itinerary. onRefresh resets
 * paging and selection and posts this fragment as a Runnable, whose run calls loadMembers. The
 * response either builds a new OptionAdapter or appends the next page to the current one. In edit
 * mode, taps on owner-id rows fill selectedItems and show the bottom sheet, whose delete view
 * calls removeSelectedMembers. People added on the invite screen arrive through onReceive on the
 * Events bus and wait in pendingItems until onResume appends them or, when the added person has no
 * email, reloads the whole list.
 */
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

import androidx.core.app.ActivityOptionsCompat;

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

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.mgr.SharedTripMgr;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.feature.invite.members.adapter.OptionAdapter;
import com.talraria.app.feature.invite.members.PermissionActivity;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.core.Tag;
import com.talraria.app.core.RequestApi;
import filter.ListFilter;
import com.talraria.app.core.OffLineActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so that onRefresh can post it to mSwipeRefreshLayout; run starts the page
 * load.
 */
@Deprecated
public class BrowseMembersFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, Runnable
{
    /**
     * These view fields are assigned in BrowseMembersFragment_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.progress)
    public RouteLoadingView                 mProgress;
    @BindView(R.id.contentPanel)
    public SwipeRefreshLayout               mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView                     mRecyclerView;
    /**
     * Also serves as the bottom sheet, because onActivityCreated wraps it in a
     * BottomSheetBehavior.
     */
    @BindView(R.id.delete)
    public View                             mDelete;

    @BindString(R.string.share_simple_trip_text_share)  public String SHARE;

    /**
     * Stays hidden unless selectedItems is non-empty; see updateBottomSheet.
     */
    public BottomSheetBehavior                      bottomSheet;

    /**
     * Number of members received so far. It is sent as the offset of the next page and compared in
     * the load callback to drop stale responses.
     */
    public int                                      offset = 0 ;
    public TripRequest                              trip;
    /**
     * Holds member options only, with no dividers, header or owner. It is rebuilt on the first
     * page and used for the edit check, for removal and for the duplicate test in onReceive.
     */
    public List<Option>                         members;
    public List<Option>                         selectedItems;
    /**
     * Divider-and-member pairs from onReceive that wait for onResume to append them.
     */
    public List<Option>                         pendingItems;
    /**
     * The group owner from the first page; onRefresh resets it and onReceive compares against it.
     */
    public MemberGroupsRequest.Membership               owner;
    /**
     * hasMore turns false once offset reaches the response's totalCount. notShared drives
     * onPrepareOptionsMenu, and editMode mirrors the adapter's edit state.
     */
    public boolean                                  hasPending, hasMore = true, notShared, editMode;
    /**
     * True after a callOn tap and false after an event tap; onReceive ignores events unless it is
     * true.
     */
    public  boolean                                 inviteFlow;
    /**
     * The row opened in PermissionActivity, redrawn in onResume when the user comes back.
     */
    public MasterTag pendingTag;
    /**
     * Set in onReceive when the added person has no email, and consumed by onResume.
     */
    public boolean                                  needsRefresh;
    /**
     * Counts the header and owner rows plus two rows per member; the trailing invite and itinerary
     * rows are not counted. For example, 3 members give 2 + 3 × 2 = 8.
     */
    public int itemCount;

    /**
     * Handles the bound delete view. Because this fragment is passed to OptionAdapter as its
     * listener, it also handles the event, callOn and owner rows.
     */
    @OnClick(R.id.delete)
    @Override
    public void onClick(View v)
    {
        // Owner-row taps are ignored when the entry point is "myTripGroup".
        final boolean checkSharedTrip = !SharedTripMgr.getInstance().getEntryPoint().equals("myTripGroup");
        // Reset on every click, so only an event tap leaves it false.
        inviteFlow = true ;

        final Activity activity = getActivity();

        switch (v.getId())
        {
            // There is no break here: event clears inviteFlow and then runs the callOn branch.
            case R.id.event                     : inviteFlow = false;
            case R.id.callOn                    :
            {
                // Reuses the host activity's own intent, extras included, retargeted to
                // CallOnFriendActivity.
                startActivity(activity.getIntent().setClass(activity, CallOnFriendActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());

                final SharedTripMgr state = SharedTripMgr.getInstance();

                state.setMemberShipOwner(owner);
                // So setSendItineraryToMember is true only for the event button.
                state.setSendItineraryToMember(!inviteFlow);

                // Registers so that onReceive gets the AnsEvent; onResume unregisters after it
                // appends the pending items.
                Events.getInstance().register(this);
            }
            break;

            case R.id.owner                     :
            {
                if(checkSharedTrip && v.getTag() instanceof MasterTag)
                {
                    final MasterTag tag = (MasterTag) v.getTag();

                    if(tag.isEditMode())
                    {
                        final MemberGroupsRequest.Membership ownerItem = tag.getMembership();

                        // The owner row can never be selected.
                        if(ownerItem.isOwner())
                        {
                            return;
                        }

                        tag.toggleChecked();

                        // ArrayList.add returns true, and remove returns true only if the option
                        // was present, so the sheet is updated only when the selection really
                        // changed.
                        boolean val = tag.isChecked() ? selectedItems.add(tag.getOption()) : selectedItems.remove(tag.getOption());

                        if(val) updateBottomSheet(!selectedItems.isEmpty());
                    }

                    else
                    {
                        // Outside edit mode, the tapped membership is handed over through
                        // TripRequestMgr and its permission screen is opened; pendingTag lets
                        // onResume redraw the row afterwards.
                        com.talraria.app.feature.trip.enter.TripRequestMgr.getInstance().setCurrentMembership(tag.getMembership());
                        startActivity(new android.content.Intent(getActivity(), PermissionActivity.class));
                        pendingTag = tag;
                    }
                }
            }
            break;

            // Shows the spinner only when a removal request was actually sent; the request
            // callback stops it.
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

        // Needed for the edit, done and delete-group menu items.
        setHasOptionsMenu(true);

        // Starts hidden; updateBottomSheet shows it once something is selected.
        bottomSheet = BottomSheetBehavior.from(mDelete);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        final Activity activity = getActivity();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        offset = 0;

        // Must exist before onRefresh, which clears it.
        selectedItems = new ArrayList<>();

        mSwipeRefreshLayout.setOnRefreshListener(this);

{
    trip = TripRequestMgr.getInstance().getTrip();

    // Without a trip there is nothing to list, so the app returns to the main activity. The cast
    // requires the host to be an OffLineActivity.
    if(trip == null)
    {
        MainActivity.restartMainActivity((OffLineActivity) activity);
        activity.finish();
    }

    else
    {
        // Starts the first load.
        onRefresh();
    }
}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final OptionAdapter adapter = (OptionAdapter) mRecyclerView.getAdapter();

        switch (item.getItemId())
        {
            // Leaves edit mode, drops the selection and hides the sheet.
            case R.id.menu_done         :
            {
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
                    // Edit mode is entered only when Tag.list of members is non-empty; otherwise a
                    // hint is shown.
                    final boolean noMembers = Tag.list(members).isEmpty();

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
                // Runs after the user answers the leave-group confirmation.
                dialog.ButtonCallback listener =  (dialog, which) ->
                {
                    // The first action is the positive button
                    if(which.ordinal() == 0)
                    {
                        // When member() is null, no request is sent and the spinner stays off.
                        boolean refreshing = member() != null;

                        if(refreshing)
                        {
                            RequestApi.Callback callback = (context, action, result) ->
                            {
                                // The response can arrive after the fragment has been detached, so
                                // the views are checked first.
                                if(isAdded() && mSwipeRefreshLayout!=null && getActivity() != null)
                                {
                                    if(result instanceof DeleteGroupRequest && result.isOK())
                                    {
                                        // Leaving succeeded, so the screen closes.
                                        getActivity().finish();
                                    }

                                    else
                                    {
                                        Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            };

                            RequestApi request =new RequestApi<>(getActivity(), DeleteGroupRequest.API, DeleteGroupRequest.class, callback);

                            // The group is identified by the trip's object id together with type
                            // TRIP.
                            request.setBody(new DeleteGroupRequest().setId(trip.objectId()).setType(com.talraria.app.request.invite.PermissionOfGroupRequest.GroupType.TRIP));

                            request.execute(ReqCode.DEPART_FROM_GROUP);
                        }

                        mSwipeRefreshLayout.setRefreshing(refreshing);
                    }
                };

                FragmentActivity activity = getActivity();
                // A confirm dialog whose buttons read Leave and No.
                dialog.DialogBuilder builder = com.talraria.app.util.MaterialDialogUtil.confirmDialog(activity, getString(R.string.are_you_sure_you_want_to_leave_the_travel_group), listener);
                builder.positiveText = getText(R.string.leave);
                builder.cancelText = getText(R.string.am_no);
                builder.build();
            }
            break;
        }

        // Redraws the menu so that onPrepareOptionsMenu can swap edit and done after editMode
        // changes.
        if(getActivity()!=null)
        {
            getActivity().invalidateOptionsMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Acts only for trips that are not shared; otherwise the items keep their inflated
        // visibility.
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

    /**
     * Called from the Events bus while the registration made in onClick is active.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onReceive(Events.AnsEvent event)
    {
        // Events that follow an event-button tap are ignored.
        if(!inviteFlow)
        {
            return;
        }

        // The person is added only if no listed member matches them by id or fbUid and they are
        // not the group owner by id. The needsRefresh assignment runs only after that test passes.
        if(event.getOption() != null && event.getOption().getOwner() != null && ListFilter.filter(members, item -> {

            MemberGroupsRequest.Membership member = item == null ? null : item.getOwner();

            MemberGroupsRequest.Membership updateTag = event.getOption().getOwner();

            boolean equalOwner = member != null && updateTag != null;

            if((equalOwner && !TextUtils.isEmpty(member.id()) && member.id().equals(updateTag.id())) ||
               (equalOwner && !TextUtils.isEmpty(member.fbUid()) && member.fbUid().equals(updateTag.fbUid())) ||
               (owner != null && updateTag != null && owner.id().equals(updateTag.id())))
            {
                return true;
            }

            return false;

        }).isEmpty() && !(needsRefresh = TextUtils.isEmpty(event.getOption().getOwner().email())))
        {
            // Reached only with a non-empty email. With an empty email, needsRefresh is now true
            // and onResume reloads instead of appending.
            final FragmentActivity context = getActivity();
            final List<Option> items = new ArrayList<>();

            // The same divider-then-member pair (types 11 and 1) that loadMembers builds, so
            // removal can keep deleting two rows per member.
            final Option divider = new Option(11, context);
            divider.editable = false;
            items.add(divider);

            final Option master = new Option(1, context);
            master.setOwner(event.getOption().getOwner());
            master.editable = false;
            items.add(master);

            // Added to members now, so a second event for the same person is caught by the test
            // above before onResume shows the row.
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
        // Clears everything a load depends on; with the adapter removed, the next response builds
        // a fresh list.
        owner = null;

        mRecyclerView.setAdapter(null);

        hasMore = true;

        offset = 0;

        selectedItems.clear();

        editMode = false;

        final Activity active = getActivity();

        if(active != null) active.invalidateOptionsMenu();

        // Decides whether onPrepareOptionsMenu toggles edit and done.
        notShared = !trip.isSharedTrip();

        mProgress.setLoading(true);

        // During the reload, progress is shown by the RouteLoadingView, not by the pull spinner.
        mSwipeRefreshLayout.setRefreshing(false);

        // run, and so loadMembers, executes on the UI thread after this call returns.
        mSwipeRefreshLayout.post(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A full reload takes the place of appending.
        if(needsRefresh)
        {
            needsRefresh = false ;
            onRefresh();
        }

        else
        {
            final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

            // Appends the rows collected by onReceive and stops listening to the bus.
            if(hasPending && adapter instanceof OptionAdapter && pendingItems != null)
            {
                ((OptionAdapter) adapter).appendOptions(pendingItems);

                // For example, one added person gives a divider and a member, so itemCount grows
                // by 2.
                itemCount += pendingItems.size();

                pendingItems = null;
                hasPending = false;

                Events.getInstance().unregister(this);
            }

            final MasterTag pendingTag = this.pendingTag;

            // Redraws the row changed on the permission screen at its current adapter position.
            if(pendingTag != null)
            {
                pendingTag.updateView(pendingTag.getBindingAdapterPosition(), pendingTag.getOption());
                this.pendingTag = null;
            }
        }
    }

    /**
     * Posted by onRefresh.
     */
    @Override
    public void run()
    {
        loadMembers(trip);
    }

    /**
     * Sends one request that removes all selected members by their owner ids, and returns whether
     * it was sent. It returns false when member() is null or nothing is selected.
     */
    public boolean removeSelectedMembers()
    {
        Member member = member();

        if(member != null && !selectedItems.isEmpty())
        {
            final List<String> ids = new ArrayList<>();
            {
                for (int i = 0; i < selectedItems.size(); i++)
                {
                    ids.add(selectedItems.get(i).getOwner().id());
                }
            }

            RequestApi.Callback callback = (context, action, result) ->
            {
                if(isAdded() && getActivity()!=null && mRecyclerView!=null && mSwipeRefreshLayout!=null)
                {
                    mSwipeRefreshLayout.setRefreshing(false);

                    if(result instanceof RemoveMembersFromGroup && result.isOK())
                    {
                        final OptionAdapter adapter = ((OptionAdapter) mRecyclerView.getAdapter());

                        final List<Option> list = adapter.getOptions();

                        // Removal works by position, so each selected option must still be in the
                        // adapter's list, directly below its divider.
                        for (int i = 0; i < selectedItems.size(); i++)
                        {
                            final Option toBeRemoved = selectedItems.get(i);

                            // The divider sits right above the member
                            final int position = list.indexOf(toBeRemoved) - 1;

                            // For example, with header 0, owner 1, divider 2 and member 3, the
                            // member gives position 2, and two removals at 2 drop both rows.
                            list.remove(position);

                            // The member has moved up into the same position
                            list.remove(position);

                            adapter.notifyItemRangeRemoved(position, 2);

                            members.remove(toBeRemoved);

                            // Keeps the two-rows-per-member count in step.
                            itemCount -= 2;
                        }

                        selectedItems.clear();

                        // Edit mode stays on while members remain; otherwise the menu is redrawn
                        // to show edit again.
                        editMode = !members.isEmpty();

                        adapter.setEditMode(editMode);

                        if(!editMode) getActivity().invalidateOptionsMenu();

                        // Rebinds all rows 500 ms later, so the remaining rows are redrawn after
                        // the range removals.
                        mRecyclerView.postDelayed(adapter::notifyDataSetChanged, 500L);
                    }
                    else
                    {
                        Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                    }

                    // Hides the sheet after a success. After a failure the selection is kept and
                    // the sheet stays.
                    updateBottomSheet(!selectedItems.isEmpty());
                }
            };

            RequestApi request = new RequestApi<>(getActivity(), RemoveMembersFromGroup.API, RemoveMembersFromGroup.class, callback);

            // The body carries member(), the ids and the trip's object id.
            request.setBody(new RemoveMembersFromGroup(member, ids, trip.objectId()));

            request.execute(ReqCode.REMOVE_MEMBER_FROM_GROUP);

            return true;
        }

        return false;
    }

    /**
     * Requests the page that starts at offset, unless hasMore is false or trip is null, and
     * returns whether a request was sent.
     */
    public boolean loadMembers(TripRequest trip)
    {
        boolean val = hasMore && trip != null;

        if(val)
        {
            // Captured so the callback can tell whether offset moved while this request was in
            // flight.
            final int from = offset;

            RequestApi.Callback callback = (context, action, result) ->
            {
                // A failed or detached response is dropped, which leaves mProgress loading and
                // offset unchanged. So is a page asked for at an offset that a refresh or an
                // earlier response has since moved, so it is not appended twice.
                if (isAdded() && from == offset && result.isOK() && result instanceof MemberGroupsRequest)
                {
                    mProgress.setLoading(false);

                    MemberGroupsRequest response = ((MemberGroupsRequest) result).results();

                    if (response != null)
                    {
                        List<MemberGroupsRequest.Membership> list = response.members();

                        // For example, with totalCount 25, a first page of 20 gives offset 20 and
                        // hasMore true; a second page of 5 gives 25 and hasMore false.
                        offset += list.size();

                        hasMore = offset < response.totalCount();

                        OptionAdapter adapter = (OptionAdapter) mRecyclerView.getAdapter();

                        final OptionAdapter.OptionBuilder builder = new OptionAdapter.OptionBuilder(context);

                        // No adapter means a first page after onRefresh, so the whole list is
                        // built, including the rows after the members.
                        if (adapter == null)
                        {
                            members = new ArrayList<>();
                            {
                                // A header row of type 0, then the owner row of type 2; owner is
                                // also saved for onReceive.
                                builder.startOption(0);
                                builder.setDescription(R.string.travel_companions);
                                builder.commitOption();
                                builder.startOption(2);
                                builder.setOwner(owner = response.owner());
                                builder.commitOption();

                                itemCount = 2;
                            }

                            // Each member becomes a divider (type 11) and then a member row (type
                            // 1); removeSelectedMembers depends on this pairing.
                            for (int i = 0; i < list.size(); i++)
                            {
                                builder.startOption(11);
                                builder.commitOption();
                                builder.startOption(1);
                                builder.setOwner(list.get(i));
                                builder.commitOption();

                                members.add(builder.getCurrentOption());

                                itemCount+=2;
                            }

                            // The invite row appears only for the "myTrip" entry point.
                            if (SharedTripMgr.getInstance().getEntryPoint().equals("myTrip"))
                            {
                                builder.startOption(11);
                                builder.commitOption();
                                builder.startOption(5);
                                builder.setDescription(R.string.invite_friends_to_join_the_travel_group);
                                builder.commitOption();
                            }

                            builder.startOption(0);
                            builder.setDescription(R.string.send_a_copy_of_the_itinerary_to_friends);
                            builder.commitOption();
                            builder.startOption(4);
                            builder.getCurrentOption().setIcon(R.drawable.ic_launcher_foreground);
                            builder.setDescription(R.string.send_the_itinerary_by_3rd_party_apps);
                            builder.commitOption();
                            builder.startOption(0);
                            builder.setDescription(R.string.send_text_itinerary_to_friends);
                            builder.commitOption();
                            builder.startOption(6);
                            builder.getCurrentOption().setIcon(2131231234);
                            builder.setDescription(R.string.send_text_itinerary_to_friends);
                            builder.commitOption();
                            builder.startOption(11);
                            builder.commitOption();
                            builder.startOption(3);
                            builder.getCurrentOption().setTexts(new int[]{R.string.travel_group_you_and_your_travel_companions_can_share_same_itinerary,
                                    R.string.send_itinerary_you_can_share_a_copy_of_the_itinerary_to_your_friends});
                            builder.commitOption();

                            final List<Option> items = builder.getOpts();

                            // The adapter receives this fragment as its click listener along with
                            // the members list; the cast requires an OffLineActivity host.
                            OptionAdapter newAdapter = new OptionAdapter((OffLineActivity) getActivity(), items, this);
                            newAdapter.setMemberships(members);
                            mRecyclerView.setAdapter(newAdapter);
                        }

                        else
                        {
                            // Later pages add only divider-and-member pairs, appended to the
                            // existing adapter.
                            for (int i = 0; i < list.size(); i++)
                            {
                                builder.startOption(11);
                                builder.commitOption();
                                builder.startOption(1);
                                builder.setOwner(list.get(i));
                                builder.commitOption();

                                members.add(builder.getCurrentOption());

                                itemCount+=2;
                            }

                            adapter.appendOptions(builder.getOpts());
                        }
                    }
                }
            };

            {
                RequestApi request = new RequestApi<>(getActivity(), MemberGroupsRequest.API, MemberGroupsRequest.class, callback);
                // Uses the current offset, which here equals from.
                request.setBody(new MemberGroupsRequest(member(), offset, trip.objectId()));
                request.execute(ReqCode.GET_MEMBER_GROUP);
            }
        }

        return val;
    }

    /**
     * Expands or hides the sheet only when its state differs. While the sheet is shown,
     * swipe-to-refresh is off, so a pull cannot run onRefresh and clear the selection behind it.
     */
    public void updateBottomSheet(boolean show)
    {
        int state = show ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN;

        if(bottomSheet.getState() != state)
        {
            bottomSheet.setState(state);

            mSwipeRefreshLayout.setEnabled(!show);
        }
    }
}
