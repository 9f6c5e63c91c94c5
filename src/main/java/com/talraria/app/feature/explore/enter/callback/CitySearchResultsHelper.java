/*
 * Builds and keeps the rows of a RecyclerView: city entries made from the Data passed in, followed
 * by history entries read as JSON from SharedPreferences. Histories are also keyed by name() in
 * mCompareKey, so a selected entry is appended only once and otherwise just has its time
 * refreshed; saveHistories sorts a list and writes it back under mStockName. Selecting a row may
 * send a PoiBank selection request, records the history, posts a DispatchTask, can add a prefer_id
 * query pair, then informs the AutocompleteV2Callback. Removing a row drops it from the adapter,
 * the histories, the combined list and the key map.
 */
package com.talraria.app.feature.explore.enter.callback;

import androidx.core.content.ContextCompat;

import logging.AppLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.SelectionRequest;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIV2;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CitySearchResultsHelper implements OnPoiTagListener
{
    /**
     * Loaded sorted by mComparator and capped at MAX_TAG_SIZE; every new name selected later is
     * appended.
     */
    private List<AutoCompleteV2> mHistories;
    private PoiRecordsAdapter mPoiRecordsAdapter;
    private AutocompleteV2Callback mCallback;
    private HistoryComparator mComparator;
    private String mStockName;
    private RecyclerView mDependOnView;
    /**
     * mCities holds the constructor's cities; mOriginalCitiesAndHistories is cities then histories
     * as first shown.
     */
    private List<AutoCompleteV2> mCities, mOriginalCitiesAndHistories;
    /**
     * Maps name() to its history entry; holds the same objects as mHistories after loading.
     */
    private Map<String, AutoCompleteV2> mCompareKey;
    private String mQuery;
    Context mContext;

    public interface AutocompleteV2Callback
    {
        void onAutocompleteSelected(Context context, AutoCompleteV2 autoCompleteV2);
    }

    /**
     * Key prefix for stored histories; mStockName appends "+" and the tag type, giving one key per
     * type.
     */
    static final String STOCKS_NAME = CitySearchResultsHelper.class.getName() + "_3";
    /**
     * Most history entries kept when reading from preferences.
     */
    static final int MAX_TAG_SIZE = 6;

    public @interface TagTitle
    {
        int HOT = R.string._hot;
    }

    public CitySearchResultsHelper(RecyclerView dependOnView, int topTagType, String query, ArrayList<Data> cities, AutocompleteV2Callback callback)
    {
        mCompareKey = new HashMap<>();
        mComparator = new HistoryComparator();

        // Any value other than 2 becomes 1, so only two history keys can exist.
        switch (topTagType)
        {
            case 2:
                topTagType = 2;
                break;
            default:
                topTagType = 1;
                break;
        }

        mContext = dependOnView.getContext();
        mQuery = query;
        mHistories = new ArrayList<>();
        mStockName = STOCKS_NAME + "+" + topTagType;

        // The preferences file is named by the runtime class name, the same name saveHistories
        // writes to.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);

        String historyJson = sharedPreferences.getString(mStockName, "");

        if (!TextUtils.isEmpty(historyJson))
        {
            // Stays null when parsing fails, so a corrupt value is logged and no histories load.
            List<AutoCompleteV2> history = null;
            try
            {
                Type listType = new TypeToken<List<AutoCompleteV2>>(){}.getType();
                history = (List<AutoCompleteV2>) Result.GSON.fromJson(historyJson, listType);
            }
            catch (JsonSyntaxException e)
            {
                e.printStackTrace();

                AppLogger.getInstance().recordException(e);
                AppLogger.getInstance().log(historyJson);
            }

            if (history != null)
            {
                // Sorting happens before the cut, so the kept entries are the first six by the
                // comparator; e.g. nine stored entries leave positions 0 to 5.
                Collections.sort(history, mComparator);
                mHistories.clear();

                // Keep only the most recent histories
                if (history.size() >= MAX_TAG_SIZE)
                    history = history.subList(0, MAX_TAG_SIZE);

                mHistories.addAll(history);

                // These are the same objects placed in mHistories, so the flags set here show in
                // both.
                Iterator<AutoCompleteV2> iterator = history.iterator();

                while (iterator.hasNext())
                {
                    AutoCompleteV2 autoCompleteV2 = iterator.next();
                    autoCompleteV2.setHistory(true);
                    autoCompleteV2.createDisplayTxt();
                    // A later entry with a repeated name replaces the earlier one in the map,
                    // while mHistories keeps both.
                    mCompareKey.put(autoCompleteV2.name(), autoCompleteV2);
                }
            }
        }

        mCallback = callback;

        mDependOnView = dependOnView;

        Drawable divider = ContextCompat.getDrawable(mContext, R.drawable.divider_line_ccccccc_padding_16);

        // The divider is added only when the drawable resolves; 1 is
        // DividerItemDecoration.VERTICAL.
        if (divider != null)
        {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, 1);
            dividerItemDecoration.setDrawable(divider);
            mDependOnView.addItemDecoration(dividerItemDecoration);
        }

        mCities = new ArrayList<>();
        AutoCompleteV2 autoCompleteV2;

        if (cities != null)
        {
            for (int i = 0; i < cities.size(); i++)
            {
                // Each city is wrapped together with the query current at construction.
                autoCompleteV2 = new AutoCompleteV2(mQuery, cities.get(i));
                autoCompleteV2.createDisplayTxt();
                mCities.add(autoCompleteV2);
            }
        }

        // Cities come first and histories after them in the initial rows.
        mOriginalCitiesAndHistories = new ArrayList<>(mCities);
        mOriginalCitiesAndHistories.addAll(mHistories);
        mPoiRecordsAdapter = new PoiRecordsAdapter(mContext, this);
        mPoiRecordsAdapter.setData(mOriginalCitiesAndHistories);
        mDependOnView.setAdapter(mPoiRecordsAdapter);
    }

    /**
     * Sorts the given list in place before writing it as JSON; apply() stores the value
     * asynchronously.
     */
    public static void saveHistories(CitySearchResultsHelper helper, List histories)
    {
        Collections.sort(histories, helper.mComparator);
        String json = Result.GSON.toJson(histories);
        helper.mContext.getSharedPreferences(helper.getClass().getName(), Context.MODE_PRIVATE).edit()
                .putString(helper.mStockName, json)
                .apply();
    }

    /**
     * With onlyHistory the histories are shown only if the adapter is empty; otherwise the current
     * histories go to a DispatchTask on a new thread.
     */
    public final void updateList(boolean onlyHistory)
    {
        if (mHistories.isEmpty() && onlyHistory)
            return;
        if (onlyHistory)
        {
            if (mPoiRecordsAdapter.getItemCount() == 0)
            {
                mPoiRecordsAdapter.appendData(mHistories);
            }
            return;
        }

        List<AutoCompleteV2> histories = mHistories;

        synchronized (this)
        {
            if (histories == null)
                return;
            Util.postOnNewThread("", new DispatchTask(this, histories, 1));
        }
    }

    public final List getOriginalCitiesAndHistories()
    {
        return mOriginalCitiesAndHistories;
    }

    public final PoiRecordsAdapter getPoiRecordsAdapter()
    {
        return mPoiRecordsAdapter;
    }

    /**
     * Unlike mOriginalCitiesAndHistories, this includes histories added since construction.
     */
    public final void restoreCities()
    {
        ArrayList<AutoCompleteV2> destination = new ArrayList<>(mCities);
        destination.addAll(mHistories);
        mPoiRecordsAdapter.setData(destination);
    }

    public final void setQuery(String query)
    {
        mQuery = query;
    }

    @Override
    public void onTagSelected(int fromWhere, AutoCompleteV2 autoCompleteV2)
    {
        if (autoCompleteV2 != null)
        {
            Pattern pattern = CitySearchViewHelper._PATTERN;

            // Entries whose type() is 5 skip the selection request.
            if (autoCompleteV2.type() != 5)
            {
                POIV2.SearchV2Extras extras = autoCompleteV2.extras();
                if (extras != null)
                {
                    Data city = extras.city();

                    Data poi = extras.poi();

                    SelectionRequest selectionRequest = new SelectionRequest();

                    // City ids win over the POI's; when both are null the request goes out with no
                    // ids.
                    if (city != null)
                    {
                        selectionRequest.setCityId(city.cityId())
                                .setCountryId(city.countryId());
                    }
                    else if (poi != null)
                    {
                        selectionRequest.setCityId(poi.cityId());
                    }

                    final PoiBank.Builder builder = new PoiBank.Builder()
                            .setContext(AppParams.getInstance())
                            .setClass(Result.class)
                            .setUrl("v2/autocomplete/selection")
                            .setRequest(selectionRequest);

                    // No callback is set, so the answer to this request is not used here.
                    PoiBank.instance().request(builder);
                }
            }

            // Fresh results remember the current query; history entries keep the text they were
            // saved with.
            if (!autoCompleteV2.isHistory())
            {
                autoCompleteV2.setQueryText(mQuery);
            }

            String uuid = autoCompleteV2.name();

            // Only a new name is appended to mHistories. A repeated selection refreshes the time
            // of the stored entry.
            if (!mCompareKey.containsKey(uuid))
            {
                mHistories.add(autoCompleteV2);
                mCompareKey.put(uuid, autoCompleteV2);
            }

            // When the map holds a different object under the same name, this refreshes both it
            // and the selected one.
            autoCompleteV2.refreshUpdatedTime();
            mCompareKey.get(uuid)
                .refreshUpdatedTime();

            updateList(false);

            // For fromWhere 1 the first shown row's preferId is appended to the selected entry's
            // action query; this runs after the DispatchTask is posted.
            if (fromWhere == 1)
            {
                List<AutoCompleteV2> items = mPoiRecordsAdapter.data();

                // An empty list is treated like null so items.get(0) is only reached with at least
                // one row.
                if (items != null && items.isEmpty())
                {
                    items = null;
                }

                if (items != null)
                {
                    AutoCompleteV2 firstItem = items.get(0);

                    if (firstItem != null)
                    {
                        String preferId = firstItem.preferId();

                        if (!TextUtils.isEmpty(preferId))
                        {
                            DiscoverSuggestionsResult.Extra action = autoCompleteV2.action();

                            DiscoverSuggestionsResult.Api api = action == null ? null : action.api();

                            List<DiscoverSuggestionsResult.KeyValue> query = api == null ? null : api.query();

                            if (query != null)
                                query.add(new DiscoverSuggestionsResult.KeyValue("prefer_id", preferId));
                        }
                    }
                }
            }

            // The callback runs last, after the history is updated.
            AutocompleteV2Callback callback = mCallback;

            if (callback != null)
            {
                callback.onAutocompleteSelected(mContext, autoCompleteV2);
            }
        }
    }

    @Override
    public void onTagRemoved(int fromWhere, AutoCompleteV2 autoCompleteV2)
    {
        // fromWhere is used here as the adapter position of the row to remove.
        mPoiRecordsAdapter.removeItem(fromWhere);
        mHistories.remove(autoCompleteV2);
        // Removed by equals, so the entry leaves the initial row snapshot too.
        mOriginalCitiesAndHistories.remove(autoCompleteV2);
        mCompareKey.remove(autoCompleteV2.name());
        updateList(false);

        if (mPoiRecordsAdapter.getItemCount() == 0)
        {
            updateList(false);
        }
    }
}
