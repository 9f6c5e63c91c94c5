/*
 * Screen for searching airports by keyword; the picked airport is returned to the caller as a
 * FalconRequest.Part under AIRPORT. Each text change clears the results and bumps a generation
 * counter. With typing searches off, a request goes out only on submit. searchAirports sends a
 * PoiBank GET and tags its callbacks with the generation, so late answers to older queries are
 * dropped. The query and the results list are saved as JSON and restored in onCreate. Hiding the
 * keyboard while the screen is resumed closes it.
 */
package com.talraria.app.feature.trip.route;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.route.airport.AirportSearch;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat;

public class TripAirportSearchActivity extends OffLineActivity {

    public static final String AIRPORT = "selected_airport";

    /**
     * While false, QueryDelay.scheduleQuery never posts, so searches start only from the submit
     * action.
     */
    private static final boolean QUERY_WHILE_TYPING = false;

    /**
     * Backing list read directly by the adapter. Every change to it is followed by
     * notifyDataSetChanged.
     */
    private final List<AirportSearch.Airport> airports = new ArrayList<>();
    private final QueryDelay queryDelay = new QueryDelay(this::searchAirports);

    private BaseAdapter adapter;
    private SearchView search;
    private TextView message;
    private View progress;
    /**
     * Raised on each text change and each request. Callbacks compare it with the value they
     * captured to tell whether they are still current.
     */
    private int generation;
    /**
     * Keyword whose results are on screen. Cleared on any text change, so editing and retyping the
     * same word searches again.
     */
    private String completedQuery;
    /**
     * Keyword whose request is in flight. showMessage clears it, so a failed keyword can be
     * retried.
     */
    private String pendingQuery;
    /**
     * Set only after the keyboard has been seen visible, so the frames before it first appears do
     * not close the screen.
     */
    private boolean keyboardShown;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_airport_search);

        makeStatusTransparent(R.color.white, true);

        View root = findViewById(R.id.airportSearchRoot);
        // Insets are passed on unchanged after padding is applied.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> { applyWindowInsets(v, insets); return insets; });

        search = findViewById(R.id.airportQuery);
        message = findViewById(R.id.airportMessage);

        // The local view hides the field until it is assigned at the end of this block.
        LinearProgressIndicator progress = findViewById(R.id.airportProgress);
        int[] pinColors = MyTripPlansEditItemAdapter.PIN_COLORS;
        int[] colors = new int[pinColors.length];
        for (int i = 0; i < pinColors.length; i++) {
            // PIN_COLORS holds colour resource IDs; getColor resolves each one to a colour value
            // for the indicator.
            colors[i] = getColor(pinColors[i]);
        }
        progress.setIndicatorColor(colors);
        this.progress = progress;

        search.setIconifiedByDefault(false);
        search.setQueryHint(getString(R.string.flight_airport_search_hint));
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        findViewById(R.id.airportCancel).setOnClickListener(v -> finish());

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return airports.size();
            }

            @Override
            public Object getItem(int position) {
                return airports.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused. Each one is refilled from airports and tagged with its airport.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.adapter_item_flight_airport, parent, false);
                }

                AirportSearch.Airport airport = airports.get(position);
                ((TextView) convertView.findViewById(R.id.airportName)).setText(airport.getIataName());
                ((TextView) convertView.findViewById(R.id.airportCountry)).setText(airport.getCountry());
                convertView.setTag(airport);

                return convertView;
            }
        };

        ListView results = findViewById(R.id.airportResults);
        results.setAdapter(adapter);
        // The click position maps straight into airports, which the adapter mirrors.
        results.setOnItemClickListener((parent, view, position, id) -> selectAirport(position));

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                // Bumping the generation makes any in-flight request's callback ignore its result.
                generation++;
                airports.clear();
                adapter.notifyDataSetChanged();
                TripAirportSearchActivity.this.progress.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                completedQuery = null;
                pendingQuery = null;
                queryDelay.scheduleQuery(text);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                // Submit skips the delay. Duplicate keywords are filtered in searchAirports.
                queryDelay.submitQuery(text);
                return true;
            }
        });

        if (savedInstanceState != null) {
            // setQuery fires onQueryTextChange, which clears the list. That is why the saved
            // results are added only after it.
            search.setQuery(savedInstanceState.getString("query", ""), false);
            String response = savedInstanceState.getString("response");
            if (response != null) {
                AirportSearch.Airport[] loaded = Result.GSON.fromJson(response, AirportSearch.Airport[].class);
                Collections.addAll(airports, loaded);
                adapter.notifyDataSetChanged();
            }
        }

        search.requestFocus();

        // Shows the soft keyboard for the search field.
        Window window = getWindow();
        // Controller bound to the search view so the keyboard targets that field.
        WindowInsetsControllerCompat keyboard = new WindowInsetsControllerCompat(window, search);
        int sdk = Build.VERSION.SDK_INT;
        // WindowInsetsControllerCompat picks the right controller for the SDK (sdk) itself.
        keyboard.show(WindowInsetsCompat.Type.ime());
    }

    public final void applyWindowInsets(View root, WindowInsetsCompat insets) {
        WindowInsetsCompat compat = insets;
        // Bottom padding uses the larger of the system bar and keyboard insets, so the list stays
        // above the keyboard.
        Insets systemBars = compat.getInsets(519);
        Insets ime = compat.getInsets(8);
        root.setPadding(systemBars.left, systemBars.top, systemBars.right, Math.max(systemBars.bottom, ime.bottom));
        if (compat.isVisible(8)) {
            keyboardShown = true;
        } else if (keyboardShown
                && !isFinishing()
                && !isChangingConfigurations()
                && getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
            // The keyboard was hidden while the screen is resumed: leave the search.
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // Removes any delayed search so it cannot call searchAirports after destruction.
        queryDelay.cancel();
        super.onDestroy();
    }

    /**
     * Empty, blank or over-100-character keywords show the invalid-query message and send nothing.
     */
    public final void searchAirports(String keyword) {
        if (keyword == null
                || keyword.trim().isEmpty()
                || keyword.length() > 100) {
            showMessage(R.string.flight_airport_invalid_query);
            return;
        }

        // The same keyword already shown or already in flight sends nothing, for example pressing
        // search twice on "PEK".
        if (keyword.equals(completedQuery) || keyword.equals(pendingQuery)) {
            return;
        }

        pendingQuery = keyword;
        // The callbacks below capture this value to test whether they are still current.
        int nextGeneration = ++generation;
        airports.clear();
        adapter.notifyDataSetChanged();
        message.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // A false return means no request was sent, and no callback will come to clear the
        // progress bar.
        boolean requested = PoiBank.instance().request(new PoiBank.Builder()
                .setContext(this)
                .setUrl("flights/airports")
                .setRequest(new AirportSearch.Query(keyword))
                .setClass(AirportSearch.Response.class)
                .setMethod(HttpRequest.Method.GET)
                .setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback() {
                    @Override
                    public void onGetPoi(Context context, String url, Result result, PoiBank.BaseRequest h) {
                        // A stale or finishing screen ignores the result, leaving pendingQuery and
                        // the views to the newer query.
                        if (!isCurrentGeneration(nextGeneration)) {
                            return;
                        }

                        pendingQuery = null;
                        progress.setVisibility(View.GONE);
                        // On success the results are shown, or the not-found message if the data
                        // was empty or null.
                        if (result instanceof AirportSearch.Response response && response.isOK()) {
                            completedQuery = keyword;
                            if (response.getData() != null) {
                                airports.addAll(response.getData());
                            }
                            adapter.notifyDataSetChanged();
                            if (airports.isEmpty()) {
                                showMessage(R.string.flight_airport_not_found);
                            }
                            return;
                        }

                        // A non-OK result maps these two codes to their messages; any other code
                        // shows the unavailable message.
                        if ("4".equals(result.code())) {
                            showMessage(R.string.flight_airport_not_found);
                        } else if ("2".equals(result.code())) {
                            showMessage(R.string.flight_airport_invalid_query);
                        } else {
                            showMessage(R.string.flight_airport_unavailable);
                        }
                    }

                    @Override
                    public void onGetError(Context context, String url) {
                        if (!isCurrentGeneration(nextGeneration)) {
                            return;
                        }

                        // showMessage also hides the progress bar and clears pendingQuery, so the
                        // same keyword can be retried.
                        showMessage(R.string.flight_airport_unavailable);
                    }
                }));

        // Reports a request that could not be sent, unless the user has already typed past it.
        if (!requested && isCurrentGeneration(nextGeneration)) {
            showMessage(R.string.flight_airport_unavailable);
        }
    }

    public final boolean isCurrentGeneration(int generation) {
        // Also false once the activity is finishing or destroyed, so callbacks never touch dead
        // views.
        return this.generation == generation && !isFinishing() && !isDestroyed();
    }

    /**
     * Clears pendingQuery so a keyword that ended in a message is not treated as still in flight.
     */
    public final void showMessage(int message) {
        pendingQuery = null;
        progress.setVisibility(View.GONE);
        this.message.setText(message);
        this.message.setVisibility(View.VISIBLE);
    }

    public final void selectAirport(int position) {
        AirportSearch.Airport airport = airports.get(position);
        // Converted through a Gson round trip: fields with matching JSON names carry over, and the
        // rest keep the Part defaults.
        setResult(RESULT_OK, new Intent().putExtra(
                AIRPORT,
                Result.GSON.fromJson(Result.GSON.toJson(airport), FalconRequest.Part.class)));
        finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The list is saved as JSON and read back as an Airport array in onCreate.
        outState.putString("query", search.getQuery().toString());
        outState.putString("response", Result.GSON.toJson(airports));
        super.onSaveInstanceState(outState);
    }

    /**
     * Debounces searches on the main thread and keeps at most one delayed run pending.
     */
    static final class QueryDelay {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Consumer<String> submit;
        private final boolean queryWhileTyping;
        private Runnable pending;

        public QueryDelay(Consumer<String> submit) {
            queryWhileTyping = QUERY_WHILE_TYPING;
            this.submit = submit;
        }

        public final void cancel() {
            if (pending != null) {
                handler.removeCallbacks(pending);
            }
            pending = null;
        }

        public final void scheduleQuery(String keyword) {
            // Any text change drops a pending run, even when typing searches are off.
            cancel();
            if (!queryWhileTyping
                    || keyword == null
                    || keyword.trim().isEmpty()
                    || keyword.length() > 100) {
                return;
            }

            // Typing quickly posts and cancels repeatedly, so only the last keyword runs, 650 ms
            // after the final change.
            pending = () -> {
                // Cleared before running so a later cancel does not try to remove a callback that
                // has already fired.
                pending = null;
                submit.accept(keyword);
            };
            handler.postDelayed(pending, 650);
        }

        /**
         * Runs at once, replacing any delayed run.
         */
        public final void submitQuery(String keyword) {
            cancel();
            submit.accept(keyword);
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
