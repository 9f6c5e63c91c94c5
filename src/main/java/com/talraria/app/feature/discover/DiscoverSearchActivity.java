/*
 * Runs a discover search screen. Typed text drives a city autocomplete whose results fill
 * mRecyclerView1. mRecyclerView shows the suggestions passed in the intent, followed by up to
 * three recent picks stored as JSON in shared preferences. Taps from both lists, the clear button
 * and the background all go to onClick. From there the screen opens a discover search page, opens
 * MainActivity on a place, launches an action intent, or edits the recent list, which
 * onResultSelected reorders and saves. onStop, the keyboard listener and the launch methods share
 * three flags that decide when the page closes itself.
 */
package com.talraria.app.feature.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.DirectionRequestBuilder;
import app.ui.UiUtils;
import filter.ListFilter;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.adapter.DSRWrapper;
import com.talraria.app.feature.discover.adapter.DiscoverSearchResultAdapter;
import com.talraria.app.feature.discover.adapter.tag.DSRTag;
import com.talraria.app.feature.explore.enter.callback.CityAutoComplete;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;
import com.talraria.app.feature.explore.enter.callback.History;
import com.talraria.app.request.DiscoverFilterRequest;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for its own views and for the rows of both adapters, which receive
 * this activity in their constructors. It also receives CityAutoComplete results and loading
 * state.
 */
