/*
 * Shows every cell of one city guide layout in a paged list. It reads the city id, layout id and
 * title from the launching intent. loadLayout requests one page at an offset and fills the adapter
 * from the callback. Scrolling to the bottom requests the next page when the server says one
 * exists. mIsRequesting stops overlapping requests. It is set from each call's return value and
 * cleared by the callbacks, and the static accessors expose this state to other code.
 */
package com.talraria.app.feature.explore.guide.more;

import app.threading.DeletePoiTransaction;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.explore.guide.tag.CityGuideTag;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.CityGuideMoreRequest;

import java.util.List;

public class CityGuideMoreActivity extends CommonActivity implements View.OnClickListener {

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable _DIVIDE_LINE;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CityGuideLayoutMoreAdapter mAdapter;
    private String mLayoutId;
    private String mCityId;
    private boolean mDataNext;
    private boolean mIsRequesting;

    /**
     * Puts the adapter back into LOADING mode, which drops the cells so the next offset is 0. It
     * then requests the first page again and hides the refresh spinner.
     */
    public static void reload(CityGuideMoreActivity activity) {
        activity.mAdapter.setType(CityGuideLayoutMoreAdapter.Type.LOADING);
        activity.mIsRequesting = activity.loadLayout(activity.mCityId, activity.mLayoutId);
        activity.mSwipeRefreshLayout.setRefreshing(false);
    }

    public static CityGuideLayoutMoreAdapter getAdapter(CityGuideMoreActivity activity) {
        return activity.mAdapter;
    }

    public static String getCityId(CityGuideMoreActivity activity) {
        return activity.mCityId;
    }

    public static boolean isDataNext(CityGuideMoreActivity activity) {
        return activity.mDataNext;
    }

    public static boolean isRequesting(CityGuideMoreActivity activity) {
        return activity.mIsRequesting;
    }

    public static String getLayoutId(CityGuideMoreActivity activity) {
        return activity.mLayoutId;
    }

    public static void setDataNext(CityGuideMoreActivity activity, boolean dataNext) {
        activity.mDataNext = dataNext;
    }

    public static void setRequesting(CityGuideMoreActivity activity, boolean requesting) {
        activity.mIsRequesting = requesting;
    }

    /**
     * Returns false without a request if either id is empty. Otherwise it returns whatever PoiBank
     * reports for queuing the request. The offset is the number of listed cells only in ITEM mode:
     * 20 cells give offset=20, while the loading or empty row gives 0.
     */
    public final boolean loadLayout(String cityId, String layoutId) {
        boolean hasData = !TextUtils.isEmpty(layoutId) && !TextUtils.isEmpty(cityId);
        if (hasData) {
            PoiBank.Builder builder = new PoiBank.Builder()
                    .setContext(this)
                    // The page starts after the cells already listed; the loading row counts none.
                    .setUrl(String.format("cities/%1$s/layouts/%2$s?offset=%3$s", cityId, layoutId,
                            mAdapter.getItemViewType(0) == CityGuideLayoutMoreAdapter.Type.ITEM ? mAdapter.getItemCount() : 0))
                    .setClass(CityGuideMoreRequest.CityGuideMoreResult.class)
                    .setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback() {
                        @Override
                        public void onGetError(Context context, String url) {
                            // On error, the request flag is cleared and the spinner hidden in one
                            // step, so scrolling can trigger another attempt.
                            mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
                        }

                        @Override
                        public void onGetPoi(Context context, String url, Result result, PoiBank.BaseRequest listener) {
                            // Results of any other type are ignored, which leaves mIsRequesting
                            // set.
                            if (result instanceof CityGuideMoreRequest.CityGuideMoreResult) {
                                CityGuideMoreRequest.CityGuideMoreResult data = (CityGuideMoreRequest.CityGuideMoreResult) result;

                                List<DiscoverLayoutCell> cellList = data.data();

                                CityGuideLayoutMoreAdapter adapter = getAdapter(CityGuideMoreActivity.this);
                                // Leaves the placeholder mode before appending, so the page is not
                                // hidden behind the single loading or empty row.
                                adapter.setType(CityGuideLayoutMoreAdapter.Type.ITEM);
                                adapter.appendData(cellList);

                                mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
                                // Stores whether the server reports another page. Later scroll
                                // events read this flag before they request more.
                                setDataNext(CityGuideMoreActivity.this, data.dataNext());
                            }
                        }
                    });
            hasData = PoiBank.instance().request(builder);
        }
        return hasData;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.guideLayoutItem) {
            Intent actionIntent = ((CityGuideTag) view.getTag()).getActionIntent(this);
            if(actionIntent != null) {
                startActivity(actionIntent);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_guide_more);
        makeStatusTransparentX(R.color.white, true);

        // The intent keys are the constants at the end of the class. A missing id makes loadLayout
        // skip the request.
        String layoutId = getIntent().getStringExtra(LAYOUT_ID);
        String cityId = getIntent().getStringExtra(CITY_ID);
        String title = getIntent().getStringExtra(LAYOUT_TITLE);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        mLayoutId = layoutId;
        mCityId = cityId;

        // Pull-to-refresh is handled by a DeletePoiTransaction built from this activity and the
        // value 23.
        mSwipeRefreshLayout.setOnRefreshListener(new DeletePoiTransaction(this, 23));
        CityGuideLayoutMoreAdapter itemAdapter = new CityGuideLayoutMoreAdapter(this, this);
        // LOADING is set before the adapter is attached, so the list first shows the loading row
        // and the first page is requested at offset 0.
        itemAdapter.setType(CityGuideLayoutMoreAdapter.Type.LOADING);
        mAdapter = itemAdapter;

        mRecyclerView.setAdapter(itemAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(_DIVIDE_LINE);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Fires at the bottom of the list only when no request is running and the server
            // reported more data. The new request's result drives both the flag and the spinner.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Request the next page once the list cannot scroll any further down.
                if (!isRequesting(CityGuideMoreActivity.this)
                        && CityGuideMoreActivity.this.isDataNext(CityGuideMoreActivity.this)
                        && !recyclerView.canScrollVertically(1)) {
                    mIsRequesting = loadLayout(getCityId(CityGuideMoreActivity.this), getLayoutId(CityGuideMoreActivity.this));
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                }
            }
        });
        ((TextView) $(R.id.toolbarTitle)).setText(title);

        // The first page is requested only after the adapter, the decoration and the scroll
        // listener are all set up.
        mIsRequesting = loadLayout(cityId, layoutId);
    }

    /**
     * Intent extra keys. Callers that start this activity put the layout id, title and city id
     * under these names.
     */
    public static final String LAYOUT_ID = "_LAYOUT_ID";
    public static final String LAYOUT_TITLE = "_LAYOUT_TITLE";
    public static final String CITY_ID = "_CITY_ID";
}
