/*
 * Lets the user pick collections and folders from an older collection list, page by page, and
 * import them into the current trip container. Loading starts in onCreate. It goes on from the
 * scroll listener when the bottom of the list is reached, and restarts from offset zero on reload
 * or when the picker tab changes. Each page is merged into the adapter by onCollectionsLoaded. The
 * flags mIsRequesting, mLoadPending and mReloadQueued are shared by these paths, so a restart that
 * comes in while a list request is pending is replayed after that request ends. The import button
 * sends the selected ids with a POST, and onImportResult shows the outcome.
 */
package com.talraria.app.feature.trip.container;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.ContainerCollectionsLegacyImportRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.cloud.GetCollectionListRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import unnamed.TripContainerLegacyCallback;
import unnamed.TripContainerLegacyCheckedListener;
import com.google.android.material.snackbar.Snackbar;

public class TripContainerLegacyCollectionImportActivity extends OffLineActivity implements View.OnClickListener
{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout      mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private TripContainerCollectionsAdapter mAdapter;
    /**
     * mSkip is the offset of the next page and grows by 30 for each page loaded. mType holds the
     * checked picker id and starts at R.id.opt1, which selects API_GET_COLLECTIONS in
     * loadCollections.
     */
    private int                             mSkip, mType = R.id.opt1;
    private boolean                         mHasNext, mIsRequesting;
    /**
     * mLoadPending is true from the send in loadCollections until a result reaches
     * onCollectionsLoaded. mReloadQueued records that a reload or tab switch arrived in that
     * window, so the stale page is dropped and the list is requested again.
     */
    private boolean                         mLoadPending, mReloadQueued;
    /**
     * Placeholder rows. The loading wrapper sits at the end of the list while more pages may
     * follow, and the empty wrapper is shown only for an empty first page. The numbers are item
     * codes handed to the adapter.
     */
    private final TripContainerCollectionsAdapter.CollectionWrapper mLoadingWrapper = new TripContainerCollectionsAdapter.CollectionWrapper(6),
                                                                    mEmptyWrapper = new TripContainerCollectionsAdapter.CollectionWrapper(3);
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_legacy_collections_import);
        registerNetwork();
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(R.color.white, true);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string._collections);

        TextView actionDone = ((TextView) findViewById(R.id.actionDone));
        actionDone.setText(R.string._import);
        actionDone.setVisibility(View.VISIBLE);

        // The first page is requested before the adapter exists. mIsRequesting is set right after,
        // so the scroll listener cannot start a second request for the same offset.
        loadCollections(mType);
        mIsRequesting = true;

        mSwipeRefreshLayout.setOnRefreshListener(new TripContainerLegacyCallback(this, (byte) 1));

        TripContainerCollectionsAdapter adapter = new TripContainerCollectionsAdapter(this, null, null);
        adapter.addItem(mLoadingWrapper);
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // Infinite scroll: once the list cannot scroll further down, no request is running and the
        // last page reported more data, the next page of the current type is fetched.
        mRecyclerView.addOnScrollListener(new OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isRequesting(TripContainerLegacyCollectionImportActivity.this)
                        && hasNext(TripContainerLegacyCollectionImportActivity.this)
                        && !recyclerView.canScrollVertically(1)) {
                    loadCollections(getType(TripContainerLegacyCollectionImportActivity.this));
                    markRequesting(TripContainerLegacyCollectionImportActivity.this);
                }
            }
        });

        ((RadioGroup) findViewById(R.id.picker)).setOnCheckedChangeListener(new TripContainerLegacyCheckedListener(this, (byte) 2));
    }

    /**
     * Static accessors that let the anonymous scroll listener read and set the private paging
     * flags.
     */
    public static boolean hasNext(TripContainerLegacyCollectionImportActivity activity) {
        return activity.mHasNext;
    }

    public static boolean isRequesting(TripContainerLegacyCollectionImportActivity activity) {
        return activity.mIsRequesting;
    }

    public static int getType(TripContainerLegacyCollectionImportActivity activity) {
        return activity.mType;
    }

    public static void markRequesting(TripContainerLegacyCollectionImportActivity activity) {
        activity.mIsRequesting = true;
    }

    /**
     * Restarts paging at offset 0 for the current type and resets the list to the single loading
     * row. If a load is still pending, the request is only queued and is sent from
     * onCollectionsLoaded when that load returns, so the old page is not merged into the fresh
     * list.
     */
    public final void reload() {
        int t = mType;
        mHasNext = false;
        mSkip = DEFAULT_VALUE;
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setData(mLoadingWrapper);
        if (mLoadPending)
            mReloadQueued = true;
        else
            loadCollections(t);
        mIsRequesting = true;
    }

    /**
     * Same reset as reload, but it first stores the newly checked picker id, so the queued or
     * fresh request uses the new type.
     */
    public final void switchType(int id) {
        mType = id;
        mHasNext = false;
        mSkip = DEFAULT_VALUE;
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setData(mLoadingWrapper);
        if (mLoadPending)
            mReloadQueued = true;
        else
            loadCollections(id);
        mIsRequesting = true;
    }

    /**
     * A null swipe layout means the views were unbound, and the result is ignored. A queued reload
     * discards this page and sends a new request while mIsRequesting stays set. A result that is
     * not an OK CollectionRequest clears mIsRequesting but leaves the list, including its loading
     * row, as it is.
     */
    public final void onCollectionsLoaded(Result result) {
        do {
            if (mSwipeRefreshLayout == null)
                break;
            mLoadPending = false;
            if (mReloadQueued) {
                mReloadQueued = false;
                loadCollections(mType);
                return;
            }
            mIsRequesting = false;
            if (!(result instanceof CollectionRequest) || !((CollectionRequest) result).isOK())
                break;

            // Plain collections are wrapped first with code 5 and folders after them with code 4,
            // so folders follow collections within each page.
            List<CollectionRequest> entries = ((CollectionRequest) result).getResults(), folders = ((CollectionRequest) result).folders();
            List<TripContainerCollectionsAdapter.CollectionWrapper> wrappers = new ArrayList<>();

            if (entries != null && !entries.isEmpty()) {
                for (int i = 0; i < entries.size(); i++) {
                    CollectionRequest request = entries.get(i);
                    wrappers.add(new TripContainerCollectionsAdapter.CollectionWrapper(5, request));
                }
            }
            if (folders != null && !folders.isEmpty()) {
                for (int i = 0; i < folders.size(); i++) {
                    CollectionRequest request = folders.get(i);
                    // Each folder gets a web address joined with slashes from the fixed host, the
                    // member's user id, the lowercase word collections and the folder id. Its
                    // folder name becomes its display name.
                    request.setUrl(TextUtils.join("/", new String[]{"https://www.travelplanner.example", member().userId(), "COLLECTIONS".toLowerCase(Locale.ROOT), request.idAsString()}))
                            .setName(request.folderName());

                    wrappers.add(new TripContainerCollectionsAdapter.CollectionWrapper(4, request));
                }
            }

            // Each wrapper that holds a request gets an Author whose id is parsed from that
            // request's owner object id.
            for (int i = 0; i < wrappers.size(); i++) {
                CollectionRequest request = wrappers.get(i).getLegacy();
                if (request != null) {
                    Author author = new Author().setId(request.parseOwnerObjectId());
                    request.setAuthor(author);
                }
            }

            // The loading row is removed before merging and added back afterwards only if another
            // page follows, which keeps it behind the new rows.
            mAdapter.removeItem(mLoadingWrapper);
            mAdapter.mergeItems(wrappers);

            // The empty row is only for a first page with no rows; a later empty page adds
            // nothing.
            if (mSkip == DEFAULT_VALUE && wrappers.isEmpty()) {
                mAdapter.addIfEmpty(mEmptyWrapper);
            }
            // Pages are counted as 30 items. With totalCount 75, mSkip is 30 after page one and 60
            // after page two, so more follows. After page three it is 90, which is not below 75,
            // so paging stops and no loading row is added back.
            mSkip += 30;
            mHasNext = (mSkip < ((CollectionRequest) result).totalCount());

            if (mHasNext) {
                mAdapter.addItem(mLoadingWrapper);
            }

            return;
        } while (false);
    }

    /**
     * Ends an import by clearing the busy flag and spinner. It shows an oops message when the
     * result is not an import result, stays silent for an import result that is not OK, and shows
     * success only for an OK one.
     */
    public final void onImportResult(Result result) {
        do {
            if (mSwipeRefreshLayout == null)
                break;

            mIsRequesting = false;
            mSwipeRefreshLayout.setRefreshing(false);

            if (result instanceof ContainerCollectionsLegacyImportRequest.ContainerCollectionsLegacyImportResult) {
                if (!((ContainerCollectionsLegacyImportRequest.ContainerCollectionsLegacyImportResult) result).isOK()) {
                    break;
                }
            } else {
                Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                break;
            }

            Snackbar.make(mRecyclerView, R.string.snack_success, Snackbar.LENGTH_SHORT).show();
        } while (false);
    }

    public final void loadCollections(int id) {
        TripContainerLegacyCallback callback = new TripContainerLegacyCallback(this, (byte) 2);
        // R.id.opt1 selects the collections endpoint, and every other picker id selects the group
        // collections endpoint. The current mSkip is sent as the offset, so callers must reset it
        // before loading a first page.
        String url = id == R.id.opt1 ? CollectionRequest.API_GET_COLLECTIONS : CollectionRequest.API_GET_GROUP_COLLECTIONS;

        RequestApi request = new RequestApi<>(this, url, CollectionRequest.class, callback);
        request.setContent(new GetCollectionListRequest(member(), mSkip));
        request.execute(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
        // Set after the send, so onCollectionsLoaded can tell that a response is outstanding when
        // a reload arrives.
        mLoadPending = true;
    }

    @Override
    @OnClick(R.id.actionDone)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionDone: {
                // The import is ignored while a list or import request is running.
                if (mIsRequesting || mAdapter == null)
                    break;

                List<TripContainerCollectionsAdapter.CollectionWrapper> collectionWrappers = mAdapter.getSelected();
                if (collectionWrappers.isEmpty()) {
                    Snackbar.make(mRecyclerView, R.string._please_pickup_import_legacy_collections, Snackbar.LENGTH_SHORT).show();
                    break;
                }

                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

                boolean colval = false;
                // Without a target container nothing is sent, and the closing lines leave the busy
                // flag and spinner off.
                TripContainerRequest.TripContainer comparedContainer = tripContainer();

                if (comparedContainer != null) {
                    colval = true;
                }

                if (colval) {
                    TripContainerLegacyCallback callback = new TripContainerLegacyCallback(this, (byte) 0);
                    List<String> favoritesStringId = new ArrayList<>();
                    List<String> collectionIds = new ArrayList<>();

                    // Folder ids go into the first array and plain collection ids into the second.
                    // Selected wrappers without a request are skipped.
                    for (int i = 0; i < collectionWrappers.size(); i++) {
                        CollectionRequest wrapper = collectionWrappers.get(i).getLegacy();
                        if (wrapper != null) {
                            if (wrapper.isFolder())
                                favoritesStringId.add(wrapper.idAsString());
                            else
                                collectionIds.add(wrapper.idAsString());
                        }
                    }

                    ContainerCollectionsLegacyImportRequest bodyData = new ContainerCollectionsLegacyImportRequest(favoritesStringId.toArray(new String[0]), collectionIds.toArray(new String[0]));

                    // The import address is built from the target container id and called with
                    // POST. Its result class is the one onImportResult checks for.
                    RequestApi request = new RequestApi<>(this, ContainerCollectionsLegacyImportRequest.API(comparedContainer.id()), ContainerCollectionsLegacyImportRequest.ContainerCollectionsLegacyImportResult.class, callback);
                    request.setContent(new ContainerCollectionsLegacyImportRequest(bodyData));
                    request.setMethod(HttpRequest.Method.POST);
                    request.execute(ReqCode.CONTAINER_COLLECTIONS_IMPORT_LEGACY);
                }

                // colval is true only when a request was sent, so the screen shows as busy, with
                // the spinner running, only then.
                mIsRequesting = colval;
                swipeRefreshLayout.setRefreshing(colval);
                break;
            }
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
