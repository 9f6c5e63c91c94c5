/*
 * Full-screen search for a city or place. It reads its mode, keyword and hints from the launching
 * intent, fills the search box, and builds helpers that show either the city list or autocomplete
 * results. Typing sends autocomplete requests through PoiBank after cancelling earlier ones, and
 * only the answer to the latest request is shown. A lock flag tracks an outstanding request and
 * drives the loading indicators. Pausing the screen finishes the activity.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchView.OnQueryTextListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.enter.callback.CitySearchResultsHelper;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;
import com.talraria.app.feature.explore.enter.callback.CitySearchViewHelper;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.request.AutoCompleteRequest;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PoiCitySuggestionActivity extends OffLineActivity implements View.OnClickListener {

    public static final String HINTS = "HINTS";
    /**
     * The fully qualified name of ResultType, used as a key.
     */
    public static final String TYPE = ResultType.class.getName();

    public static final String ITEM_TYPE = "itemType";
    public static final String ITEM = "item";
    public static final String SEARCH_QUERY = "searchQuery";
    public static final String KEYWORD = "KEY_WORD";
    public static final String DATA = "data";
    public static final String POI_TYPE = "POI_TYPE";

    public static final String TYPE5 = "type5";
    public static final String TYPE7 = "type7";

    private String mItemType;
    private String mSearchQuery;

    @Deprecated
    public @interface ResultType {
        String AUTOCOMPLETE = "autocomplete";
        String MORE_GEOCODE = "more_geocode";
        String GEOCODE = "geocode";
        String NONE = "NONE";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AskType {
        /**
         * ALL is also the fallback when the intent gives no ask type or gives 0.
         */
        public final static int ALL = 1;
        public final static int CITY = 2;
        @Deprecated
        public final static int HOTEL = 4;
        public final static int PLACE = 3;
        public final static int SEARCH_KEYWORD = 5;
    }

    @BindString(R.string._search_place) String _SEARCH_PLACE;
    @BindString(R.string._set_another_city) String _SET_ANOTHER_CITY;

    @BindColor(R.color.c9b9b9b) int COLOR_9B9B9B;

    @BindView(R.id.clearText) View mClearText;

    @BindView(R.id.cancel)
    RouteLoadingView mCancel;
    @BindView(R.id.progress1)
    RouteLoadingView mProgress;
    @BindView(R.id.searchCity)
    CitySearchView mSearchView;
    @BindView(R.id.tagGroup)
    RecyclerView mTagsView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;

    private CitySearchViewHelper mSearchViewHelper;
    private CitySearchResultsHelper mSearchResultsHelper;

    /**
     * The latest request sent; responses to any other request are dropped.
     */
    private PoiBank.BaseRequest mLastAutocompleteRequest;
    @Deprecated
    private int mAskType;
    /**
     * True while an autocomplete request is outstanding. It is set from the return value of
     * requestAutocomplete and cleared when that request's result arrives.
     */
    private boolean mIsLocked;

    @OnClick({R.id.clearText, R.id.cancel})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearText: {
                // Empties the box, hides the clear button with a 150 ms fade and puts the city
                // list back, then resets the search helper.
                mSearchView.getEditableText().clear();
                mSearchView.clearComposingText();
                Util.fadeView(v, false, 150L);

                mSearchResultsHelper.restoreCities();
                mSearchViewHelper.reset();
                break;
            }
            case R.id.cancel: {
                onBackPressed();
                break;
            }
        }
    }

    OnQueryTextListener mQueryTextListener = new OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // Changes are ignored while the window lacks focus. A query of only spaces counts as
            // empty: it restores the city list instead of searching, and the clear button fades
            // out.
            if (hasWindowFocus()) {
                boolean hasFocus = !TextUtils.isEmpty(query) && query.trim().length() != 0;
                if (hasFocus) {
                    // The boolean returned for the request becomes the lock flag and shows or
                    // hides both loading indicators.
                    mIsLocked = requestAutocomplete(query);
                    mCancel.setLoading(mIsLocked);
                    mProgress.setLoading(mIsLocked);
                } else {
                    mSearchResultsHelper.restoreCities();
                }
                Util.fadeView(mClearText, hasFocus, 150L);
            }
            return false;
        } };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pois_suggestion);

        mItemType = getIntent().getStringExtra(ITEM_TYPE);
        // Missing or empty extras fall back to the "city" item type, AskType.ALL and an empty
        // keyword.
        mItemType = TextUtils.isEmpty(mItemType) ? "city" : mItemType;

        // The ask type is read from the ITEM extra.
        mAskType = getIntent().getIntExtra(ITEM, 0);
        mAskType = mAskType == 0 ? AskType.ALL : mAskType;

        mSearchQuery = getIntent().getStringExtra(SEARCH_QUERY);

        String keyword = getIntent().getStringExtra(KEYWORD);
        keyword = TextUtils.isEmpty(keyword) ? "" : keyword;

        mSearchView.clearComposingText();
        mSearchView.getEditableText().append(keyword);
        mSearchView.setSelection(keyword.length());

        // Searches for an empty keyword as well as any non-blank one; only a keyword made solely
        // of whitespace skips the request. The return value is not kept, so the lock flag stays
        // unset here.
        if (TextUtils.isEmpty(keyword) || keyword.trim().length() != 0) {
            requestAutocomplete(keyword);
        }

        // The clear button shows for any non-empty keyword, whitespace included.
        Util.fadeView(mClearText, !TextUtils.isEmpty(keyword), 150L);

        makeStatusTransparent(true);

        mSwipeRefreshLayout.setEnabled(false);

        PoiEnterCallbacks callbacks = new PoiEnterCallbacks(this);

        String hint = _SEARCH_PLACE;

        // Only the CITY ask type gets the other hint text.
        if (mAskType == AskType.CITY) {
            hint = _SET_ANOTHER_CITY;
        }

        mSearchView.setHint(hint);
        ArrayList hints = getIntent().getParcelableArrayListExtra(HINTS);

        // Both helpers are built after the keyword is in the box and share the same ask type and
        // keyword. The view helper is then linked to the results helper and the refresh layout.
        mSearchResultsHelper = new CitySearchResultsHelper(
                mTagsView,
                mAskType,
                keyword,
                hints,
                callbacks);

        CitySearchViewHelper searchViewHelper = new CitySearchViewHelper(this, mAskType, mSearchView, keyword, mQueryTextListener);
        searchViewHelper.setSwipeRefreshLayout(mSwipeRefreshLayout);
        searchViewHelper.setSearchResultsHelper(mSearchResultsHelper);
        mSearchViewHelper = searchViewHelper;

        mSearchView.requestFocus();
        Util.showKeyboard(this, getCurrentFocus());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause ends the screen, so it never resumes with its old state.
        finish();
    }

    public boolean requestAutocomplete(String query) {

        // Cancels requests made with this activity as context before sending the new one.
        PoiBank.instance().cancel(this);

        // Stored before sending, so the callback can tell this request from older ones by
        // equality.
        PoiBank.BaseRequest request = mLastAutocompleteRequest = new AutoCompleteRequest(mItemType, mSearchQuery).setQ(query);

        PoiBank.PoiBankQueryCallback poiBankQueryCallback = new PoiBank.PoiBankQueryCallback() {
            @Override
            public void onGetPoi(Context context, String url, Result result, PoiBank.BaseRequest req) {
                // Results of another type, or for an older request, are ignored, so a slow reply
                // cannot replace newer results.
                if (result instanceof AutoCompleteV2 && req.equals(getLastAutocompleteRequest(PoiCitySuggestionActivity.this))) {
                    List<AutoCompleteV2> data = ((AutoCompleteV2) result).data();

                    getSearchViewHelper(PoiCitySuggestionActivity.this).showResults(data);

                    setLocked(PoiCitySuggestionActivity.this, false);
                    mCancel.setLoading(false);
                    // The lock was cleared just above, so this hides the progress indicator as
                    // well.
                    mProgress.setLoading(isLocked(PoiCitySuggestionActivity.this));
                }
            }

            @Override
            public void onGetError(Context context, String error) {
                // Errors go to PoiBankQueries; the lock flag and loading indicators are left as
                // they were.
                PoiBankQueries.query(this, context, error);
            }
        };

        PoiBank.Builder builder = new PoiBank.Builder<>().setContext(this)
                .setRequest(request).setUrl("v2/autocomplete").setClass(AutoCompleteV2.class).setSeconds(180).setPoiBankQueryCallback(poiBankQueryCallback);

        // This boolean is what onQueryTextChange stores as the lock flag.
        return PoiBank.instance().request(builder);
    }

    /**
     * These static accessors take the activity explicitly, and the autocomplete callback reads and
     * updates state through them.
     */
    public static boolean isLocked(PoiCitySuggestionActivity activity) { return activity.mIsLocked; }

    public static PoiBank.BaseRequest getLastAutocompleteRequest(PoiCitySuggestionActivity activity) { return activity.mLastAutocompleteRequest; }

    public static CitySearchResultsHelper getSearchResultsHelper(PoiCitySuggestionActivity activity) { return activity.mSearchResultsHelper; }

    public static CitySearchViewHelper getSearchViewHelper(PoiCitySuggestionActivity activity) { return activity.mSearchViewHelper; }

    public static void setLocked(PoiCitySuggestionActivity activity, boolean locked) { activity.mIsLocked = locked; }

    @Override
    public void notifyNetworkStatus(int status, int previousStatus) {

    }
}