public class DiscoverSearchActivity extends OffLineActivity implements View.OnClickListener
        , CityAutoComplete.OnCityAutoCompleteListener
{
    public static final String _RESULT = "_RESULT";

    /**
     * Intent extra with text to prefill; when present, the clear button is shown at once.
     */
    public static final String _HINT = "_HINT";

    /**
     * Intent extra with the parcelable suggestion list; the stored recent picks are appended after
     * it.
     */
    public static final String _DISCOVER_SEARCH_SUGGESTIONS = "_DISCOVER_SEARCH_SUGGESTIONS";

    /**
     * Matches one ASCII punctuation character anywhere in the text; onSearchTextChanged uses it to
     * let a query through even while the search view is locked.
     */
    static final Pattern _PATTERN = Pattern.compile("[\\p{Punct}]");

    /**
     * The same string names both the preferences file and the key holding the JSON array of recent
     * picks.
     */
    public static final String PREF_KEY = "release".concat(DiscoverSearchActivity.class.getName());

    @BindView(R.id.clearText)
    View mClearText;

    @BindView(R.id.searchPlace)
    CitySearchView mSearchPlace;

    @BindView(R.id.placeGroup)
    CardView mPlaceGroup;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.recyclerView1)
    RecyclerView mRecyclerView1;

    @BindView(R.id.loading)
    RouteLoadingView mLoading;

    @BindColor(R.color.cffafc9)
    int COLOR_TEXT_HINT;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    private DiscoverSearchResultAdapter mCityAutocompleteAdapter;

    private DiscoverSuggestionsAdapter mDiscoverSuggestionsAdapter;

    /**
     * mLastQuery holds the prefilled text; mLastInput holds the last text sent to the
     * autocomplete.
     */
    private String mLastQuery, mLastInput;

    /**
     * mSuggestions is the list backing the suggestions adapter; mRecords holds only the recent
     * picks, which are also contained in that list.
     */
    private List<DiscoverSuggestionsResult.Suggestions> mSuggestions, mRecords;

    /**
     * Maps each recent pick's title to its object, so a repeated pick replaces the old entry
     * instead of adding a duplicate.
     */
    private final Map<String, DiscoverSuggestionsResult.Suggestions> mMapping = new HashMap<>();

    /**
     * onStop finishes unless mIsFinished is set. Closing the keyboard finishes, and sets
     * mIsFinished, unless mIsFinishWhenStop is set. A hand-off to another screen sets
     * mIsFinishWhenStop so the keyboard closing does not end the page early.
     */
    private boolean mIsFinished, mIsRequestDiscoverSearch, mIsFinishWhenStop;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discover_search);

        makeStatusTransparent(R.color.white, true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        mLastQuery = getIntent().getStringExtra(_HINT);
        if (!TextUtils.isEmpty(mLastQuery))
        {
            mSearchPlace.setText(mLastQuery);
            animateViewVisibility(mClearText, true);
        }

        mIsRequestDiscoverSearch = getIntent().getBooleanExtra("_IS_REQUEST_DISCOVER_SEARCH_RESULT", false);

        mSuggestions = getIntent().getParcelableArrayListExtra(_DISCOVER_SEARCH_SUGGESTIONS);

        List<DiscoverSuggestionsResult.Suggestions> records = null;

        // A missing or empty preference leaves records null, which becomes an empty list below.
        // Malformed JSON is logged and treated the same way.
        String json = getSharedPreferences(PREF_KEY, MODE_PRIVATE).getString(PREF_KEY, null);
        if (!TextUtils.isEmpty(json))
        try {
            records = Result.GSON.fromJson(json, new TypeToken<List<DiscoverSuggestionsResult.Suggestions>>(){}.getType());
            if (records != null)
            {
                // Only entries accepted by the predicate are kept; each is indexed by title so
                // that onResultSelected can find and replace it.
                records = new ArrayList<>(ListFilter.filter(records, new DiscoverFilterPredicate(1)));

                for (int i = 0, size = records.size(); i < size; i++)
                {
                    mMapping.put(records.get(i).title(), records.get(i));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        mRecords = records == null ? new ArrayList<>() : records;

        // Recent picks go after the intent's suggestions. The list is created only when the intent
        // gave none and there are picks to add.
        if (!mRecords.isEmpty())
        {
            (mSuggestions == null ? (mSuggestions = new ArrayList<>()) : mSuggestions).addAll(mRecords);
        }

        DiscoverSuggestionsAdapter adapter = new DiscoverSuggestionsAdapter(this, mSuggestions, this);
        adapter.bindRecyclerView(mRecyclerView);
        mDiscoverSuggestionsAdapter = adapter;

        // One autocomplete instance is shared by the text listener and the search key handler, so
        // both feed the same result callbacks.
        final CityAutoComplete cityAutoComplete = new CityAutoComplete(this, this);

        mSearchPlace.setOnTextChanged(text -> onSearchTextChanged(DiscoverSearchActivity.this, cityAutoComplete, text));

        mSearchPlace.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    onSearchEditorAction(DiscoverSearchActivity.this, cityAutoComplete);
                    return true;
                }
                return false;
            }
        });

        // Focus opens the keyboard; its later dismissal is what triggers the close below.
        mSearchPlace.requestFocus();

        // Close the page once the keyboard is dismissed
        UiUtils.addKeyboardVisibilityListener(this, isOpen -> onSearchFocusChanged(DiscoverSearchActivity.this, isOpen));
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // Closes the page when the app goes to the background, unless a click has set mIsFinished
        // to keep it.
        if (!mIsFinished) {
            supportFinishAfterTransition();
        }
    }

    @OnClick({R.id.clearText, R.id.coordinatorLayout})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.clearText:
            {
                // Clears the text in place; the text listener then sends an empty query, which
                // hides the autocomplete results.
                Editable text = mSearchPlace.getText();
                if (text != null)
                {
                    text.clear();
                }
                mSearchPlace.clearComposingText();
                animateViewVisibility(v, false);
            } break;
            case R.id.coordinatorLayout:
            {
                supportFinishAfterTransition();
            } break;
            case R.id.suggestionsItem:
            {
                DiscoverSuggestionsResult.Suggestions sug = ((DiscoverSuggestionItemTag) v.getTag()).getData();

                if (sug != null)
                {
                    DiscoverSuggestionsResult.Extra extra = sug.action();

                    // A recent pick without a saved city runs a text search on its title. One with
                    // a city goes straight to MainActivity.
                    if (sug.isRecord())
                    {
                        History his = sug.cityRecord();

                        if (his == null)
                        {
                            startDiscoverSearch(sug.title(), null, null);
                        }
                        else
                        {
                            launchMainWithPlace(his);
                        }
                    }
                    else
                    if (extra != null)
                    {
                        // Type 0 runs a search with the suggestion's query and type. Types 1 and 2
                        // build their own intent, which may be null, and also block the keyboard
                        // close. Other types only report the selection.
                        switch (extra.extraType())
                        {
                            case 0:
                            {
                                DiscoverSuggestionsResult.Search search = extra.search();
                                if (search != null)
                                {
                                    startDiscoverSearch(search.q(), search.type(), null);
                                }
                            } break;
                            case 1: case 2:
                            {
                                Intent intent = extra.click(this);
                                if (intent != null)
                                {
                                    startActivity(intent);
                                }
                                mIsFinishWhenStop = true;
                            } break;
                            default: break;
                        }

                        // Except for type 0, onStop will now leave the page in place.
                        if (extra.extraType() != 0)
                        {
                            mIsFinished = true;
                        }

                        // Every non-record suggestion tap that has an action is reported to the
                        // server with the suggestion id, whatever its type.
                        PoiBank.Builder builder = new PoiBank.Builder<>()
                                .setContext(this)
                                .setDomain(PoiBank.Domain.JOURNALS)
                                .setUrl(String.format("api/v2/discover/search/suggestions/selection?id=%1$s", sug.id()))
                                .setClass(Result.class)
                                .askJournalHeaders()
                        ;

                        PoiBank.instance().request(builder, ReqCode.DISCOVER_SUGGESTIONS_SELECTIONS, null);
                    }
                }
            } break;
            case R.id.suggestionRemove:
            {
                DiscoverSuggestionsResult.Suggestions sug = ((DiscoverSuggestionItemTag) v.getTag()).getData();

                if (sug != null && (mDiscoverSuggestionsAdapter != null))
                {
                    List<DiscoverSuggestionsResult.Suggestions> list = mDiscoverSuggestionsAdapter.getSuggestions();

                    // The index is taken before removal because notifyItemRemoved needs the
                    // position the row had.
                    int index = list.indexOf(sug);

                    if (index > -1 && list.remove(sug))
                    {
                        mDiscoverSuggestionsAdapter.notifyItemRemoved(index);

                        if (mRecords != null)
                        {
                            mRecords.remove(sug);
                        }

                        if (mRecords != null)
                        {
                            // Saves the shortened recent list so the removed pick does not return
                            // on the next launch.
                            getSharedPreferences(PREF_KEY, MODE_PRIVATE).edit().putString(PREF_KEY, Result.GSON.toJson(mRecords)).apply();
                        }
                    }
                }
            } break;
            case R.id.dsrItem:
            {
                onResultSelected(((DSRTag) v.getTag()).getWrapper());
            } break;
            default: break;
        }
    }

    @Override
    public final void showCityResults(Context context, ArrayList wrappers)
    {
        // Skips updates after finishing, or before or after binding when the list view is null.
        if (!isFinishing() && mRecyclerView1 != null)
        {
            boolean isEmpty = wrappers == null || wrappers.isEmpty();

            // An empty result drops the adapter and hides the list; it uses INVISIBLE rather than
            // GONE, so the layout does not shift.
            mCityAutocompleteAdapter = isEmpty ? null : new DiscoverSearchResultAdapter(context, wrappers, this);
            mRecyclerView1.setAdapter(mCityAutocompleteAdapter);
            mRecyclerView1.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public final void showLoading(boolean isLoading)
    {
        RouteLoadingView loading = mLoading;

        if (loading != null)
        {
            loading.setLoading(isLoading);
        }

        // The clear button and the loading view take turns: it hides while loading and returns
        // afterwards, but only if there is text to clear.
        if (!TextUtils.isEmpty(mSearchPlace.getText()))
        {
            animateViewVisibility(mClearText, !isLoading);
        }
    }

    @Override
    public final void selectFirstResult()
    {
        DiscoverSearchResultAdapter adapter = mCityAutocompleteAdapter;

        List<DSRWrapper> wrappers = Tag.list(adapter == null ? null : adapter.getRecords());

        // With no autocomplete results this passes null, which onResultSelected ignores.
        onResultSelected(!wrappers.isEmpty() ? wrappers.get(0) : null);
    }

    @Override
    public final void notifyNetworkStatus(int status, int statusCode) {}

    public static void onSearchTextChanged(DiscoverSearchActivity activity, CityAutoComplete cityAutoComplete, String text)
    {
        // An unlocked view always queries. A locked view queries only for empty text or text
        // containing punctuation, e.g. "St. Louis" passes but "Paris" does not.
        if (!activity.mSearchPlace.isLocked() || TextUtils.isEmpty(text) || _PATTERN.matcher(text).find())
        {
            cityAutoComplete.onQueryTextChange(activity.mLastInput = text.toString());
        }

        activity.animateViewVisibility(activity.mClearText, !TextUtils.isEmpty(text));
    }

    public static void onSearchFocusChanged(DiscoverSearchActivity activity, boolean focused)
    {
        if (!focused)
        {
            if (!activity.mIsFinishWhenStop)
            {
                activity.supportFinishAfterTransition();
                activity.mIsFinished = true;
            }
        }
    }

    /**
     * Handles the keyboard search key by comparing the typed text with the first autocomplete
     * result.
     */
    public static void onSearchEditorAction(DiscoverSearchActivity activity, CityAutoComplete cityAutoComplete)
    {
        DiscoverSearchResultAdapter adapter = activity.mCityAutocompleteAdapter;

        List<DSRWrapper> wrappers = adapter == null ? null : adapter.getRecords();

        DSRWrapper wrapper = wrappers != null && !wrappers.isEmpty() ? wrappers.get(0) : null;

        History his = wrapper == null ? null : wrapper.getHistory();

        String hisName = his == null ? null : his.name();

        hisName = TextUtils.isEmpty(hisName) ? null : hisName.toLowerCase();

        InputConnection inputConnection;

        inputConnection = activity.mSearchPlace.onCreateInputConnection(new EditorInfo());

        Editable editable = activity.mSearchPlace.getText();

        String query = editable == null ? null : editable.toString().toLowerCase();

        // Comparison ignores case: typing "paris" when the first result is "Paris" selects that
        // result directly instead of querying again.
        if (
                !TextUtils.isEmpty(query) &&
                his != null &&
                query.equals(hisName)
        ) {
            activity.selectFirstResult();
        }
        else
        {
            // Clear composition text
            inputConnection.finishComposingText();

            if (!TextUtils.isEmpty(query))
                cityAutoComplete.onQueryTextChange(activity.mLastInput = query);
        }
    }

    public final void onResultSelected(DSRWrapper wrapper)
    {
        History his = wrapper == null ? null : wrapper.getHistory();

        if (his != null)
        {
            String name = his.name();

            // Reorder & Max 3 records

            if (mRecords != null && mDiscoverSuggestionsAdapter != null)
            {
                List<DiscoverSuggestionsResult.Suggestions> list = mDiscoverSuggestionsAdapter.getSuggestions();

                if (list != null)
                {
                    list.removeAll(mRecords);
                }

                DiscoverSuggestionsResult.Suggestions cut = mMapping.get(name);

                if (cut != null)
                {
                    mRecords.remove(cut);
                    mMapping.remove(name);
                }

                // The city is stored only when the place allows saving; otherwise a later tap on
                // this record searches by title alone.
                mRecords.add(0, new DiscoverSuggestionsResult.Suggestions(true).setVersion(3).setTitle(name).setCityRecord(his.isAllowedCityToSave() ? his : null));

                mMapping.put(name, mRecords.get(0));

                int size = mRecords.size();

                List<DiscoverSuggestionsResult.Suggestions> remove = new ArrayList<>(mRecords);

                if (size > 3)
                {
                    mRecords = new ArrayList<>(mRecords.subList(0, 3));
                }

                remove.removeAll(mRecords);

                if (!remove.isEmpty())
                {
                    for (int i = 0; i < remove.size(); i++)
                    {
                        mMapping.remove(remove.get(i).title());
                    }
                }

                if (mRecords != null)
                {
                    getSharedPreferences(PREF_KEY, MODE_PRIVATE).edit().putString(PREF_KEY, Result.GSON.toJson(mRecords)).apply();
                }

                if (list != null)
                {
                    list.addAll(mRecords);
                }
            }

            int type = wrapper.type();

            switch (type)
            {
                // Types -1 and 0 open the search result page and hide both lists immediately, so
                // they do not flash during the fade transition; type 1 opens the place on the map
                // screen.
                case -1: case 0:
                {
                    startDiscoverSearch(name, null, his);

                    mRecyclerView.setAlpha(0.0f);
                    mRecyclerView1.setVisibility(View.INVISIBLE);
                } break;
                case 1:
                {
                    launchMainWithPlace(his);
                } break;
                default: break;
            }
        }
    }

    public final void startDiscoverSearch(String title, String parentType, History his)
    {
        // Forwards the caller's filter data unchanged so the result page starts with the same
        // filters.
        DiscoverFilterRequest.DiscoverFilterData filterData = getIntent().getParcelableExtra("_DISCOVER_FILTER_DATA");

        // The display title is always the given title. The query text is the same title unless a
        // place is given, in which case the place supplies its own query text.
        Intent intent = DiscoverSuggestionsResult.Search
                .intent(this, title, his == null ? title : his.getQueryText(), parentType).putExtra("_DISCOVER_SEARCH_WITH_CITY", his)
                .putExtra("_DISCOVER_FILTER_DATA", filterData);

        DirectionRequestBuilder builder = DirectionRequestBuilder.create(this, android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(intent, ((ActivityOptions) builder.options).toBundle());

        // Hands closing over to onStop: the keyboard close is ignored, and onStop will finish this
        // page once the new one covers it.
        mIsFinishWhenStop = true;
        mIsFinished = false;
    }

    public final void launchMainWithPlace(History his)
    {
        DirectionRequestBuilder builder = DirectionRequestBuilder.create(this, android.R.anim.fade_in, android.R.anim.fade_out);

        // CLEAR_TOP brings an existing MainActivity to the front with the chosen place rather than
        // stacking a new one, and this page then finishes itself.
        Intent intent = new Intent(this, MainActivity.class)
                .putExtra("AFR", 94)
                .putExtra("_IS_SEARCH_PLACE_FROM_DISCOVER_SEARCH", true)
                .putExtra("_SEARCH_PLACE_FROM_DISCOVER_SEARCH", his)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent, ((ActivityOptions) builder.options).toBundle());

        supportFinishAfterTransition();
    }

    public final void animateViewVisibility(View target, boolean toVisible)
    {
        float alpha = target.getAlpha();

        float to = toVisible ? 1.0f : 0.0f;

        // Returns early when the view already shows the target alpha, so repeated calls with the
        // same state start no new animation.
        if (to == alpha)
        {
            return;
        }

        // Always animates from the opposite end: a view at alpha 0.4 made visible jumps to 0 and
        // fades to 1 over 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1 - to, to);
        animator.setDuration(150);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (target != null) target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A hidden view ends as GONE rather than INVISIBLE, so it stops taking touches and
                // layout space.
                if (target != null) target.setVisibility(toVisible ? View.VISIBLE : View.GONE);
            }
        });

        animator.start();
    }
}
