/*
 * A search screen that takes a typed query and hands the chosen text back to the caller as an
 * activity result. Each prediction from a place autocomplete request is stored as a two-line
 * recent suggestion (description, then "offset,placeId"). The SearchView filters these stored
 * suggestions, and a tapped row is decoded back into display text and place id. In the
 * more-activity mode there is no request; each typed text is stored as a "Search : " row instead.
 * Opening requires onCreate to postpone the enter transition and onCreateOptionsMenu to resume it
 * once the search bar exists.
 */
package com.talraria.app.feature.explore.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.SearchView.OnQueryTextListener;

import butterknife.BindString;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.provider.POISearchSuggestionsProvider;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.poi.query.PlaceAutoCompleteRequestForm;
import com.talraria.core.poi.query.result.place.MatchedSubstrings;
import com.talraria.core.poi.query.result.place.PlaceResult;
import com.talraria.core.poi.query.result.place.Predictions;

import java.util.List;
import java.util.Locale;

import com.google.android.material.snackbar.Snackbar;
import androidx.core.view.ViewCompat;

@Deprecated
public class SearchActivity extends OffLineActivity implements OnQueryTextListener, View.OnFocusChangeListener, HttpRequest.OnHttpRequestParseListener, SearchView.OnSuggestionListener, TextView.OnEditorActionListener
{
    public static final String COUNTRY = "country";
    public static final String PAGE_TAG = SearchActivity.class.getSimpleName();

    public static final String SEARCH = "SEARCH";
    public static final String SEARCH_HINT = "search_hint";
    public static final String SEARCH_TYPE = "searchType";

    public static final String SEARCH_RESULT = "SEARCH_RESULT";
    public static final String SEARCH_RESULT_PLACE_ID = "SEARCH_RESULT_PLACE_ID";

    private static final String ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    private static final String POLITICAL                   = "political";
    /**
     * Matched by substring containment in onHttpRequestResult, so any type string found inside
     * this comma-joined text counts as country or city.
     */
    private static final String TYPES_COUNTRY_OR_CITY       = "country," + ADMINISTRATIVE_AREA_LEVEL_1 + "," + POLITICAL;
    private static final String GEOCODE = "geocode";

    private SearchView.SearchAutoComplete   mSearchInput;
    private PlaceAutoCompleteRequestForm    requestObjectForm;
    private SearchView searchView;
    private SearchRecentSuggestions suggestions;
    private int     searchType;
    private HttpRequest<PlaceResult> requestObj;

    /**
     * Text seen on the previous query change, used to tell an unchanged query from an edit; reset
     * to empty when the screen closes.
     */
    private String lastText = "";

    /**
     * Set when a suggestion row is tapped so the query text written back by that tap does not
     * start a new request.
     */
    private boolean mIsClickSuggestionItem;

    @BindString(R.string.search_more_filter_hint)
    String mSearchMoreFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(View.inflate(this, R.layout.activity_search, null));
        setSupportActionBar((Toolbar) findViewById(R.id.talraria_toolbar));

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        // The authority must match the suggestions provider so rows saved here are what the
        // SearchView adapter later reads.
        suggestions = new SearchRecentSuggestions(this, POISearchSuggestionsProvider.AUTHORITY, 3);
        // History is wiped on every launch, so only suggestions saved during this visit are
        // offered.
        suggestions.clearHistory();

        searchType = getIntent().getIntExtra(SEARCH_TYPE, -1);

        // Held until the search bar is given its transition name in onCreateOptionsMenu; if that
        // never runs, the entry animation stays paused.
        supportPostponeEnterTransition();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Any search type other than more_activity uses the activity menu, hint and Done key;
        // more_activity uses the Go key, whose text is returned to the caller.
        final boolean isActivities = (searchType != R.id.more_activity);

        int optionsMenu = isActivities
                ? R.menu.menu_search_feature
                : R.menu.menu_search_more
                ;

        int hint = isActivities
                ? R.string.edit_text_hint_trip_activity_search
                : R.string.edit_text_hint_trip_search
                ;

        getMenuInflater().inflate(optionsMenu, menu);

