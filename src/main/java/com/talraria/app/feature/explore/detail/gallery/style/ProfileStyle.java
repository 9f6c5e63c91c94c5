/*
 * Extends the normal gallery with paging through a user's photos. bind reads the has-next flag and
 * the user id from the intent, starts the skip at the current list size, fires the first request
 * and watches page changes. Each request goes out through requestPhotos, and its result comes back
 * to the static onPhotosResult, which appends photos, advances mSkip and clears the requesting
 * flag. The static helpers give outside code access to the private flags.
 */
package com.talraria.app.feature.explore.detail.gallery.style;

import app.parse.MultiplexAdapter;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.request.GetPhotosRequest;
import com.talraria.app.request.GetPhotosResult;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class ProfileStyle extends NormalStyle {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Number of photos already held, sent as the skip of the next request.
     */
    private int mSkip;
    private String mUserId;
    private boolean mPhotosHasNext;
    private boolean mIsRequesting;

    public static final String PHOTOS_HAS_NEXT = "PHOTOS_HAS_NEXT";
    public static final String PHOTOS_USER_ID = "PHOTOS_USER_ID";

    /**
     * Does nothing when the refresh layout field is null. On success with 12 new photos mSkip
     * rises by 12 and the adapter is notified; a null list adds nothing but still updates the
     * has-next flag. Any other result shows a short snackbar.
     */
    public static void onPhotosResult(ProfileStyle style, Result result) {
        if (style.mSwipeRefreshLayout != null) {

            style.mIsRequesting = false;
            style.mSwipeRefreshLayout.setRefreshing(false);

            if (result instanceof GetPhotosResult && result.isOK()) {
                GetPhotosResult getReportsResult = (GetPhotosResult) result;
                List<ImageExt> exts = getReportsResult.imageExts();
                style.mSkip += (exts != null ? exts.size() : 0);
                style.mPhotosHasNext = getReportsResult.dataNext();

                if (exts != null) {
                    style.mPhotoCollections.addAll(exts);
                    style.mPoiDetailGalleryAdapter.notifyDataSetChanged();
                }

            } else {
                Snackbar.make(style.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }

            // mIsRequesting was cleared above, so the spinner always stops here.
            style.mSwipeRefreshLayout.setRefreshing(style.mIsRequesting);
        }
    }

    public static boolean isRequesting(ProfileStyle style) {
        return style.mIsRequesting;
    }

    public static boolean hasNextPage(ProfileStyle style) {
        return style.mPhotosHasNext;
    }

    public static void markRequesting(ProfileStyle style) {
        style.mIsRequesting = true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_gallery_profile;
    }

    @Override
    public final void bind(PoiDetailGalleryActivity activity) {
        super.bind(activity);
        // The pull gesture is turned off; the layout only shows the spinner that the code sets.
        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(activity, mSwipeRefreshLayout, 1f);

        // Without the extra, more pages are assumed.
        mPhotosHasNext = activity.getIntent().getBooleanExtra(PHOTOS_HAS_NEXT, true);

        mUserId = activity.getIntent().getStringExtra(PHOTOS_USER_ID);

        mSkip = mPhotoCollections.size();

        mFullGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Load the next page once the user is within 10 photos of the end.
            @Override
            public void onPageSelected(int position) {
                if (hasNextPage(ProfileStyle.this) && !isRequesting(ProfileStyle.this)) {
                    final int threshold = 10;
                    // With 30 photos, selecting position 20 gives 10 and triggers a load, while
                    // position 19 gives 11 and does not.
                    if (mPhotoCollections.size() - position <= threshold) {

                        final ProfileStyle style = ProfileStyle.this;
                        final SwipeRefreshLayout rl = style.mSwipeRefreshLayout;
                        style.requestPhotos();
                        // Marking the style busy keeps further page changes from sending duplicate
                        // requests until onPhotosResult clears the flag.
                        markRequesting(style);
                        rl.setRefreshing(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The first request goes out at bind without the spinner; mIsRequesting is set just after,
        // so page changes wait for its result.
        requestPhotos();

        mIsRequesting = true;
    }

    @OnClick({})
    public void onClick(View view) {
    }

    public final void requestPhotos() {
        // Each call builds a new RequestApi for GET_PHOTOS with the current mSkip and user id;
        // nothing is returned here.
        RequestApi api = new RequestApi<>(mActivity, GetPhotosRequest.API, GetPhotosResult.class, new CollectionResultRouter(this, 3));
        api.assignRequestForm(new GetPhotosRequest(mSkip).setUserId(mUserId));
        api.setMakeUpCallback(new MultiplexAdapter(12));
        api.loadForReqCode(ReqCode.GET_PHOTOS);
    }
}
