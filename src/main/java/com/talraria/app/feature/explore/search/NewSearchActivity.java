/*
 * Full-screen place search: text typed into the toolbar SearchView reaches onQueryTextChange,
 * which either shows a single "Search : text" row or, in destination mode, sends an autocomplete
 * HTTP request. The parsed reply comes back through onHttpRequestResult and refills the dataSet
 * list shown by the ListView. onCreate reads the search mode from the launching intent, and
 * onCreateOptionsMenu builds the SearchView, adapter and list wiring, so the query callbacks
 * depend on it having run. Picking a row or pressing GO returns the chosen text or place id as the
 * activity result, and each exit handled here goes through closeSearch.
 */
package com.talraria.app.feature.explore.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.poi.query.PlaceAutoCompleteRequestForm;
import com.talraria.core.poi.query.result.place.MatchedSubstrings;
import com.talraria.core.poi.query.result.place.PlaceResult;
import com.talraria.core.poi.query.result.place.Predictions;
import com.talraria.core.util.LogUtils;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Deprecated
public class NewSearchActivity extends OffLineActivity implements
        SearchView.OnQueryTextListener,
        View.OnFocusChangeListener,
        HttpRequest.OnHttpRequestParseListener<PlaceResult>,
        AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {

    /**
     * Transition name shared with the calling screen for the search field animation.
     */
    public static final String SEARCH = "SEARCH";
    public static final String PAGE_TAG = "NewSearchActivity";
    /**
     * Intent extra holding the R.id of the search mode: R.id.destination queries the autocomplete
     * service, and R.id.location only echoes the typed text.
     */
    public static final String SEARCH_TYPE = "searchType";
    public static final String SEARCH_RESULT = "SEARCH_RESULT";
    /**
     * Set only when the chosen row has a non-empty place id.
     */
    public static final String SEARCH_RESULT_PLACE_ID = "SEARCH_RESULT_PLACE_ID";
    /**
     * Intent extra whose text is put into the input as its starting query, not as a hint.
     */
    public static final String SEARCH_HINT = "search_hint";

    private static final String POLITICAL = "political";
    /**
     * Place types that let a prediction through outside location mode; tokens are matched with
     * String.contains against this joined string, so any substring of it counts as a match.
     */
    private static final String TYPES_COUNTRY_OR_CITY = "country,administrative_area_level_1" + "," + POLITICAL;
    private static final String ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    private static final String GEOCODE = "geocode";
    /**
     * Intent extra with the country code that restricts autocomplete; the default locale's country
     * is used when it is absent.
     */
    public static final String COUNTRY = "country";
    /**
     * Marks the fallback row; onItemClick strips it before returning the text.
     */
    private static final String SEARCH_BOTTOM_LINE_PREFIX = "Search : ";
    /**
     * When requestObj is a RequestApi only the input of this form is updated; otherwise a new form
     * and request are built for each query.
     */
    private PlaceAutoCompleteRequestForm requestObjectForm;
    private HttpRequest<PlaceResult> requestObj;

    @BindView(R.id.list)
    ListView list;

    @BindString(R.string.repack_6_suffix)
    String mSearchMoreFormat;

    private SearchView searchView;

    /**
     * Backing list shared with the adapter; it is created in onCreateOptionsMenu, so callbacks
     * that may run earlier null-check it.
     */
    private List<Predictions> dataSet;

    private SearchAdapter adapter;
    private int searchType;
    /**
     * Previous query text; it decides whether a request is sent and becomes the fallback row once
     * results arrive.
     */
    private String lastText = "";
    /**
     * Once set, destination queries are no longer handled; nothing in this class clears it.
     */
    private boolean mIsClickSuggestionItem;
    private SearchView.SearchAutoComplete mSearchInput;

    /**
     * Sets the suggestion dropdown to the full screen width in pixels; the anchor's layout
     * listener calls it so it is applied again after each relayout.
     */
    public static void fitDropDownWidth(NewSearchActivity newSearchActivity) {
        newSearchActivity.mSearchInput.setDropDownWidth(newSearchActivity.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * The row gets only a description and no place id, so onItemClick returns the typed text
     * rather than an id.
     */
    public final void addSearchItem(String text) {
        Predictions prediction = new Predictions();
        String suffix = SEARCH_BOTTOM_LINE_PREFIX + text;
        prediction.setDescription(suffix);
        if (dataSet != null) {
            dataSet.add(prediction);
        }
        if (adapter != null && list != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The input gets the SEARCH transition name before finishing so the reverse shared-element
     * animation can match it.
     */
    public final void closeSearch() {
        EditText editText = searchView.findViewById(R.id.search_src_text);
        ViewCompat.setTransitionName(editText, SEARCH);
        supportFinishAfterTransition();
        lastText = "";
    }

    /**
     * Returns false so the SearchView keeps its default handling; lastText is updated on every
     * call, including for empty text.
     */
    @Override
    public final boolean onQueryTextChange(String text) {
        if (searchType == R.id.destination) {
            if (!TextUtils.isEmpty(text) && !mIsClickSuggestionItem) {
                // Example: lastText "par" and text "pari" differ in length by 1, so a request is
                // sent; an equal-length edit such as "pan" to "par" only resets the list to the
                // fallback row.
                if (text.contentEquals(lastText) || Math.abs(text.length() - lastText.length()) <= 0) {
                    if (dataSet != null) {
                        dataSet.clear();
                    }
                    addSearchItem(text);
                } else {
                    // The trimmed query is URI-encoded before it becomes the request input.
                    String query = Uri.encode(text.trim());
                    if (requestObj instanceof RequestApi) {
                        requestObjectForm.setInput(query);
                    } else {
                        // The default locale's language is passed as the form's session token
                        // argument, and a COUNTRY extra of "FR" becomes the filter "country:fr".
                        Locale locale = Locale.getDefault();
                        final String SESSION_TOKEN = locale.getLanguage();
                        final String COUNTRY = getIntent().getStringExtra(NewSearchActivity.COUNTRY);
                        String c = COUNTRY == null ? locale.getCountry() : COUNTRY;
                        requestObjectForm = new PlaceAutoCompleteRequestForm(
                                "country:" + c.toLowerCase(), query, null, SESSION_TOKEN, true);

                        // The country component is dropped and the search is widened to geocode
                        // types in English.
                        if (searchType != R.id.location) {
                            requestObjectForm.setComponents(null);
                            requestObjectForm.setTypes(GEOCODE);
                            requestObjectForm.setAttraction(true);
                            requestObjectForm.setLanguage("en");
                        }

                        requestObj = new HttpRequest<>(this,
                                "https://maps.googleapis.com/maps/api/place/autocomplete/json",
                                requestObjectForm, PlaceResult.class);
                        // The parsed PlaceResult comes back to this activity through
                        // onHttpRequestResult.
                        requestObj.setOnHttpRequestParseListener(this);
                    }

                    requestObj.forceLoad();
                }
            }
        } else if (searchType == R.id.location) {
            if (dataSet != null) {
                dataSet.clear();
            }
            addSearchItem(text);
        }
        // Recorded after every branch so the next change is compared with this one.
        lastText = text;
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        closeSearch();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View inflate = View.inflate(this, R.layout.activity_home, null);
        setContentView(inflate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing, which matches neither search mode.
        searchType = intent.getIntExtra(SEARCH_TYPE, -1);
        // The enter transition waits until onCreateOptionsMenu has given the search field its
        // transition name.
        supportPostponeEnterTransition();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        int hintID;
        int menuId;

        if (searchType != R.id.location) {
            menuId = R.menu.menu_search;
            hintID = R.string.action_search_hint;
        } else {
            menuId = R.menu.menu_search_top;
            hintID = R.string.action_search_location_hint;
        }

        getMenuInflater().inflate(menuId, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Expanded at once so the input is visible without tapping the icon.
        menuItem.expandActionView();
        Intent intent = getIntent();
        String hint = intent.getStringExtra(SEARCH_HINT);

        searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(hintID));
        searchView.setQueryRefinementEnabled(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);

        mSearchInput = searchView.findViewById(R.id.search_src_text);
        mSearchInput.setOnEditorActionListener(this);
        // DONE in destination mode and GO in location mode; onEditorAction branches on these two.
        int imeOptions = searchType != R.id.location ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_GO;
        mSearchInput.setImeOptions(imeOptions);
        if (!TextUtils.isEmpty(hint)) mSearchInput.setText(hint);
        View dropDownAnchor = searchView.findViewById(mSearchInput.getDropDownAnchor());

        if (dropDownAnchor != null) {
            // The dropdown width is fitted again on every layout change of its anchor.
            dropDownAnchor.addOnLayoutChangeListener(
                    (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> fitDropDownWidth(this));
        }

        LinearLayout searchField = searchView.findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams searchFieldLayoutParams = (LinearLayout.LayoutParams) searchField.getLayoutParams();
        // 70dp converted with the horizontal density of the screen
        searchFieldLayoutParams.height = Math.round(getResources().getDisplayMetrics().xdpi / 160.0F * 70);
        searchFieldLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        searchField.setLayoutParams(searchFieldLayoutParams);

        // The transition name goes on the parent of the edit frame, and the postponed enter
        // transition starts only when that parent is a View.
        ViewParent viewParent = searchField.getParent();

        if (viewParent instanceof View) {
            View searchFieldParentView = (View) viewParent;
            ViewCompat.setTransitionName(searchFieldParentView, SEARCH);
            supportStartPostponedEnterTransition();
        }

        // Created here rather than in onCreate, which is why dataSet and adapter are null-checked
        // elsewhere.
        dataSet = new ArrayList<>();
        adapter = new SearchAdapter(this, dataSet);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        return true;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only GO reports the action as handled; other actions keep the default handling.
        boolean handled = false;

        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                // DONE shows an indefinite snackbar and leaves the screen open.
                Snackbar.make(v, R.string.snackbar_text_coming_soon, Snackbar.LENGTH_INDEFINITE).show();
                break;
            case EditorInfo.IME_ACTION_GO:
                CharSequence text = v.getText();
                // Empty text closes the screen without setting a result.
                if (!TextUtils.isEmpty(text)) {
                    String q = text.toString();
                    Intent intent = new Intent();
                    intent.putExtra(SEARCH_RESULT, q);
                    intent.putExtra(SEARCH_TYPE, searchType);
                    setResult(Activity.RESULT_OK, intent);
                }
                closeSearch();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EditText text = v.findViewById(R.id.search_src_text);
        if (text != null) {
            boolean isEmptyText = text.getText().toString().length() == 0;
            if (isEmptyText && !hasFocus) {
                closeSearch();
            }
        }
    }

    @Override
    public final void notifyNetworkStatus(int status, int responseCode) {
    }

    @Override
    public final void onHttpRequestResult(Context context, PlaceResult placeResult) {
        if (!Activity.class.isInstance(context) || placeResult == null) {
            return;
        }
        if (dataSet != null) {
            dataSet.clear();
        }
        List<Predictions> data = placeResult.getPredictions();
        if (!Tag.list(data).isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                Predictions prediction = data.get(i);
                boolean isAllowed = false;
                int endIndexOfKey = 0;

                if (searchType != R.id.location) {
                    // A prediction passes if any of its types is found in TYPES_COUNTRY_OR_CITY;
                    // the assignment inside the condition stops the loop at the first match.
                    for (String token : prediction.getTypes()) {
                        if (isAllowed = TYPES_COUNTRY_OR_CITY.contains(token)) {
                            break;
                        }
                    }
                } else {
                    // In location mode every prediction is kept, and the offset of its first
                    // matched substring is recorded.
                    List<MatchedSubstrings> matchedSubstrings = prediction.getMatchedSubstrings();
                    MatchedSubstrings substrings = matchedSubstrings.get(0);
                    endIndexOfKey = substrings.getOffset();
                    isAllowed = true;
                }
                if (isAllowed) {
                    if (dataSet != null) {
                        dataSet.add(prediction);
                    }
                    // This value is only written to the debug log.
                    String line2 = endIndexOfKey + "," + prediction.getPlaceId();
                    LogUtils.d(PAGE_TAG, "===onHttpRequestResult==isAllowed==line2=" + line2);
                    LogUtils.d(PAGE_TAG, "===onHttpRequestResult==isAllowed==lastText=" + lastText);
                }
            }
        }

        addSearchItem(lastText);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d(PAGE_TAG, "===onItemClick==position=" + position);
        if (dataSet != null && dataSet.get(position) != null) {
            mIsClickSuggestionItem = true;
            LogUtils.d(PAGE_TAG, "===onItemClick==dataSet=" + dataSet.get(position));

            Intent intent = new Intent();
            String placeId = dataSet.get(position).getPlaceId();
            String description = dataSet.get(position).getDescription();
            // A real prediction returns its place id; the fallback row loses its prefix, so
            // "Search : Rome" returns "Rome".
            if (!TextUtils.isEmpty(placeId)) {
                intent.putExtra(SEARCH_RESULT_PLACE_ID, placeId);
            } else if (description.startsWith(SEARCH_BOTTOM_LINE_PREFIX)) {
                description = description.substring(SEARCH_BOTTOM_LINE_PREFIX.length());
            }
            intent.putExtra(SEARCH_RESULT, description);
            intent.putExtra(SEARCH_TYPE, searchType);
            setResult(Activity.RESULT_OK, intent);
            closeSearch();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Later getIntent calls, such as the COUNTRY lookup, see the new intent.
        setIntent(intent);
        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Passing false fills the field without submitting the query.
            searchView.setQuery(query, false);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                closeSearch();
                return true;
            case R.id.action_search:
                // Consumed so that selecting the expanded search item does nothing more.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