        final MenuItem searchItem = menu.findItem(R.id.menu_search_container);
        // Expanded first so the action view is shown and can be set up right away.
        searchItem.expandActionView();
        final String argsSearchHint = getIntent().getStringExtra(SEARCH_HINT);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(hint));
        searchView.setQueryRefinementEnabled(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);
        searchView.setOnSuggestionListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);

        // The SearchView's own text field, reached through its internal id so the IME action and
        // dropdown width can be changed.
        mSearchInput = ((SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text));
        mSearchInput.setOnEditorActionListener(this);
        int imeOptionsInt = isActivities
                ? EditorInfo.IME_ACTION_DONE
                : EditorInfo.IME_ACTION_GO;

        mSearchInput.setImeOptions(imeOptionsInt);

        if (!TextUtils.isEmpty(argsSearchHint)) {
            mSearchInput.setText(argsSearchHint);
            mSearchInput.setSelection(lastText.length());
            // Filtering is delayed so the suggestions adapter is ready; the runnable removes
            // itself after one run.
            mSearchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterSuggestions(argsSearchHint.substring(1));
                    getSearchInput(SearchActivity.this).removeCallbacks(this);
                }
            }, 600);
        }

        final View mDropdownAnchor = searchView.findViewById(mSearchInput.getDropDownAnchor());

        if (mDropdownAnchor != null)
            mDropdownAnchor.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> fitDropDownToScreen(this));

        LinearLayout viewGroup;
        viewGroup = (LinearLayout) searchView.findViewById(R.id.search_bar);

        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
        // 70dp high, converted with the screen's logical density
        layoutParams.height = Math.round(getResources().getDisplayMetrics().density * 70);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        viewGroup.setLayoutParams(layoutParams);

        final ViewParent viewParent;
        viewParent = viewGroup.getParent();
        if (viewParent instanceof View) {
            final View parent;
            parent = (View) viewParent;
            // Shares the transition name given to the field in closeSearch, so the bar animates
            // between the two screens.
            ViewCompat.setTransitionName(parent, SEARCH);
            // Resumes the transition postponed in onCreate, only when the bar has a parent View to
            // carry the name.
            supportStartPostponedEnterTransition();
        }

        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        Intent intent = null;
        String text;
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                text = null;
                CharSequence cs = v.getText();
                // Empty text still closes the screen but sets no result, so the caller gets
                // whatever result was last set.
                if (!TextUtils.isEmpty(cs)) {
                    text = cs.toString();
                    intent = new Intent();
                    intent.putExtra(SEARCH_RESULT, text);
                    intent.putExtra(SEARCH_TYPE, searchType);
                    setResult(Activity.RESULT_OK, intent);
                }
                closeSearch();
                handled = true;
                break;
            case EditorInfo.IME_ACTION_DONE:
                Snackbar.make(v, R.string.sign_before, Snackbar.LENGTH_INDEFINITE).show();
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Closes the screen when the field loses focus while it is empty; with text present,
        // losing focus does nothing.
        final EditText searchEditText = v.findViewById(R.id.search_src_text);
        if(searchEditText != null && searchEditText.getText().toString().length() == 0 && !hasFocus)
            this.closeSearch();
    }

    /**
     * Clears lastText after finishing so a later query-change callback compares against empty
     * text.
     */
    public final void closeSearch() {
        ViewCompat.setTransitionName(searchView.findViewById(R.id.search_src_text), SEARCH);
        supportFinishAfterTransition();
        lastText = "";
    }

    public static SearchView.SearchAutoComplete getSearchInput(SearchActivity activity)
    {
        return activity.mSearchInput;
    }

    public static void fitDropDownToScreen(SearchActivity activity)
    {
        activity.mSearchInput.setDropDownWidth(activity.getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    public void onHttpRequestResult(Context context, Object object)
    {
        PlaceResult result = (PlaceResult) object;
        // Results are dropped if the context is not an Activity or nothing was parsed.
        if (!(context instanceof Activity) || result == null)
            return;

        List<Predictions> predictions = result.getPredictions();
        if (Tag.list(predictions).isEmpty())
            return;

        for (int ii = 0, length = predictions.size(); ii < length; ii++)
        {
            Predictions pre = predictions.get(ii);
            int index = 0;
            String description = pre.getDescription();
            String text;
            boolean shouldSave = false;
            switch (searchType)
            {
                case R.id.more_activity:
                    List<MatchedSubstrings> substrings = pre.getMatchedSubstrings();
                    // For more_activity the stored offset is where the first match begins; E0
                    // later cuts the description from that point.
                    index += substrings.get(0).getOffset();
                    shouldSave = true;
                    break;
                default:
                    // Other modes save a prediction only if one of its types is a country,
                    // first-level area or political entry; the offset stays 0.
                    for (String type : pre.getTypes())
                    {
                        shouldSave = TYPES_COUNTRY_OR_CITY.contains(type);

                        if (shouldSave)
                            break;
                    }
                    break;
            }

            if (shouldSave)
            {
                // For example offset 4 and place id "xyz" are stored as "4,xyz", the format E0
                // splits on the comma.
                text = String.valueOf(index + "," + pre.getPlaceId());
                suggestions.saveRecentQuery(description, text);
                filterSuggestions(lastText);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);

        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
            searchView.setQuery(intent.getStringExtra(SearchManager.QUERY), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                closeSearch();
                return true;
            // Returns true so touching the search container does not reach the default handling.
            case R.id.menu_search_container:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        closeSearch();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        if (searchType == R.id.destination) {
            if (!TextUtils.isEmpty(newText) && !mIsClickSuggestionItem) {
                // The length difference is at most 0 only when both lengths are equal, so
                // same-length text filters the saved rows and any change in length sends a
                // request.
                if (newText.contentEquals(lastText) || Math.abs(newText.length() - lastText.length()) <= 0) {
                    filterSuggestions(newText);
                } else {

                    // The trimmed text is URL-encoded before it becomes the request's input
                    // parameter.
                    final String encodedText = Uri.encode(newText.trim());

                    if (requestObj instanceof RequestApi) {
                        requestObjectForm.setInput(encodedText);
                    } else {
                        final Locale locale = Locale.getDefault();
                        final String session = locale.getLanguage();
                        String country;
                        country = getIntent().getStringExtra(COUNTRY);
                        // The country extra wins; otherwise the device locale's country is used,
                        // lowercased into "country:xx".
                        country = country != null ? country : locale.getCountry();
                        String components = COUNTRY + ":" + country.toLowerCase();

                        requestObjectForm = new PlaceAutoCompleteRequestForm(components, encodedText, null, session, true);

                        if (searchType != R.id.more_activity) {
                            // Here the country filter is removed and the request asks for geocode
                            // results in English.
                            requestObjectForm.setComponents(null);
                            requestObjectForm.setTypes(GEOCODE);
                            requestObjectForm.setAttraction(true);
                            requestObjectForm.setLanguage("en");
                        }

                        requestObj = new HttpRequest<>(this, "https://maps.googleapis.com/maps/api/place/autocomplete/json", requestObjectForm, PlaceResult.class);
                        requestObj.setOnHttpRequestParseListener(this);
                    }

                    // Results reach onHttpRequestResult through the parse listener set above.
                    requestObj.forceLoad();
                }
            }
        }
        else if (searchType == R.id.more_activity) {

            // For example typing "hike" saves and filters "Search : hike", which E0 strips back to
            // "hike" when tapped.
            final String query = "Search : " + newText;
            suggestions.saveRecentQuery(query, query);
            filterSuggestions(query);

        }

        lastText = newText;
        return false;
    }

    @Override
    public void notifyNetworkStatus(int network, int typeIndex) {}

    public final void filterSuggestions(String query)
    {
        // Filters rows of the SearchView's suggestion adapter, which gets them from the
        // recent-suggestions provider.
        searchView.getSuggestionsAdapter().getFilter().filter(query);
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        E0(position);
        return true;
    }

    public final void E0(int position)
    {
        // A negative position means no row; the screen then stays open with nothing returned.
        mIsClickSuggestionItem = (position >= 0);

        if(!mIsClickSuggestionItem)
            return;

        Cursor c = searchView.getSuggestionsAdapter().getCursor();
        Intent intent = new Intent();
        // If the cursor cannot reach the position, an intent without extras is returned as an OK
        // result.
        if(c.moveToPosition(position))
        {
            String afterAutocomplete = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
            // Text containing the more-search hint keeps only what follows the colon and its
            // space.
            if(afterAutocomplete.contains(mSearchMoreFormat)) afterAutocomplete = afterAutocomplete.substring(afterAutocomplete.indexOf(":") + 2);
            // The second line holds either a "Search : " query or "offset,placeId"
            String idString = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2));

            if(idString.startsWith("Search : "))
            {
                // Drops the nine characters of the "Search : " prefix.
                afterAutocomplete = afterAutocomplete.substring(9);
            }
            else if(!TextUtils.isEmpty(idString))
            {
                String[] datas = idString.split(",");
                // For example "3,abc" cuts the first three characters from the shown text and
                // returns "abc" as the place id.
                int at = Integer.parseInt(datas[0]);
                if(at > 0) afterAutocomplete = afterAutocomplete.substring(at);
                intent.putExtra(SEARCH_RESULT_PLACE_ID, datas[1]);
            }

            searchView.setQuery(afterAutocomplete, false);
            intent.putExtra(SEARCH_RESULT, afterAutocomplete);
            intent.putExtra(SEARCH_TYPE, searchType);
        }
        setResult(Activity.RESULT_OK, intent);
        closeSearch();
    }
}
