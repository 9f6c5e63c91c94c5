/*
 * Shows a user's photos in a three-column grid, with paging and pull-to-refresh. A bind or a
 * refresh sets the offset to zero, clears both the adapter and the span lookup, and calls
 * loadPhotos, which sends a GetPhotosRequest through RequestApi. The response arrives through the
 * static handleResult, which appends images or shows the empty or error state and then clears the
 * pending flag. When scrolling reaches the end, the next page is requested from the current offset
 * if the last response flagged more data. mSkip, mHasNext and mIsRequesting are shared by these
 * paths.
 */
package com.talraria.app.personal;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.parse.MultiplexAdapter;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.personal.gallery.PersonalGalleryAdapter;
import com.talraria.app.personal.overview.OverviewGalleryTag;
import com.talraria.app.request.GetPhotosRequest;
import com.talraria.app.request.GetPhotosResult;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.core.Result;

import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class PersonalGalleryTag extends Tag implements OnRefreshListener, PersonalAdapter.PostUserId, ScrollDetector.OnScrollToLastListener, ScrollDetector.OnScrollToTopListener
{
    /**
     * Offset of the first page. After a response, an offset still at this value means nothing has
     * been loaded.
     */
    public static final int INITIAL_VALUE = 0;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private final PersonalGalleryAdapter mPersonalGalleryAdapter;
    /**
     * The grid's span lookup. It is given the same images as the adapter and is reset on every
     * refresh.
     */
    private final OverviewGalleryTag.GallerySpanSizeLookUp mSpanSizeLookup;

    private boolean mHasNext;
    private boolean mIsRequesting;
    private int mSkip;

    private String mUserId;

    public PersonalGalleryTag(Context context, View.OnClickListener onClickListener, ViewGroup parent, boolean isSelf)
    {
        super(R.layout.adapter_list_person_gallery, context, parent);

        // The layout manager comes from the inflated layout and is assumed to be a grid. If there
        // is none, the column setup is skipped.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();

        mSpanSizeLookup = new OverviewGalleryTag.GallerySpanSizeLookUp();

        if(gridLayoutManager!=null)
        {
            gridLayoutManager.setSpanCount(3);
            gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
        }

        mRecyclerView.addOnScrollListener(new ScrollDetector(null, 1, this, this, true));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPersonalGalleryAdapter = new PersonalGalleryAdapter(context, onClickListener, isSelf, false));

        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void updateView(int position, Object object)
    {
        // A bind starts again from the first page unless a request is still pending.
        if(mIsRequesting)
        {
            return;
        }

        onRefresh();
    }

    /**
     * Always returns true, so every caller marks a request as pending. The request asks for the
     * page at mSkip for mUserId.
     */
    public final boolean loadPhotos()
    {
        RequestApi api = new RequestApi<>(getContext(), GetPhotosRequest.API, GetPhotosResult.class, new CollectionResultRouter(this, 11));
        api.assignRequestForm(new GetPhotosRequest(mSkip).setUserId(mUserId));
        api.setMakeUpCallback(new MultiplexAdapter(18));
        api.loadForReqCode(ReqCode.GET_PHOTOS);

        return true;
    }

    /**
     * Static handler for a photos response. The adapter leaves its loading state whatever the
     * outcome.
     */
    public static void handleResult(PersonalGalleryTag tag, Result result)
    {
        if(tag.mSwipeRefreshLayout==null)
        {
            return;
        }

        tag.mPersonalGalleryAdapter.setIsLoading(false);

        // A 204 status counts as success, and it may carry no images.
        if(result instanceof GetPhotosResult && (result.isOK() || result.status()==204))
        {
            GetPhotosResult r = (GetPhotosResult) result;
            List<ImageExt> images = r.imageExts();

            // Null images count as zero. A first page of 30 gives mSkip 30, while an empty first
            // page leaves 0 and leads to the empty state.
            tag.mSkip += images == null ? 0 : images.size();
            tag.mHasNext = r.dataNext();

            // Nothing loaded at all: show the empty state
            if(tag.mSkip==INITIAL_VALUE)
            {
                tag.mPersonalGalleryAdapter.clearData();
                tag.mPersonalGalleryAdapter.setIsLoading(false);
                tag.mPersonalGalleryAdapter.setIsError(false);
                tag.mPersonalGalleryAdapter.notifyItemChanged(0);
            }
            else
            {
                // The span lookup and the adapter receive the same page, so layout sizing and
                // items stay in step.
                tag.mSpanSizeLookup.setPhotos(images);
                tag.mPersonalGalleryAdapter.addData(images);
            }
        }
        else
        {
            // A failure before anything has loaded shows the adapter's error row. A failure on a
            // later page keeps the rows already shown and only shows a short snackbar.
            if(tag.mSkip==INITIAL_VALUE)
            {
                tag.mPersonalGalleryAdapter.clearData();
                tag.mPersonalGalleryAdapter.setIsError(true);
                tag.mPersonalGalleryAdapter.notifyItemChanged(0);
            }
            else
            {
                Snackbar.make(tag.mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }

        // Clears the pending flag and stops the spinner on every path after the views check.
        tag.mSwipeRefreshLayout.setRefreshing(tag.mIsRequesting = false);
    }

    @Override
    public final void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView)
    {
        // Loads the next page only when no request is pending, more data was flagged, and a user
        // id is set.
        if(!mIsRequesting && mHasNext && !TextUtils.isEmpty(mUserId))
        {
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = loadPhotos());
        }
    }

    @Override
    public final boolean isAtTop()
    {
        return false;
    }

    /**
     * Unlike updateView, this has no pending-request check. The pull spinner is hidden at once,
     * and the adapter's loading state shows progress instead.
     */
    @Override
    public final void onRefresh()
    {
        mSkip = INITIAL_VALUE;

        mSpanSizeLookup.setPhotos(null);

        mPersonalGalleryAdapter.clearData();
        mPersonalGalleryAdapter.setIsLoading(true);

        mSwipeRefreshLayout.setRefreshing(false);

        mIsRequesting = loadPhotos();
    }

    /**
     * Only stores the id for later requests and returns this.
     */
    @Override
    public final PersonalAdapter.PostUserId setUserId(String userId)
    {
        mUserId = userId;

        return this;
    }
}
