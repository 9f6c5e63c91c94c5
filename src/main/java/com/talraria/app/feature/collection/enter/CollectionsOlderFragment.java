/*
 * Shows the user's saved collection items in a two-column staggered grid, loaded from the server
 * in pages of 30. The user can select items for bulk deletion, or swipe an item's options to
 * delete or move just that one. Swipe-to-refresh, scrolling to the end and the first load all post
 * the fragment itself as a Runnable. Its run() sends a request whose response reaches
 * onRequestApiResult, which either appends to the adapter or swaps in a new one. Selected items
 * collect in mDiscards and are emptied in onEditActionDone or in onActivityResult for request code
 * 110. onCreateView and onActivityCreated must run before the handlers, because together they
 * create the views, action mode and discard list.
 */
package com.talraria.app.feature.collection.enter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.CollectionItemDelActivity;
import com.talraria.app.CollectionItemMoveActivity;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.feature.collection.actionMode.CollectionsActionMode;
import com.talraria.app.feature.collection.enter.adapter.CollectionItemsAdapter;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionItemsTag;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.CollectionsGroupRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetCollectionListRequest;
import com.talraria.app.view.OptionsLayout;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import com.talraria.app.enumerated.ReqCode;
import common.base.app.core.ApiTask;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.util.Util;
import common.base.app.util.NetworkMonitor;
import common.base.app.util.scroll.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionsOlderFragment extends BaseFragment implements View.OnClickListener, Runnable, ApiTask.OnApiResultListener<Result>, OptionsLayout.OnOptionsListener, OptionsLayout.OnOptionsClickListener, SwipeRefreshLayout.OnRefreshListener, EndlessScrollListener.OnScrollLastListener, CollectionsActionMode.OnCollectionActionModeCallback, View.OnLongClickListener, EndlessScrollListener.OnScrollTopListener {

    /**
     * Intent extra key holding the JSON of a CollectionsGroupRequest; read in onActivityCreated
     * and passed on unchanged in onOptionsClose.
     */
    public static final String DISPLAY_ITEM = "DISPLAY_ITEM";
    /**
     * Page size: each successful response adds it to skip, and a page of at least this many
     * results sets hasNext.
     */
    public static final int QUERY_SIZE = 30;

    /**
     * Format string with one argument, filled in onActivityResult with the number of items in
     * mDiscards.
     */
    @BindString(R.string.snack_collections_operation_success)
    public String FORMAT_SUCCESS;

    @BindView(R.id.header)
    public View mHeader;

    @BindView(R.id.hint)
    public View mEmptyHint;

    @BindView(R.id.action_delete)
    public FloatingActionButton mDel;

    @BindView(R.id.action_edit)
    public FloatingActionButton mEdit;

    @BindView(R.id.collectionsTitle)
    public TextView mCollectionsTitle;

    /**
     * These fields are set in onCreateView or onActivityCreated, not by the view binding.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public OptionsLayout opts;
    public RecyclerView recyclerView;
    /**
     * Found lazily under R.id.controllers in onActivityCreated; may stay null, so every use checks
     * it first.
     */
    public View mController;
    /**
     * skip is the server offset of the next page and is reset to 0 by onRefresh; span is the
     * column count shared by the layout manager and the scroll listener.
     */
    public int skip, span = 2;
    public CollectionsGroupRequest mGroup;
    public Snackbar mSnackBar;
    /**
     * Items currently selected for an action; onOptionsClose also queues a single swiped item
     * here.
     */
    public List<CollectionRequest> mDiscards;
    public CollectionsActionMode mCollectionsActionMode;
    public CollectionItemsAdapter collectionItemsAdapter;
    public StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * isRequesting blocks overlapping page requests, hasNext is true when the last page was full,
     * and isRequestByManual makes the next response replace the adapter instead of appending.
     */
    public boolean isRequesting, hasNext, isRequestByManual;

    /**
     * Switches the adapter into or out of selection mode, clears the selected state and animates
     * the checkbox of each visible child, then swaps the controller bar and the two buttons.
     */
    private void enableEditorMode(final boolean edit) {
        final CollectionItemsAdapter adapter = collectionItemsAdapter;

        if (adapter != null) {
            adapter.setSelectedMode(edit);

            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                child.setSelected(false);
                CollectionItemsAdapter.runCheckBoxAnimation(getActivity(), child, edit);
            }
        }

        View controller = mController;

        // v is true when the controller is not showing, so edit == v only when the visibility must
        // change; for example, edit=true with the controller GONE animates it in, shows mDel and
        // hides mEdit, while edit=true with it already VISIBLE does nothing.
        final boolean v = !(controller != null && controller.getVisibility() == View.VISIBLE);
        if (controller != null && edit == v) {
            Util.animateVisibility(controller, edit,  null);

            if (edit) {
                mDel.show();
            } else {
                mDel.hide();
            }

            if (edit) {
                mEdit.hide();
            } else {
                mEdit.show();
            }
        }
    }

    public boolean hasData() {
        final CollectionItemsAdapter adapter = collectionItemsAdapter;
        return adapter != null && adapter.getItemCount() > 0;
    }

    /**
     * Opens the action mode before the grid enters selection mode.
     */
    private void executeDeleteMode() {
        if (mCollectionsActionMode != null) {
            mCollectionsActionMode.open();
        }

        enableEditorMode(true);
    }

    /**
     * Serializes the selected items to JSON for CollectionItemDelActivity; request code 110 routes
     * its result to onActivityResult.
     */
    private void executeServerDelete(List<CollectionRequest> discards) {
        Activity activity = getActivity();

        Intent i = new Intent();
        String json = AppParams.instance.json().toJson(discards);
        i.setClass(activity, CollectionItemDelActivity.class);
        i.putExtra("collectionitemdelactivity_DEL_DATA", json);
        startActivityForResult(i, 110, b.i.e.b_2.a(activity).a());
    }

    /**
     * Keeps the view, the item's flag, the image filter and mDiscards in step, so a tap that
     * deselects also removes the item from the list.
     */
    private void putIntoEdit(View v, CollectionItemsTag tag, boolean selected) {
        v.setSelected(selected);
        CollectionRequest request = tag.item().setSelected(selected);
        CollectionItemsAdapter.filterImage(tag.image, selected);

        List<CollectionRequest> discards = mDiscards;

        if (selected) {
            discards.add(request);
        } else {
            discards.remove(request);
        }
    }

    /**
     * Sends a page request only when none is in flight and member() returns a member, using the
     * current skip as offset; the return value tells run() whether a request is now pending,
     * including one that was already pending.
     */
    private boolean requestCollections(CollectionsGroupRequest group) {
        boolean requesting = isRequesting;
        Member m = member();

        if (!requesting && m != null) {
            ApiTask task = new ApiTask(getActivity(), CollectionRequest.API_GET_COLLECTION_LIST, CollectionRequest.class, this);
            task.setRequest(new GetCollectionListRequest(m, skip));
            task.send(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
            requesting = true;
        }

        return requesting;
    }

    /**
     * Option 0 is discard and 1 is move; any other value also falls back to the discard layout.
     */
    @Override
    public View getOptionView(Context context, LayoutInflater inflater, int option) {
        int layoutID;

        switch (option) {
            case 0:
            default:
                layoutID = R.layout.btn_action_discard;
                break;

            case 1:
                layoutID = R.layout.btn_action_move;
                break;
        }

        return inflater.inflate(layoutID, null);
    }

    @Override
    public int getOptionCount() {
        // Matches the two cases handled in getOptionView.
        return 2;
    }

    @Override
    public boolean isOnlineModeSwitcher() {
        return true;
    }
    /**
     * Always animates the hint toward visible; the argument only decides the visibility set when
     * the animation ends, so showHint(false) ends with the hint GONE.
     */
    public void showHint(final boolean v) {
        Util.animateVisibility(mEmptyHint, true, new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                View emptyHint = mEmptyHint;
                if (emptyHint != null) {
                    emptyHint.setVisibility(v ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        Intent i = activity.getIntent();
        String headerName = getString(R.string.frag_collections).replaceAll("\n", "");
        mCollectionsTitle.setText(headerName);
        String display = i.getStringExtra(DISPLAY_ITEM);

        // Parses the group from the DISPLAY_ITEM extra; mCollectionsActionMode and mDiscards must
        // exist before any click or result handler runs.
        mGroup = AppParams.instance.json().fromJson(display, CollectionsGroupRequest.class);
        mCollectionsActionMode = new CollectionsActionMode(activity, mSwipeRefreshLayout, recyclerView, this);
        mDiscards = new ArrayList<>();

        Util.setSwipeRefreshOffset(getActivity(), mSwipeRefreshLayout, 1.1f);

        // Posting this runs run() after layout, which starts the first page load.
        mSwipeRefreshLayout.post(this);

        View controller = mController;
        if (controller == null && (getView() != null))
            controller = getView().findViewById(R.id.controllers);
        mController = controller;

        if (mController != null) {
            mController.findViewById(R.id.action_cancel).setOnClickListener(this);
        }

        // The header colour and mEdit's selected state reflect the network status only at creation
        // time.
        boolean isOnlineModeOn = NetworkMonitor.instance.isOnline();
        mHeader.setBackgroundResource(isOnlineModeOn ? R.color.primary : R.color.offline);
        mEdit.setSelected(!isOnlineModeOn);
    }

    /**
     * Handles results of the delete and move activities, both started with code 110.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean ok = resultCode == Activity.RESULT_OK;
        int itemCount = 0;

        if (requestCode == 110) {
            if (collectionItemsAdapter != null) {
                msg(true);
                // Formatted before mDiscards is cleared, so the count is the number of processed
                // items; for example, 3 selected items give a message built with 3.
                String message = String.format(FORMAT_SUCCESS, mDiscards.size());

                if (ok) {
                    List<CollectionRequest> items = collectionItemsAdapter.getItems();

                    // Each index is taken before its item is removed, so notifyItemRemoved gets
                    // the item's old position; notifyDataSetChanged afterwards redraws the whole
                    // grid.
                    for (int i = 0; i < mDiscards.size(); i++) {
                        CollectionRequest r = mDiscards.get(i);
                        r.setSelected(false);
                        int index = items.indexOf(r);
                        items.remove(r);
                        collectionItemsAdapter.notifyItemRemoved(index);
                    }
                    collectionItemsAdapter.notifyDataSetChanged();
                } else {
                    // A missing result Intent is reported as cancelled; any other non-OK result is
                    // reported as a failure.
                    message = getString(null == data ? R.string.snack_collections_operating_canceled : R.string.snack_collections_operating_fail);
                }

                // Cleared in both branches so the next selection starts empty.
                mDiscards.clear();

                enableEditorMode(false);
                msg(false);
                Snackbar.make(recyclerView, message, 0).show();

                itemCount = collectionItemsAdapter.getItemCount();
            }

            // itemCount stays 0 when no adapter exists, so the hint shows in that case too.
            if (itemCount == 0) {
                showHint(true);
            }
        }
    }

    /**
     * Shared handler for the two buttons, the controller's cancel button and the grid items, which
     * receive this listener through the adapter.
     */
    @Override
    @OnClick({
            R.id.action_delete,
            R.id.action_edit})
    public void onClick(View v) {
        final CollectionsActionMode actionMode = mCollectionsActionMode;
        switch (v.getId()) {
            case R.id.action_edit: {
                // blockIfOffline returning true stops editing while offline.
                if (!NetworkMonitor.instance.blockIfOffline(mSwipeRefreshLayout)) {
                    if (hasData()) {
                        mEdit.hide();
                        executeDeleteMode();
                    } else {
                        Snackbar.make(mSwipeRefreshLayout, R.string.snack_empty_collections, -1).show();
                    }
                }
                break;
            }
            case R.id.action_cancel:
            case R.id.action_delete: {
                actionMode.onClick(v);
                break;
            }
            case R.id.collectionItem: {
                final CollectionItemsAdapter adapter = collectionItemsAdapter;

                if (adapter != null) {
                    CollectionItemsTag tag = (CollectionItemsTag) v.getTag();

                    // In selection mode a tap toggles selection; otherwise the item is copied into
                    // a Data object and its detail screen opens.
                    if (adapter.isSelectedMode()) {
                        putIntoEdit(v, tag, !v.isSelected());
                    } else {
                        CollectionRequest item = tag.item();

                        Data data = new Data();
                        // When dataSource is "3" the POI bank id is used as the id; otherwise the
                        // object id is used.
                        data.setId("3".equals(item.dataSource()) ? item.getPoiBankId() : item.getObjectId());
                        data.setName(item.getName());
                        data.setAddress(item.getAddress());
                        data.setLocation(item.getLocation());
                        data.setDataSource(item.dataSource());
                        data.setPhoto(tag.photo());
                        data.setLanguage(item.language());

                        Intent intent = new Intent(getActivity(), NewSpotDetailActivity.class)
                                .putExtra("location", data)
                                .putExtra("IS_ALLOW_COLLECTION", false);

                        startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The offline menu is prepared before the superclass handles the menu.
        if (!NetworkMonitor.instance.isOnline()) {
            OffLineActivity.checkMenu(mSwipeRefreshLayout, inflater, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_collections_group_options_display, null);

        mSwipeRefreshLayout = $(v, R.id.swipeRefreshLayout);
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = v.findViewById(R.id.contentPanel);
        int space = (int) getResources().getDimension(R.dimen.t4);
        recyclerView.addItemDecoration(new POIsFragment.SpaceItemDecoration(space, space, space, space));
        // The scroll listener calls back onScrollLast and onScrollTop on this fragment.
        recyclerView.addOnScrollListener(new EndlessScrollListener(mSwipeRefreshLayout, span, this, this));
        // Orientation 1 is StaggeredGridLayoutManager.VERTICAL, and gap strategy 2 is
        // GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(span, 1);
        staggeredGridLayoutManager.setGapStrategy(2);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        opts = $(v, R.id.optionsLayout);
        opts.setOnOptionsListener(this);
        opts.setOnOptionsClickListener(this);

        setHasOptionsMenu(true);

        return v;
    }

    /**
     * Duration -2 is Snackbar.LENGTH_INDEFINITE, so the loading bar stays until msg(false)
     * dismisses it.
     */
    public void msg(boolean show) {
        if (show) {
            mSnackBar = Snackbar.make(recyclerView, R.string.hint_loading, -2);
            mSnackBar.show();
        } else {
            if (mSnackBar != null) {
                mSnackBar.dismiss();
            }
        }
    }

    @Override
    public void onEditActionDone(int action) {
        // 0 and 1 drop the selection, 2 deletes the selected items
        switch (action) {
            case 0:
            case 1: {
                for (int i = 0; i < mDiscards.size(); i++) {
                    CollectionRequest request = mDiscards.get(i);
                    request.setSelected(false);
                }
                mDiscards.clear();
                break;
            }
            // Action 2 only launches deletion, and mDiscards stays filled until onActivityResult
            // clears it.
            case 2: {
                if (collectionItemsAdapter != null && mDiscards.size() > 0) {
                    executeServerDelete(mDiscards);
                }
                break;
            }
        }

        // Selection mode is left after every action, including unknown values.
        enableEditorMode(false);
    }

    /**
     * A long press outside selection mode, while lastNetworkStatus is true, enters delete mode
     * with the pressed item already selected. Returning true for items consumes the press even
     * when nothing is selected.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.collectionItem: {
                boolean isSelect = lastNetworkStatus && !collectionItemsAdapter.isSelectedMode();

                if (isSelect) {
                    executeDeleteMode();
                    putIntoEdit(v, (CollectionItemsTag) v.getTag(), true);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Closing the options panel triggers onOptionsClose, which performs the chosen action.
     */
    @Override
    public void onOptionClicked(OptionsLayout p, View v, View option) {
        p.close(option);
    }

    /**
     * Picks the delete activity by default and switches the keys and target only for the move
     * option.
     */
    @Override
    public void onOptionsClose(Context context, OptionsLayout p, View v, View option) {
        Activity activity = getActivity();

        String shareElement = "collectionitemdelactivity_share_element";
        Class targetClass = CollectionItemDelActivity.class;
        String shareGroup = "collectionitemdelactivity_GROUP";
        String collectionsGroup = activity.getIntent().getStringExtra(DISPLAY_ITEM);

        if (option.getId() == R.id.action_move) {
            shareElement = "collectionitemmoveactivity_share_element";
            targetClass = CollectionItemMoveActivity.class;
            shareGroup = "collectionitemmoveactivity_share_group";
        }

        Intent i = new Intent();
        CollectionItemsTag t = (CollectionItemsTag) v.getTag();

        i.setClass(activity, targetClass);
        i.putExtra(shareElement, t.item().toJson());
        i.putExtra(shareGroup, collectionsGroup);

        // This shares request code 110 with the bulk delete, so its result goes through the same
        // branch of onActivityResult. The item is queued in mDiscards so that branch handles it.
        mDiscards.add(t.item());
        startActivityForResult(i, 110);
    }

    /**
     * Closes the action mode so it does not remain open while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCollectionsActionMode.close();
    }

    /**
     * Restarting at offset 0 with the manual flag set makes the response replace the adapter
     * instead of appending.
     */
    @Override
    public void onRefresh() {
        skip = 0;
        isRequestByManual = true;
        mSwipeRefreshLayout.post(this);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode apiType, Result result) {
        // Ignores responses that arrive after the fragment has been detached.
        if (!isAdded()) return;

        switch (apiType) {
            case COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE: {
                int itemCount = 0;

                if (result != null && result.isOK()) {
                    CollectionRequest rs = (CollectionRequest) result;
                    List<CollectionRequest> results = rs.getResults();

                    if (results != null) {
                        // skip grows by 30 on every successful response, giving offsets 0, 30, 60 and so on.
                        skip += QUERY_SIZE;
                        // For example, 30 results set hasNext, so more pages can load, while 12
                        // results clear it.
                        hasNext = results.size() >= QUERY_SIZE;

                        CollectionItemsAdapter adapter = collectionItemsAdapter;

                        // Appends when an adapter exists and the load came from scrolling; the
                        // first load and manual refreshes build a new adapter instead.
                        if (adapter != null && !isRequestByManual) {
                            List<CollectionRequest> items = adapter.getItems();
                            int start = items.size();
                            items.addAll(results);
                            collectionItemsAdapter.notifyItemInserted(start);
                            collectionItemsAdapter.notifyDataSetChanged();

                        } else {
                            recyclerView.swapAdapter(
                                    collectionItemsAdapter = new CollectionItemsAdapter(context, results, staggeredGridLayoutManager, this, this), false);
                        }

                        itemCount = collectionItemsAdapter.getItemCount();
                        isRequestByManual = false;
                    }
                }

                // Cleared even on failure, so the next scroll or refresh can request again.
                isRequesting = false;
                msg(false);

                // The empty hint shows only when hintIfOffline returns false and no items exist;
                // any items hide it.
                if (!NetworkMonitor.instance.hintIfOffline(recyclerView) && itemCount == 0) {
                    showHint(true);
                } else if (itemCount > 0) {
                    mEmptyHint.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Loads the next page only if no request is pending and the last page was full.
     */
    @Override
    public void onScrollLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        if (!isRequesting && hasNext) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.post(this);
        }
    }

    @Override
    public boolean onScrollTop() {
        // Returns false while the action mode is open.
        return !mCollectionsActionMode.isOpen();
    }

    @Override
    public void run() {
        isRequesting = requestCollections(mGroup);
        msg(isRequesting);
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
