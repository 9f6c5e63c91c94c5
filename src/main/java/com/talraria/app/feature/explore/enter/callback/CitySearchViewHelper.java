/*
 * Keeps a city search box, its result list and a default item that carries the typed query in
 * step. Each text change trims the query, rebuilds the default item with applySearchQuery, puts it
 * at the top of the last list and schedules a debounced call to the query listener. showResults
 * later merges the returned items, the default item and the helper's own cities and histories into
 * the adapter. Submitting from the keyboard picks the first row and hands it to the results
 * helper. The shared state is mQuery, mLastData and two one-shot flags, and no list is updated
 * until setSearchResultsHelper supplies a helper.
 */
package com.talraria.app.feature.explore.enter.callback;

import app.threading.DeletePoiTransaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView.OnQueryTextListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CitySearchViewHelper {

    /**
     * Filled from resources by CitySearchViewHelper_ViewBinding when the constructor calls
     * ButterKnife.bind.
     */
    @BindDrawable(R.drawable.ic_autocomplete)
    Drawable _AUTOCOMPLETE;
    @BindDrawable(R.drawable.ic_action_search)
    Drawable _SEARCH;

    /**
     * Debounce(0) gives a 150 ms delay, and the constructor points its listener and context at
     * this helper's own.
     */
    private final Debounce mDebounce = new Debounce(0);
    private Context context;
    private int mAskType;
    private CitySearchView mSearchView;
    private History mLastTypeHistory;
    private OnQueryTextListener mQueryTextListener;
    /**
     * When true, neither onQueryTextChange nor showResults adds the default item.
     */
    private boolean mIsIgnoredUserInput;
    /**
     * Rows last shown or built from text changes; null after reset or an empty query.
     */
    private List<AutoCompleteV2> mLastData;
    private String mQuery;
    private boolean mIsRequesting;
    private CitySearchResultsHelper mSearchResultsHelper;
    private AutoCompleteV2 mDefaultAutoCompleteV2;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by submitQuery so that the text change following a submit skips one debounced request.
     */
    private boolean mIsIgnoreAutoCompletedOnce;

    /**
     * Any punctuation character lets input through while the view is locked.
     */
    static final Pattern _PATTERN = Pattern.compile("[\\p{Punct}]");
    static final String REGEX = "[\n\r]";

    /**
     * The default item must exist before applySearchQuery reaches into its action and api, so
     * initDefaultAutoComplete runs first.
     */
    public CitySearchViewHelper(OffLineActivity activity, int askType, CitySearchView searchView, String query, OnQueryTextListener queryTextListener) {
        context = activity;
        this.mAskType = askType;
        ButterKnife.bind(this, activity);
        this.mSearchView = searchView;
        mQueryTextListener = queryTextListener;
        mDebounce.mListener = mQueryTextListener;
        mDebounce.context = activity;
        mQuery = query;

        initDefaultAutoComplete();
        applySearchQuery(mDefaultAutoCompleteV2, mAskType, mQuery);
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchView.setOnTextChanged(new DeletePoiTransaction(this, 22));
        mSearchView.setOnEditorActionListener(new SearchEditorActionListener(this, activity));
    }

    public static void onQueryTextChange(CitySearchViewHelper target, String query) {
        CharSequence newText = query == null ? "" : query.toString();
        // While the view is locked, text with no punctuation character is ignored entirely, and no
        // state or list changes.
        if (target.mSearchView.mIsLocked
                && !CitySearchViewHelper._PATTERN.matcher(newText).find()) {
            return;
        }

        if (!TextUtils.isEmpty(query)) {
            query = query.replaceAll(CitySearchViewHelper.REGEX, " ");
        }
        // Example: " Paris\n" becomes " Paris " above and then "Paris" here.
        target.mQuery = query == null ? null : query.toString().trim();

        boolean isRequesting = false;
        if (target.mQueryTextListener != null) {
            final boolean isEmpty = TextUtils.isEmpty(target.mQuery);
            final boolean isHasResults = target.mSearchResultsHelper != null;

            // An empty query clears the adapter and restores the helper's cities instead of
            // listing anything.
            if (isEmpty) {
                target.reset();
                target.mLastData = null;
            } else {

                // Copying keeps the helper's list, set by setSearchResultsHelper, from changing on
                // the insert below; data and mLastData are then the same list, so the adapter
                // receives the default item too.
                final List<AutoCompleteV2> data = new ArrayList<>();
                if (target.mLastData != null) {
                    data.addAll(target.mLastData);
                }
                target.mLastData = data;

                applySearchQuery(target.mDefaultAutoCompleteV2
                        , target.mAskType
                        , target.mQuery);

                if (!target.mIsIgnoredUserInput) {
                    // A one-character query such as "P" gets no default row; "Pa" puts it at index
                    // 0 once, and contains stops a second insert on later keystrokes.
                    if (target.mQuery.length() > 1
                            && !target.mLastData.contains(target.mDefaultAutoCompleteV2)) {
                        target.mLastData.add(0, target.mDefaultAutoCompleteV2);
                    }
                }

                if (isHasResults) {
                    target.mSearchResultsHelper.getPoiRecordsAdapter().setData(data);
                }
            }

            if (target.mSwipeRefreshLayout != null) {
                target.mSwipeRefreshLayout.setEnabled(!isEmpty);
            }

            // mIsRequesting becomes postDelayed's result, so it is true only when a request was
            // scheduled; after a submit the flag suppresses exactly this one request.
            isRequesting = !target.mIsIgnoreAutoCompletedOnce ? target.mDebounce.debounce(target.mQuery) : false;
            target.mIsIgnoreAutoCompletedOnce = false;
            if (isHasResults) {
                target.mSearchResultsHelper.setQuery(target.mQuery);
            }
        }
        target.mIsRequesting = isRequesting;
    }

    /**
     * Rewrites the item's request and label in place; a null or empty query leaves it untouched.
     * Ask type 2 sends only city_name, and any other type sends the base query with "3" plus lat
     * and lng keys whose values are null.
     */
    public static void applySearchQuery(AutoCompleteV2 item
            , int mAskType
            , String query) {
        if (!TextUtils.isEmpty(query)) {
            query = query.replaceAll(CitySearchViewHelper.REGEX, " ");
            List<DiscoverSuggestionsResult.KeyValue> list;
            if (mAskType != 2) {
                list = AutoCompleteV2.createBaseQuery(query, String.valueOf(3));
                list.add(new DiscoverSuggestionsResult.KeyValue("lat", null));
                list.add(new DiscoverSuggestionsResult.KeyValue("lng", null));
            } else {
                list = new ArrayList<DiscoverSuggestionsResult.KeyValue>();
                list.add(new DiscoverSuggestionsResult.KeyValue("city_name", query));
            }
            item.action().api().setQuery(list);
            // The name wraps the query in marker tags, and the display text is rebuilt from it.
            item.setName("<TALRARIA_SEARCH>" + query + "</TALRARIA_SEARCH>")
                    .setQueryText(query)
                    .createDisplayTxt();
        }
    }

    /**
     * Drops the cached rows, empties the adapter and brings back the helper's original cities.
     */
    public final void reset() {
        mLastTypeHistory = null;
        mLastData = null;
        if (mSearchResultsHelper != null) {
            mSearchResultsHelper.getPoiRecordsAdapter().clearData();
            mSearchResultsHelper.restoreCities();
        }
    }

    public final void showResults(List<AutoCompleteV2> data) {
        mIsRequesting = false;
        // Results are dropped once the box has lost focus, as after submitQuery clears it, but
        // mIsRequesting is still cleared.
        if (!mSearchView.hasFocus()) return;

        final List<AutoCompleteV2> list = new ArrayList<>();

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }

        if (data != null && !data.isEmpty()) {
            for (int j = 0; j < data.size(); j++) {
                data.get(j).createDisplayTxt();
            }
            list.addAll(data);
        }

        // Example with query "Pa": results [a, b, c] give [a, default, b, c], one result [a] gives
        // [a, default], and none gives [default].
        if (!mIsIgnoredUserInput
                && !TextUtils.isEmpty(mDefaultAutoCompleteV2.name())
                && !TextUtils.isEmpty(mQuery)) {
            if (mQuery.length() > 1) {
                if (list.size() > 1) {
                    list.add(1, mDefaultAutoCompleteV2);
                } else {
                    list.add(mDefaultAutoCompleteV2);
                }
            }
        }

        // mLastData is this same list object, so it also ends up holding the records appended
        // below.
        mLastData = list;
        if (mSearchResultsHelper != null) {
            List<AutoCompleteV2> poiRecords = mSearchResultsHelper.getOriginalCitiesAndHistories();

            // Append the helper's own records after the results
            if (!poiRecords.isEmpty()) {
                list.addAll(poiRecords);
            }

            mSearchResultsHelper.getPoiRecordsAdapter().setData(list);
        }
    }

    public static void submitQuery(CitySearchViewHelper target, OffLineActivity activity, TextView v) {
        Editable editable = v.getEditableText();
        // Trimming comes before the line-break replacement, so "Paris\n" becomes "Paris".
        String query = editable == null ? null : editable.toString().trim().replaceAll(CitySearchViewHelper.REGEX, " ");
        if (!TextUtils.isEmpty(query)) {
            // The cleared focus also makes showResults drop any results that arrive late.
            target.mIsIgnoreAutoCompletedOnce = true;
            target.mSearchView.clearFocus();
            Util.hideKeyboardWithReceiver(activity, target.mSearchView, null);
            if (target.mSearchResultsHelper != null) {
                // Falls back to the default item when the adapter has no rows.
                AutoCompleteV2 firstItem = target.mDefaultAutoCompleteV2;
                List<AutoCompleteV2> list = target.mSearchResultsHelper.getPoiRecordsAdapter().data();
                if (list != null && !list.isEmpty()) {
                    firstItem = list.get(0);
                }

                // Only a default item whose request was never filled gets the submitted query
                // applied before it is selected.
                if (target.mDefaultAutoCompleteV2.equals(firstItem)
                        && firstItem.action() != null
                        && firstItem.action().api() != null
                        && firstItem.action().api().query() == null) {
                    target.mQuery = query;
                    target.mSearchResultsHelper.setQuery(query);
                    applySearchQuery(firstItem, target.mAskType, target.mQuery);
                }
                Result.GSON.toJson(firstItem);
                target.mSearchResultsHelper.onTagSelected(0, firstItem);
            }
        }
    }

    /**
     * Ask type 2 builds the default item from 2 itself, and every other type uses 5; each call
     * replaces it with a fresh action and api.
     */
    public final void initDefaultAutoComplete() {
        DiscoverSuggestionsResult.Extra extra = new DiscoverSuggestionsResult.Extra(new DiscoverSuggestionsResult.Api());
        if (mAskType != 2) mDefaultAutoCompleteV2 = new AutoCompleteV2(5).setAction(extra);
        else mDefaultAutoCompleteV2 = new AutoCompleteV2(mAskType).setAction(extra);
    }

    public final void resetIgnoredUserInput() {
        mIsIgnoredUserInput = false;
    }

    public final void setSearchResultsHelper(CitySearchResultsHelper searchResultsHelper) {
        this.mSearchResultsHelper = searchResultsHelper;
        // mLastData starts as the helper's original cities and histories, or null without a
        // helper.
        mLastData = mSearchResultsHelper == null ? null : mSearchResultsHelper.getOriginalCitiesAndHistories();
    }

    public final void setSwipeRefreshLayout(SwipeRefreshLayout l) {
        mSwipeRefreshLayout = l;
    }
}
