/*
 * Shows a search panel for places that opens and closes with a circular reveal and returns the
 * user's pick to the calling activity as an Intent result. Submitting a query sends an
 * autocomplete request through PoiBank, and its answer is handed to PoiSearchViewHelper. Choices
 * arrive through the two callbacks given to PoiSuggestionFlow, and each one sets RESULT_OK and
 * calls compatFinish. Back, a tap on the reveal frame and loss of search focus all route through
 * onBackPressed, which plays the closing reveal before really going back.
 */
package com.talraria.app.feature.explore.enter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cunoraz.tagview.TagView;
import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;
import com.talraria.app.feature.explore.enter.callback.PoiTagRecordHelper;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.AutoCompleteRequest;
import com.talraria.core.bank.result.AutoComplete;
import com.talraria.core.bank.result.Data;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;

import com.talraria.app.util.Util;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.enter.RevealAnimatorListener;
import com.talraria.app.feature.explore.enter.helper.PoiSuggestionFlow;
import com.talraria.app.feature.explore.enter.helper.SearchViewAttacher;
import com.google.android.material.circularreveal.CircularRevealCompat;

import java.util.ArrayList;
import java.util.List;

public class PoiSuggestionActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Extra key for the result kind; it is the nested annotation's binary name, ending in
     * PoiSuggestionActivity$ResultTypes.
     */
    public static final String resultTypeKey = ResultTypes.class.getName();

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.poiAutocompleteResult)
    public ListView mPoiAutocompleteResult;

    @BindView(R.id.circularRevealFrameLayout)
    public CircularRevealFrameLayout mCircularRevealFrameLayout;

    @BindView(R.id.searchCity)
    public SearchView mSearchView;
    public PoiBank.H currentRequest;
    public PoiSearchViewHelper searchViewHelper;
    /**
     * Set once a closing reveal has been posted, so later back presses do nothing.
     */
    public boolean finishing;

    public SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener()
    {
        @Override
        public boolean onQueryTextSubmit(String query)
        {
            // A query of only spaces is skipped because its trimmed length is 0, and nothing is
            // sent without window focus.
            if(hasWindowFocus() && !TextUtils.isEmpty(query) && query.trim().length() != 0)
            {
                PoiBank.PoiBankQueryCallback callback = new PoiBank.PoiBankQueryCallback()
                {
                    @Override
                    public void onGetPoi(Context context, String requestUrl, Result result, PoiBank.BaseRequest request)
                    {
                        if(result instanceof AutoComplete)
                        {
                            // Drops stale answers: after submitting "par" then "paris", the reply
                            // to "par" no longer equals currentRequest and is not shown.
                            if(request.equals(currentRequest))
                                searchViewHelper.setAutocompleteData(((AutoComplete)result).data());
                        }
                    }

                    @Override
                    public void onGetError(Context context, String requestUrl)
                    {

                    }
                };
                currentRequest = new AutoCompleteRequest().setQ(query);
                PoiBank.instance().request(new PoiBank.Builder()
                        .setContext(PoiSuggestionActivity.this)
                        .setRequest(currentRequest)
                        .setUrl("poi/autocomplete")
                        .setClass(AutoComplete.class)
                        .setPoiBankQueryCallback(callback));
            }
            // Returning false leaves the SearchView's default submit handling in place.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    @Override
    public void notifyNetworkStatus(int state, int networkState) {}

    @Override
    public void onAttachedToWindow() {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pois_suggestion);

        mSwipeRefreshLayout.setEnabled(false);
        // The caller's "HINT" extra becomes query text, not a hint, and is not submitted.
        mSearchView.setQuery(getIntent().getStringExtra("HINT"), false);

        SearchViewAttacher.setUp(mSearchView);

        PoiSuggestionFlow.ResultCallback resultCallback = new PoiSuggestionFlow.ResultCallback() {
            @Override
            public void onResult(Context context, PoiTagRecordHelper tagHelper, List<Data> list, boolean hasNoConnect) {
                if (hasWindowFocus()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Intent data = new Intent().putExtra("HAS_NO_CONNECT", hasNoConnect);
                    if(!hasNoConnect) {
                        // A null list gives "NONE", more than one entry gives "more_geocode" with
                        // the whole list, otherwise "geocode" with the first entry. Without a
                        // connection, only HAS_NO_CONNECT is set.
                        if (list == null)
                            data.putExtra(resultTypeKey, "NONE");
                        else if (list.size() > 1)
                            data.putExtra(resultTypeKey, "more_geocode").putParcelableArrayListExtra("data", (ArrayList) list);
                        else
                            data.putExtra(resultTypeKey, "geocode").putExtra("data", list.get(0));
                    }
                    // RESULT_OK is sent in every case, so the caller tells the cases apart by the
                    // extras.
                    setResult(RESULT_OK, data);
                    compatFinish();
                }
            }
        };

        PoiSuggestionFlow.SelectCallback selectCallback = new PoiSuggestionFlow.SelectCallback() {
            @Override
            public void onSelected(Context context, Data data, String fkId, String networkId, String placeId) {
                // A picked suggestion returns at once as "autocomplete" with its Data; fkId,
                // networkId and placeId are not forwarded.
                setResult(RESULT_OK, new Intent().putExtra(resultTypeKey, "autocomplete").putExtra("data", data));
                compatFinish();
            }
        };

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Leaving the search field closes the panel by the same animated path as Back.
                if(!b)
                    onBackPressed();
            }
        };

        searchViewHelper = new PoiSearchViewHelper(this, mSearchView, R.id.cityGroup, queryListener)
                .setAutocompleteListView(mPoiAutocompleteResult)
                .setCurrentCityHint(getString(R.string.hint_current_city))
                .setQueryHint(getString(R.string.hint_query_country_or_city))
                .setOnFocusChangeListener(focusChangeListener);

        SearchViewAttacher attacher = new SearchViewAttacher(findViewById(R.id.cityGroup), R.id.searchCity)
                .setSearchViewHelper(searchViewHelper);

        new PoiSuggestionFlow(this, selectCallback)
                .setSearchViewAttacher(attacher)
                .setTagRecordHelper(new PoiTagRecordHelper((TagView) findViewById(R.id.tagGroup)))
                .setResultCallback(resultCallback);

        // Focus and the keyboard toggle wait until the opening reveal ends.
        animateReveal(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSearchView.requestFocus();
                Util.toggleKeyboard(PoiSuggestionActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // animateReveal returns true only if the closing runnable was posted. If the frame is null
        // or posting fails, finishing stays false and the next press tries again.
        if(!finishing)
            finishing = animateReveal(false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The real back navigation happens only after the closing reveal ends, and
                    // only with window focus.
                    if(hasWindowFocus())
                        PoiSuggestionActivity.super.onBackPressed();
                }
            });
    }

    @OnClick(R.id.circularRevealFrameLayout)
    @Override
    public void onClick(View v) {
        // Any view other than the reveal frame is ignored.
        if(v.getId() == R.id.circularRevealFrameLayout)
            onBackPressed();
    }

    public final boolean animateReveal(boolean open, final Animator.AnimatorListener listener)
    {
        FrameLayout frameLayout = mCircularRevealFrameLayout;
        // Returns whether the reveal was queued; the animation itself runs later from the frame's
        // message queue.
        return frameLayout != null && frameLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // On a 1080x2340 display the centre x is 540 and the radius runs up to 2340 px.
                // The centre y is half the display height.
                float centerX = displayMetrics.widthPixels / 2.0f;
                int centerY = (int) (getResources().getDisplayMetrics().heightPixels / 2.0f);
                // Opening grows the radius from 0 to the display height, and closing shrinks it
                // back. On 720x1600 the centre is (360, 800) and the farthest corner is about 877
                // px away, so a 1600 px radius covers the screen.
                float startRadius = open ? 0.0f : (float) displayMetrics.heightPixels;
                float endRadius = open ? (float) displayMetrics.heightPixels : 0.0f;
                Animator circularReveal = CircularRevealCompat.createCircularReveal(mCircularRevealFrameLayout, centerX, centerY, startRadius, endRadius);
                // With 250 ms per reveal, going back is delayed by about that long.
                circularReveal.setDuration(250L);
                circularReveal.addListener(new RevealAnimatorListener(PoiSuggestionActivity.this, open, listener));
                circularReveal.start();
            }
        });
    }

    public @interface ResultTypes{}
}
