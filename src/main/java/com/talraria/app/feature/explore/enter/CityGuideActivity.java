/*
 * Screen that shows a city guide. It reads the city id and name from the intent, requests
 * "cities/<id>/overview" through PoiBank, flattens the result into rows for CityGuideAdapter, and
 * routes row clicks by view id. mRequesting blocks overlapping requests. Swipe-to-refresh stays
 * disabled while a load runs and is turned back on after every success, empty result or error, so
 * pulling down calls requestGuide again.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.explore.enter.cityguide.CityGuideAdapter;
import com.talraria.app.feature.explore.guide.more.CityGuideMoreActivity;
import com.talraria.app.feature.explore.guide.tag.CityGuideDescriptionTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideFlightCalendarTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLocalInfoItemTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideTag;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.POIGuide;

import java.util.ArrayList;
import java.util.List;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class CityGuideActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Intent extra keys that a caller uses to supply the city id and display name.
     */
    public static final String CITY_ID = "city_guide_city_id";
    public static final String CITY_NAME = "city_guide_city_name";

    private CityGuideAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set just before a request is sent and cleared at the start of both PoiBank callbacks.
     */
    private boolean mRequesting;

    private String mCityId;
    private String mCityName;

    /**
     * Row order is: cover, local info, then the layouts with dividers between them. The
     * description goes before the first "editorial_content" layout, or at the end if there is
     * none. The flight calendar is added last unless a type 1006 layout appeared. Example: layouts
     * [A(1006), B(no cells), C(editorial_content)] give [cover, localInfo, A, divider,
     * description, C], and no flight calendar.
     */
    public final ArrayList<Object> buildContentList(POIGuide result) {
        ArrayList<Object> list = new ArrayList<>();
        POIGuide.GuideData data = result.data();
        // With no data the list is empty, which the caller shows as the no-result state.
        if (data == null) return list;

        POIGuide.GuideCityInfo cityInfo = data.cityInfo();

        POIGuide.GuideDescription description = null;
        if (cityInfo != null) {
            description = cityInfo.description();
            // The city name is written into the result's own description object so its row can
            // display it.
            if (description != null) description.setCityName(mCityName);

            if (cityInfo.cover() != null) list.add(new POIGuide.GuideCover(cityInfo.cover(), mCityName, null));

            List<POIGuide.GuideLocalInfoItem> localItems = cityInfo.localInfo();
            if (localItems != null && !localItems.isEmpty()) list.add(new POIGuide.GuideLocalInfo(localItems));
        }

        List<POIGuide.GuideLayout> layouts = data.layouts();
        int placesSize = layouts == null ? 0 : layouts.size();

        boolean firstLayoutAdded = false;
        boolean flightCalendarOnTop = false;
        for (int x = 0 ; x < placesSize ; ++x) {
            POIGuide.GuideLayout layout = layouts.get(x);
            // Layout type 1006 is added as is, even without cells
            if (layout != null && layout.type() == 1006) {
                list.add(layout);
                // Marks that the guide's separate flight calendar must not be appended at the end.
                flightCalendarOnTop = true;
                // Whether a divider follows depends only on the layout's position in the source
                // list, not on whether later layouts are kept.
                if (x < placesSize - 1) list.add(new POIGuide.GuideLayoutDivide());
                continue;
            }
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = layout == null ? null : layout.data();
            // Null layouts and layouts without cells are skipped, along with their divider.
            if (cells == null || cells.isEmpty()) continue;

            // The description can be inserted only once, before the first editorial layout that
            // has cells.
            if (!firstLayoutAdded && description != null && "editorial_content".equals(layout.id())) {
                list.add(description);
                firstLayoutAdded = true;
            }

            list.add(layout);

            if (x < placesSize - 1) list.add(new POIGuide.GuideLayoutDivide());
        }

        // Fallback: with no matching editorial layout, the description goes after all layouts.
        if (!firstLayoutAdded && description != null) list.add(description);
        if (!flightCalendarOnTop && data.flightCalendar() != null) list.add(data.flightCalendar());

        return list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_guide);
        makeStatusTransparent(true);

        View root = findViewById(R.id.cityGuideRoot);
        // The content is laid out under the transparent bars: the root is padded by their insets.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        // Asks for insets at once so the listener pads the root before the first layout pass.
        root.requestApplyInsets();

        findViewById(R.id.cityGuideBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.actionDone).setOnClickListener(v -> finish());

        mCityId = getIntent().getStringExtra(CITY_ID);
        mCityName = getIntent().getStringExtra(CITY_NAME);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh stays off until the first load ends, so a user cannot start a second
        // request during it.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(() -> requestGuide());

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new CityGuideAdapter(this, this));

        // Starts the first load, which needs the adapter and refresh layout created above.
        requestGuide();
    }

    /**
     * Network status changes are ignored here, and reloading is left to the retry button and
     * pull-to-refresh.
     */
    @Override
    public final void notifyNetworkStatus(int currentStatus, int networkStatus) {
    }

    /**
     * Every branch reads the row holder from the clicked view's tag, so each row must tag its
     * clickable views with a holder of the type cast here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cityGuideRetry) {
            requestGuide();
            return;
        }
        if (id == R.id.flightCalendarButton) {
            CityGuideFlightCalendarTag tag = (CityGuideFlightCalendarTag) view.getTag();
            POIGuide.GuideFlightCalendar calendar = tag.getCalendar();
            // Nothing opens if the calendar, its button or the button's action is missing, or if
            // the action returns no intent.
            Intent intent = calendar == null || calendar.button() == null || calendar.button().action() == null ? null : calendar.button().action().click(this);
            if (intent != null) startActivity(intent);
            return;
        }
        if (id == R.id.discoverItemLike) {
            CityGuideTag tag = (CityGuideTag) view.getTag();
            // Users who are not logged in are sent to log in with request code 194, and the like
            // is not sent.
            if (member() == null) {
                startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), 194);
                return;
            }
            if (tag.getCell() != null) SocialUtil.doLike(this, tag.getCell());
            return;
        }
        if (id == R.id.guideUser) {
            CityGuideTag tag = (CityGuideTag) view.getTag();
            if (tag.getCell() != null) startActivity(SocialUtil.profileIntent(this, tag.getCell().author()));
            return;
        }
        if (id == R.id.guideLayoutItem) {
            CityGuideTag tag = (CityGuideTag) view.getTag();
            Intent intent = tag.getActionIntent(this);
            if (intent != null) startActivity(intent);
            return;
        }
        if (id == R.id.cityLayoutMore) {
            CityGuideLayoutTag tag = (CityGuideLayoutTag) view.getTag();
            POIGuide.GuideLayout layout = tag.getData();

            // The "more" screen gets the layout id and title plus this city's id.
            Intent intent = new Intent(this, CityGuideMoreActivity.class)
                    .putExtra("_LAYOUT_ID", layout.id())
                    .putExtra("_LAYOUT_TITLE", layout.title())
                    .putExtra("_CITY_ID", mCityId);
            startActivity(intent);
            return;
        }
        if (id == R.id.sourceFrom) {
            CityGuideDescriptionTag tag = (CityGuideDescriptionTag) view.getTag();
            POIGuide.GuideDescription description = tag.getDescription();
            POIGuide.GuideSource source = description == null ? null : description.source();
            // Rows without a source link do nothing when tapped.
            if (source == null || TextUtils.isEmpty(source.link())) return;

            Util.openCustomTab(this, source.link());
            return;
        }
        if (id == R.id.localItemInfo) {
            CityGuideLocalInfoItemTag tag = (CityGuideLocalInfoItemTag) view.getTag();
            POIGuide.GuideLocalInfoItem item = tag.getLocalInfo();
            POIGuide.GuideSource source = item == null ? null : item.source();
            if (source == null || TextUtils.isEmpty(source.link())) return;

            Util.openCustomTab(this, source.link());
        }
    }

    public final void requestGuide() {
        // Ignores calls while a request is running, including pulls to refresh.
        if (mRequesting) return;

        // Without a city id no request is made, and the empty state appears with refresh enabled.
        if (TextUtils.isEmpty(mCityId)) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
            mAdapter.showEmpty(getString(R.string._no_result));
            return;
        }

        mRequesting = true;
        mSwipeRefreshLayout.setEnabled(false);
        // The swipe spinner is cleared because the adapter's own loading state replaces it.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.showLoading();

        // For city id "42" the url becomes "cities/42/overview".
        PoiBank.Builder<POIGuide> builder = new PoiBank.Builder<POIGuide>()
                .setContext(this)
                .setUrl(String.format("cities/%1$s/overview", mCityId))
                .setClass(POIGuide.class)
                .setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback() {

                    @Override
                    public void onGetPoi(Context context, String requestId, Result result, PoiBank.BaseRequest h) {
                        mRequesting = false;

                        // A result that is not a POIGuide or is not OK shows the same no-result
                        // state as an empty guide.
                        if (result instanceof POIGuide && result.isOK()) {
                            ArrayList<Object> list = buildContentList((POIGuide) result);
                            if (list.size() > 0) {
                                finishRefreshWith(() -> {
                                    mSwipeRefreshLayout.setEnabled(true);
                                    mAdapter.showContent(list);
                                });
                            } else {
                                finishRefreshWith(() -> {
                                    mSwipeRefreshLayout.setEnabled(true);
                                    mAdapter.showEmpty(getString(R.string._no_result));
                                });
                            }
                        } else {
                            finishRefreshWith(() -> {
                                mSwipeRefreshLayout.setEnabled(true);
                                mAdapter.showEmpty(getString(R.string._no_result));
                            });
                        }
                    }

                    @Override
                    public void onGetError(Context context, String errorMsg) {
                        mRequesting = false;
                        // A blank error message falls back to the no-result text.
                        final String message = TextUtils.isEmpty(errorMsg) ? getString(R.string._no_result) : errorMsg;
                        finishRefreshWith(() -> {
                            mSwipeRefreshLayout.setEnabled(true);
                            mAdapter.showEmpty(message);
                        });
                    }
                });

        PoiBank.instance().request(builder);
    }

    /**
     * Stops the swipe spinner before running the given UI update, so every outcome ends with the
     * spinner off.
     */
    public final void finishRefreshWith(Runnable callBack) {
        mSwipeRefreshLayout.setRefreshing(false);
        callBack.run();
    }
}
