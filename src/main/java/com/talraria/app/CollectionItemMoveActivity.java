/*
 * Lists the member's collection groups page by page in a SemiOpenLayout, leaving out groups marked
 * deleted. loadGroups sends a query for up to 1000 rows from an offset and registers
 * onMakeUpResult as the make-up step, which runs filterDeleted to store the not-deleted subset on
 * the response. onRequestApiResult then advances offset, decides whether more pages exist, appends
 * the subset to loadedGroups and rebuilds the adapter. endReached doubles as an in-flight guard:
 * loadGroups sets it once a request is sent, and only the result handler or onRefresh clears it.
 * The spinner is started by run(), which is posted to the refresh view.
 */
package com.talraria.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.request.CollectionsGroupRequest;
import com.talraria.app.view.SemiOpenLayout;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import lib.trip.app.adapter.CollectionsGroupAdapter;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.util.NetworkMgr;

import java.util.ArrayList;
import java.util.List;

public class CollectionItemMoveActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SemiOpenLayout.OnSemiOpenListener, HttpRequest.OnHttpRequestMakeUpListener, Runnable, RequestApi.Callback<Result> {
    public SwipeRefreshLayout swipeRefresh;
    public CollectionsGroupAdapter adapter;
    public SemiOpenLayout semiOpenLayout;
    /**
     * True while a request is pending or after the last page. loadGroups does nothing while it is
     * set.
     */
    public boolean endReached;
    /**
     * Row offset of the next page. It grows by 1000 for each non-null response.
     */
    public int offset;
    /**
     * Not-deleted groups from every page received so far, in arrival order. Each new adapter is
     * built over this same list.
     */
    private final List<CollectionsGroupRequest> loadedGroups = new ArrayList<>();

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_item_move);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        SemiOpenLayout semiOpenLayout = this.semiOpenLayout = (SemiOpenLayout) $(R.id.semiOpenLayout);
        semiOpenLayout.setLayoutManager(layoutManager);

        View header = semiOpenLayout.getHeader();
        header.findViewById(R.id.close).setOnClickListener(this);
        semiOpenLayout.getFooter().setOnClickListener(this);
        semiOpenLayout.setOnSemiOpenListener(this);

        // refresh
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefresh = swipeRefreshLayout;

        ViewCompat.setTransitionName(header,"collectionitemmoveactivity_semi_layout");
        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback(){
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
            }
        });
        loadGroups(offset);
    }

    public final void loadGroups(int offset){
        // With no usable network nothing is sent and endReached is left as it was.
        if (!endReached && NetworkMgr.getInstance().isNetworkUsable()) {
            // Asks for a page of 1000 rows starting at offset.
            CollectionsGroupRequest request = new CollectionsGroupRequest(member(), 1000, offset);
            String url = "https://api.example/1/classes/CollectionsGroup";
            RequestApi helper = new RequestApi<>(this, url, request, CollectionsGroupRequest.class, this);
            // The make-up step fills getResultsOfNoDel on the response, which onRequestApiResult
            // reads.
            helper.setMakeUpCallback((context, code, result) -> (Result) onMakeUpResult(context, result));
            helper.loadForReqCode(ReqCode.COLLECTIONS_GROUP_QUERY);
            // Posting defers setRefreshing(true) to the view's message queue.
            swipeRefresh.post(this);
            // Blocks onLoadMore and repeat calls until this request's result arrives.
            endReached = true;
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from the current offset. It has no effect while endReached is set.
        loadGroups(offset);
    }

    @Override
    public Object onMakeUpResult(Context context, Object data) {
        CollectionsGroupRequest groups = (CollectionsGroupRequest) data;
        return filterDeleted(groups);
    }

    @Override
    public void onRefresh() {
        // Clears the guard so that loadGroups(0) is not skipped.
        endReached = false;
        loadGroups(0);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode apiType, Result data) {
        switch (apiType) {
            case COLLECTIONS_GROUP_QUERY:
                CollectionsGroupRequest groupsRequest = (CollectionsGroupRequest) data;
                // A null response clears the guard so that a later load can try again.
                if (groupsRequest == null) {
                    endReached = false;
                    swipeRefresh.setRefreshing(false);
                    break;
                }
                // The offset is advanced before the results are examined.
                offset += 1000;
                List<CollectionsGroupRequest> groups = groupsRequest.getResults();
                if (groups != null) {
                    // A short page means there are no more pages. For example, 1000 rows keep
                    // paging and 999 stop. When results are null, endReached is cleared so a
                    // later load can run again.
                    endReached = groups.size() < 1000;
                    List<CollectionsGroupRequest> noDel = groupsRequest.getResultsOfNoDel();
                    // This page's not-deleted groups are appended to those already loaded.
                    if (noDel != null) {
                        loadedGroups.addAll(noDel);
                    }
                    // A fresh adapter is built over the accumulated list on each page.
                    adapter = new CollectionsGroupAdapter(this, loadedGroups, this);
                    semiOpenLayout.setAdapter(adapter);
                    swipeRefresh.setRefreshing(false);
                    // Pulling is turned off once a page has been shown.
                    swipeRefresh.setEnabled(false);
                } else {
                    endReached = false;
                    swipeRefresh.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void run() {
        swipeRefresh.setRefreshing(true);
        // Drops any further queued copies of this runnable.
        swipeRefresh.removeCallbacks(this);
    }

    public CollectionsGroupRequest filterDeleted(CollectionsGroupRequest groupsRequest) {
        List<CollectionsGroupRequest> results = groupsRequest.getResults();
        // instanceof is false for null, so a null or empty list leaves resultsOfNoDel unset.
        if(results instanceof List && !results.isEmpty() ){
            List<CollectionsGroupRequest> groups = new ArrayList<>();
            for (CollectionsGroupRequest item : results) {
                // Keeps groups whose isDeleted is not true. For example, of three groups with one
                // deleted, two are kept.
                if(item.isDeleted() != true){
                    groups.add(item);
                }
            }
            groupsRequest.setResultsOfNoDel(groups);
        }
        return groupsRequest;
    }
}
