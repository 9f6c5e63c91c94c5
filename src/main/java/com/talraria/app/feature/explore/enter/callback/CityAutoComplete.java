/*
 * Turns search-box text into autocomplete requests and hands the answers to an
 * OnCityAutoCompleteListener. The public onQueryTextChange stores each text in mQuery and passes
 * non-empty text to a Debounce, whose listener is the inner mDelegateQueryListener. That listener
 * drops text that is blank or no longer equals mQuery, then sends a PoiBank request to
 * "v2/autocomplete" and keeps it in mLastAutocompleteRequest. Its callbacks act only while their
 * request still equals that field, so an answer to an older query is ignored. A matching success
 * is handed to a HistoryLoadTask on a new thread.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView.OnQueryTextListener;

import com.talraria.app.feature.discover.DiscoverSearchActivity;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.AutoCompleteRequest;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.util.ArrayList;

public class CityAutoComplete implements OnQueryTextListener
{
    /**
     * Wired in the constructor with mDelegateQueryListener as its listener; onQueryTextChange
     * hands it every non-empty query.
     */
    private final Debounce mDebounce;

    /**
     * Newest text from the search box, set before debouncing so the delegate can compare against
     * it.
     */
    private String mQuery;
    private Context mContext;
    private OnCityAutoCompleteListener mQueryListener;
    /**
     * Request whose answer is still wanted; each delegate call clears it first, so callbacks for
     * any other request are ignored.
     */
    private PoiBank.QueryRequest mLastAutocompleteRequest;
    private int mMaxResult;

    private final OnQueryTextListener mDelegateQueryListener = new OnQueryTextListener()
    {
        @Override
        public final boolean onQueryTextChange(String newText)
        {
            // Cleared before any check, so a request already in flight is dropped even when the
            // text is rejected below.
            mLastAutocompleteRequest = null;

            if (mQueryListener == null)
                return false;

            // Only the latest non-blank query is sent to the server
            if (TextUtils.isEmpty(newText) || !newText.equals(mQuery) || newText.trim().length() == 0)
            {
                // Example: mQuery is "tai" and the delegate receives "ta"; the texts differ, so
                // the list is cleared with null and loading is turned off.
                showResults(null);
                return false;
            }

            final PoiBank.QueryRequest autocompleteRequest = new AutoCompleteRequest(2).setQ(newText);

            final PoiBank.PoiBankQueryCallback poiBankQueryCallback = new PoiBank.PoiBankQueryCallback() {

                @Override
                public final void onGetError(Context context, String reason)
                {
                    // An error for a superseded request is ignored; otherwise the list is cleared
                    // and loading stops.
                    if (mQueryListener == null || !autocompleteRequest.equals(mLastAutocompleteRequest))
                        return;

                    mQueryListener.showCityResults(context, null);
                    mQueryListener.showLoading(false);
                }

                @Override
                public final void onGetPoi(Context context, String reason, Result response, PoiBank.BaseRequest request)
                {
                    // Ignore responses of outdated requests
                    if (!(response instanceof AutoCompleteV2) || !request.equals(mLastAutocompleteRequest))
                        return;

                    if (mQueryListener == null)
                        return;

                    // The response and the text it answers go to a HistoryLoadTask posted with
                    // zero delay on a new thread.
                    Util.postDelayedOnNewThread("", new HistoryLoadTask(CityAutoComplete.this, response, newText), 0L);
                }
            };

            final PoiBank.Builder builder = new PoiBank.Builder()
                    .setContext(mContext);

            // Set before the request is sent, so the callbacks can match their request against it.
            mLastAutocompleteRequest = autocompleteRequest;

            final PoiBank.Builder requestBuilder = builder.setRequest(autocompleteRequest)
                    .setUrl("v2/autocomplete")
                    .setClass(AutoCompleteV2.class)
                    .setPoiBankQueryCallback(poiBankQueryCallback);

            // enable Loading screen
            mQueryListener.showLoading(PoiBank.instance().request(requestBuilder));
            return false;
        }

        @Override
        public final boolean onQueryTextSubmit(String query)
        {
            // Returning false leaves submit handling to the outer listener.
            return false;
        }
    };

    /** The most rows one autocomplete answer shows. */
    public static int getMaxResults(CityAutoComplete autoComplete)
    {
        return autoComplete.mMaxResult;
    }

    public interface OnCityAutoCompleteListener
    {
        void showCityResults(Context context, ArrayList cities);
        void showLoading(boolean bool);
        void selectFirstResult();
    }

    /**
     * mMaxResult is fixed at 10 here and only read through getMaxResults.
     */
    public CityAutoComplete(DiscoverSearchActivity context, DiscoverSearchActivity listener)
    {
        mContext = context;
        mQueryListener = listener;

        mMaxResult = 10;

        mDebounce = new Debounce();
        mDebounce.mListener = mDelegateQueryListener;
        mDebounce.context = mContext;
    }

    @Override
    public final boolean onQueryTextChange(String newText)
    {
        // Stored first so the delegate, reached later through the debounce, compares against the
        // newest text.
        mQuery = newText;

        // Empty text clears results at once without waiting; with no listener it goes to the
        // debounce instead, where the delegate returns early.
        if (TextUtils.isEmpty(mQuery) && mQueryListener != null)
            showResults(null);
        else
            mDebounce.debounce(mQuery);
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query)
    {
        // 使用者按enter, 沒選取任何Autocomplete Result時做的動作
        if (mQueryListener == null)
            return false;

        // Returning true reports the submit as handled once the first result is chosen.
        mQueryListener.selectFirstResult();
        return true;
    }

    public final void showResults(ArrayList cities)
    {
        // A null cities list clears the shown results; loading is always turned off afterwards.
        if (mContext == null || mQueryListener == null)
            return;

        mQueryListener.showCityResults(mContext, cities);
        mQueryListener.showLoading(false);
    }
}
