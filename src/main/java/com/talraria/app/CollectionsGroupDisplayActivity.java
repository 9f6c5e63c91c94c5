/*
 * Shows the items of one collection group, passed as JSON under "DISPLAY_ITEM", in a staggered
 * grid. Items are loaded by run(), which is posted on create, on pull-to-refresh and when
 * PagingScrollListener reports the last row. loading guards run: it is set when a request goes out
 * and recomputed from the page size on each result. The discard menu action toggles selection mode
 * on the adapter. In that mode item clicks add or remove items in selectedItems, and leaving the
 * mode removes the selected items from the grid. OptionsLayout gets two option views, discard and
 * move. The view that opened the options and the option last touched are kept in fields, so a
 * click on an option starts CollectionItemDelActivity or CollectionItemMoveActivity for that item.
 */
package com.talraria.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.collection.enter.adapter.CollectionItemsAdapter;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionItemsTag;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.CollectionsGroupRequest;
import com.talraria.app.view.OptionsLayout;
import com.talraria.core.Result;
import com.talraria.core.util.L;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.feature.invite.members.PagingScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionsGroupDisplayActivity extends CommonActivity implements View.OnClickListener, Runnable, RequestApi.Callback<Result>, OptionsLayout.OnOptionsListener, OptionsLayout.OnOptionsClickListener, SwipeRefreshLayout.OnRefreshListener, PagingScrollListener.Callback , View.OnLongClickListener {

    public CollectionsGroupRequest group;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public OptionsLayout optionsLayout;
    /**
     * Column count for the grid. It is also passed to PagingScrollListener.
     */
    public int spanCount = 2;
    /**
     * True while a request is pending, and after a page shorter than 1000 rows. run sends nothing
     * while it is set.
     */
    public boolean loading;
    /**
     * Offset of the next page. It grows by 1000 on each result.
     */
    public int offset;
    public CollectionItemsAdapter adapter;
    /**
     * Items picked in selection mode. It is created in onCreate and emptied when the mode is left.
     */
    public List<CollectionRequest> selectedItems;
    public StaggeredGridLayoutManager layoutManager;
    /** Options trigger and the option pressed last; the tree's OptionsLayout passes neither. */
    public View optionsTrigger, optionChosen;
    /**
     * Counts option views made so far. It is used as the index for getOptionView, so the first is
     * discard and the second is move.
     */
    public int createdOptions;
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            case R.id.collectionOptions:
                optionsTrigger = v; // the tree's OptionsLayout has no open(View)
                break;
            case R.id.collectionItem:

                CollectionItemsAdapter adapter = this.adapter;
                // instanceof is false for a null adapter, so item clicks before the first load, or
                // outside selection mode, are ignored.
                boolean canProcess = adapter instanceof CollectionItemsAdapter && adapter.isSelectedMode();
                if(!canProcess){return;}

                CollectionItemsTag tag = (CollectionItemsTag) v.getTag();
                // Flips the view's selected state and keeps the item's own flag and selectedItems
                // in step with it.
                boolean isTaskCheck = !v.isSelected();
                v.setSelected(isTaskCheck);
                CollectionRequest item = tag.item().setSelected(isTaskCheck);
                List<CollectionRequest> selectedItems = this.selectedItems;
                if(isTaskCheck){
                    selectedItems.add(item);
                }else {
                    selectedItems.remove(item);
                }
                break;
            case R.id.discard:
                RecyclerView recyclerView = this.recyclerView;
                CollectionItemsAdapter adapter1 = this.adapter;
                // Nothing happens until an adapter exists.
                boolean canDelete = adapter1 instanceof RecyclerView.Adapter;
                if(canDelete){
                    // Leaving selection mode removes each selected item and notifies at its index
                    // at that moment. For example, with [A,B,C] and A and C selected, A goes at 0,
                    // then C is found at 1.
                    if(adapter1.isSelectedMode()){
                        for(int i=0;i<this.selectedItems.size();i++){
                            CollectionRequest item1 = this.selectedItems.get(i);
                            item1.setSelected(false);
                            List<CollectionRequest> items = adapter1.getItems();
                            int index = items.indexOf(item1);
                            items.remove(item1);
                            adapter1.notifyItemRemoved(index);
                        }
                        this.selectedItems.clear();
                    }

                    // The mode flips after the removals, so entering the mode removes nothing.
                    adapter1.setSelectedMode(!adapter1.isSelectedMode());
                    // getChildCount covers only attached children, so the checkbox animation runs
                    // on the rows now on screen.
                    for(int i=0;i<recyclerView.getChildCount(); i++){
                        View child = recyclerView.getChildAt(i);
                        child.setSelected(false);
                        CollectionItemsAdapter.runCheckBoxAnimation(this,child,adapter1.isSelectedMode());
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections_group_options_display);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefresh = swipeRefreshLayout;

        AppParams app = AppParams.instance;

        String jsonExtra = getIntent().getStringExtra("DISPLAY_ITEM");
        this.group = app.gson().fromJson(jsonExtra,CollectionsGroupRequest.class);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = this.layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);

        int spacing = (int) getResources().getDimension(R.dimen.t4);
        POIsFragment.DividerItemDecoration itemDecoration = new POIsFragment.DividerItemDecoration(spacing,spacing,spacing,spacing);
        recyclerView.addItemDecoration(itemDecoration);
        // Calls onScrollLast on this activity when scrolling reaches the end.
        PagingScrollListener onScrollListener = new PagingScrollListener(swipeRefreshLayout, spanCount, this, null);
        recyclerView.addOnScrollListener(onScrollListener);
        this.recyclerView = recyclerView;

        OptionsLayout optionsLayout = (OptionsLayout) findViewById(R.id.optionsLayout);
        optionsLayout.setOnOptionsListener(this);
        optionsLayout.setOnOptionsClickListener(this);
        this.optionsLayout = optionsLayout;
        this.selectedItems = new ArrayList<>();
        // The first load runs from the queue after onCreate returns.
        swipeRefresh.post(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collections_group_display,menu);
        MenuItem menuItem = menu.findItem(R.id.deleteCollectionGroup);
        View actionView = menuItem.getActionView();
        // The discard button in the menu's action view is handled by onClick under R.id.discard.
        actionView.findViewById(R.id.discard).setOnClickListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View createOptionView() {
        final View option = getOptionView(this, getLayoutInflater(), createdOptions++);
        // OptionsLayout's click callback names no option, so the pressed one is kept here.
        option.setOnTouchListener((view, event) -> { if (event.getAction() == MotionEvent.ACTION_DOWN) optionChosen = view; return false; });
        return option;
    }

    public View getOptionView(Context context, LayoutInflater inflater, int i) {
        int layoutId = R.layout.btn_action_discard;
        // default shares case 0's branch. For example, 0 gives discard, 1 gives move, and any
        // other index gives discard.
        switch (i){
            default:
            case 0:
                break;
            case 1:
                layoutId = R.layout.btn_action_move;
                break;
        }
        return inflater.inflate(layoutId,null);
    }

    @Override
    public int getOptionCount() {
        // Matches the two layouts that getOptionView picks between.
        return 2;
    }

    @Override
    public void onOptionClick() {
        // Does nothing unless both the trigger and the chosen option are known.
        if (optionsTrigger != null && optionChosen != null) onOptionClicked(optionsLayout, optionsTrigger, optionChosen);
    }

    @Override
    public void onOptionsClosed() {
        // Cleared so that a later click cannot reuse an earlier option.
        optionChosen = null;
    }

    public void onOptionClicked(OptionsLayout optionsLayout, View view, View v) {
        onOptionsClose(this, optionsLayout, view, v); // the tree's OptionsLayout has no close(View)
    }

    public void onOptionsClose(Context context, OptionsLayout optionsLayout, View view, View v) {
        Intent intent = new Intent();
        int vId = v.getId();
        // Defaults to the delete screen. action_move switches the class, the transition name and
        // the key for the group extra.
        Class cls = CollectionItemDelActivity.class;
        String tanName = "collectionitemdelactivity_share_element";
        String extraDataName = "collectionitemdelactivity_GROUP";
        String jsonExtra = getIntent().getStringExtra("DISPLAY_ITEM");
        switch (vId){
            case R.id.action_move:
                tanName = "collectionitemmoveactivity_share_element";
                cls = CollectionItemMoveActivity.class;
                extraDataName = "collectionitemmoveactivity_share_group";
                break;
        }
        // view is the options trigger, whose tag holds the item to act on.
        CollectionItemsTag tag = (CollectionItemsTag) view.getTag();
        String json = tag.item().toJson();
        intent.setClass(this,cls);
        // The item's JSON goes under the transition name as the key, and the group JSON from
        // "DISPLAY_ITEM" goes under the other key.
        intent.putExtra(tanName,json);
        intent.putExtra(extraDataName,jsonExtra);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,v,tanName);
        // Request code 110. onActivityResult only passes the result on to super.
        ActivityCompat.startActivityForResult(this,intent,110,options.toBundle());
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Restarts paging from 0 and clears the guard so that the posted run sends a request.
        offset = 0;
        loading = false;
        swipeRefresh.post(this);
    }

    @Override
    public void onScrollLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        swipeRefreshLayout.post(this);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode apiType, Result data) {
        switch (apiType) {
            case COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE:
                // The offset is advanced before the response is checked.
                offset += 1000;
                L.d("TripApp","0");
                if(data instanceof CollectionRequest){
                    CollectionRequest result = (CollectionRequest) data;
                    List<CollectionRequest> items = result.getResults();
                    L.d("TripApp","1");
                    if(items instanceof List){
                        L.d("TripApp",(items.size()>(layoutManager.getSpanCount()*2))+"<");
                        if(adapter == null){
                            // Pulling is enabled only on the first load, and only when more than
                            // two rows' worth arrive. With 2 columns that means more than 4 items.
                            swipeRefresh.setEnabled(items.size()>(layoutManager.getSpanCount()*2));
                        }

                        // A page under 1000 rows leaves loading true and stops further loads.
                        // Exactly 1000 allows another page.
                        loading = items.size()<1000;
                        // The new adapter holds only this page's items, and the grid is scrolled
                        // back to the top.
                        adapter = new CollectionItemsAdapter(this,items,layoutManager,this,this);
                        recyclerView.swapAdapter(adapter,  false);
                        recyclerView.scrollToPosition(0);
                    }
                }
                // The spinner stops for any response, null included.
                swipeRefresh.setRefreshing(false);
                break;
        }
    }

    @Override
    public void run() {
        SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
        // Drops further queued copies of this runnable before it decides whether to load.
        swipeRefresh.removeCallbacks(this);
        CollectionsGroupRequest group = this.group;
        boolean proceeseValue = loading;
        if (!proceeseValue && group instanceof CollectionsGroupRequest) {
            // When getCreatedType is 1 the group's object id is sent; otherwise the group id is
            // null.
            String groupId = group.getCreatedType() == 1 ? group.getObjectId() : null;
            String url = CollectionRequest.API_GET_COLLECTION_LIST;

            CollectionRequest collectionRequest = new CollectionRequest(member(), groupId, 1000, offset);
            RequestApi helper = new RequestApi<>(this, url, CollectionRequest.class, this);
            helper.setBody(collectionRequest);
            helper.execute(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
            proceeseValue = true;
        }
        // loading becomes true once a request goes out and otherwise keeps its value. The spinner
        // follows it.
        this.loading = proceeseValue;
        swipeRefresh.setRefreshing(proceeseValue);
    }
}
