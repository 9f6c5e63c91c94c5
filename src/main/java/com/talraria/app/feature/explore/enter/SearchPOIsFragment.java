/*
 * A location search screen with three view states kept in searchState: a city and keyword form
 * (0), recent cities shown as deletable tags (1), and a POI result list (2). The search button
 * checks both fields. It then either reuses latLng when the city matches lastCity, or geocodes the
 * city on a worker thread and posts back to the UI thread. Both paths call requestPois and
 * saveRecentCity. The POST result comes back through onHttpRequestResult into showResults, and the
 * searching flag blocks overlapping requests. onActivityCreated must run first, because it creates
 * adapter and cityTags, which the other methods use.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cunoraz.tagview.TagView;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.Tag;
import com.talraria.app.model.CityTag;
import com.talraria.app.model.CityTagList;
import com.talraria.app.request.cloud.SearchFoursquarePoiRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.poi.query.SearchPOIsListResult;
import com.talraria.core.bank.result.Data;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.client.main.feature.explore.search.CityTagClickListener;
import app.client.main.feature.explore.search.CityTagDeleteListener;
import app.client.main.feature.explore.search.TagGroupClickListener;
import app.client.main.feature.explore.search.adapter.SearchPOIsAdapter;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Deprecated
public class SearchPOIsFragment extends BaseFragment implements HttpRequest.OnHttpRequestParseListener {

    // 0: search form, 1: recent city tags, 2: POI results
    public int searchState = 0;

    /**
     * These equal states 0 and 1 of searchState. The city field's click listener compares against
     * them to toggle between the form and the tag list.
     */
    int STATE_EMPTY = 0;
    int STATE_CITYTAG = 1;

    /**
     * Text read from the two fields on the latest search button press. requestPois sends keyword.
     */
    public String searchCity;
    public String keyword;

    /**
     * lastCity is the city whose coordinates are in latLng. If the typed city equals it, ignoring
     * case, and latLng is non-empty, geocoding is skipped.
     */
    public String lastCity;
    /**
     * Stored as "lat,lng", as built from the geocoded address. requestPois splits it on the comma.
     */
    public String latLng;

    @BindView(R.id.search_relative_layout)
    public RelativeLayout rootRelativeLayout;
    @BindView(R.id.searchCountryOrCity)
    public LinearLayout cityLinearLayout;
    @BindView(R.id.searchPlace)
    public LinearLayout placeLinearLayout;
    @BindView(R.id.searchCountryOrCityTitle)
    public TextView titleTextView;
    @BindView(R.id.searchCountryOrCityTxt)
    public EditText countryOrCityEdittext;
    @BindView(R.id.searchPlaceTxt)
    public EditText placeEdittext;
    @BindView(R.id.searchPlaceButton)
    public Button searchPlaceButton;
    @BindView(R.id.tag_group)
    public TagView tagGroup;
    @BindView(R.id.search_result_recycler_view)
    public RecyclerView poiRecyclerView;
    @BindView(R.id.search_progress_bar)
    public ProgressBar progressBar;

    public SearchPOIsAdapter adapter;

    /**
     * Recent cities, most recent first. refreshTags writes them as JSON under TAG_STRING.
     */
    public CityTagList cityTags;

    /**
     * Holds what forceLoad returned for the request in flight. requestPois does nothing while it
     * is true, and every exit of showResults resets it.
     */
    public boolean searching;

    /**
     * Static so that tag listeners built with a fragment reference can switch the screen. Shows
     * only the title, the city field and the tag group, and clears the adapter. It installs new
     * tag listeners on each call and then redraws the tags.
     */
    public static void showCityTags(SearchPOIsFragment f) {
        f.searchState = 1;

        f.titleTextView.setVisibility(View.VISIBLE);
        f.cityLinearLayout.setVisibility(View.VISIBLE);
        f.placeLinearLayout.setVisibility(View.GONE);
        f.searchPlaceButton.setVisibility(View.GONE);
        f.tagGroup.setVisibility(View.VISIBLE);
        f.poiRecyclerView.setVisibility(View.GONE);
        f.adapter.clear();
        f.placeEdittext.setOnClickListener(null);

        f.tagGroup.setOnTagClickListener(new CityTagClickListener(f));
        f.tagGroup.setOnTagDeleteListener(new CityTagDeleteListener(f));
        f.tagGroup.setOnClickListener(new TagGroupClickListener(f));

        f.refreshTags();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 由SharedPreferences拿取使用者之前輸入過的資料當作預設資訊
        lastCity = searchCity = getPrefs().getString("RECORD_COUNTRY_OR_CITY", null);
        latLng = getPrefs().getString("RECORD_COUNTRY_OR_CITY_LAT_LNG", null);
        // Starting with the saved city in the field lets a repeat search reuse the saved latLng
        // without geocoding.
        countryOrCityEdittext.setText(searchCity);

        // The adapter must exist before showSearchForm, which calls adapter.clear().
        adapter = new SearchPOIsAdapter(getActivity(), this);
        poiRecyclerView.setAdapter(adapter);
        poiRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        showSearchForm();

        String cache = getPrefs().getString("TAG_STRING", null);

        // A missing or empty cache gives a fresh empty list. Otherwise Gson restores the list that
        // refreshTags saved.
        if (TextUtils.isEmpty(cache)) {
            cityTags = new CityTagList();
            cityTags.setCities(new ArrayList<>());
        } else {
            cityTags = new Gson().fromJson(cache, CityTagList.class);
        }
    }

    public final SharedPreferences getPrefs(){
        // The preferences file is named after the fragment's class name. It needs an attached
        // activity.
        return getActivity().getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_search_pois, null);
        return view;
    }

    /**
     * State 0 shows the full form and hides the tags and results. It also rebinds all field and
     * button listeners on each call.
     */
    public void showSearchForm() {
        searchState = 0;

        titleTextView.setVisibility(View.VISIBLE);
        cityLinearLayout.setVisibility(View.VISIBLE);
        placeLinearLayout.setVisibility(View.VISIBLE);
        searchPlaceButton.setVisibility(View.VISIBLE);
        tagGroup.setVisibility(View.GONE);
        poiRecyclerView.setVisibility(View.GONE);
        adapter.clear();

        countryOrCityEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field moves from the form to the tag list, and from the tag list
                // back to the form. In state 2 a tap does nothing.
                if (searchState == STATE_EMPTY) showCityTags(SearchPOIsFragment.this);
                else if (searchState == STATE_CITYTAG) showSearchForm();
            }
        });

        countryOrCityEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always opens the tag list, whatever the current state.
                if (hasFocus) showCityTags(SearchPOIsFragment.this);
            }
        });

        countryOrCityEdittext.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is checked, so both the down and up events of Enter return to
                // the form and are consumed. Other keys are passed on.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    showSearchForm();
                    return true;
                }
                return false;
            }
        });

        placeEdittext.setOnClickListener(null);

        searchPlaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the fields are checked, so the snackbar and
                // results are not covered.
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                            .getWindowToken(), 0);

                searchCity = countryOrCityEdittext.getText()
                        .toString();
                keyword = placeEdittext.getText()
                        .toString();

                // The city is checked before the keyword. Either one being empty shows a message,
                // stops the spinner and sends no request.
                if (TextUtils.isEmpty(searchCity)) {
                    Snackbar.make(rootRelativeLayout, R.string.no_city, Snackbar.LENGTH_LONG)
                            .show();
                    searching = false;
                    progressBar.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(keyword)) {
                    Snackbar.make(rootRelativeLayout, R.string.no_keyword, Snackbar.LENGTH_LONG)
                            .show();
                    searching = false;
                    progressBar.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(latLng) && searchCity.equalsIgnoreCase(lastCity)) {
                    progressBar.setVisibility(View.VISIBLE);
                    requestPois();
                    saveRecentCity(searchCity, latLng);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    final Activity activity = getActivity();
                    // Activity and city are copied to finals, so the worker uses the values from
                    // the moment the button was pressed, even if the fields change.
                    final String city = searchCity;
                    // Geocoder.getFromLocationName blocks, so it runs off the UI thread. The
                    // result is handed back through runOnUiThread because views may only be
                    // touched there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                            List<Address> found = null;
                            try {
                                // At most one match is requested. An exception leaves found null,
                                // which is treated like no match.
                                found = geocoder.getFromLocationName(city, 1); //取得此城市的地址資料
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final List<Address> locations = found;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When isInside() is false, the geocoding result is dropped
                                    // and the spinner stays as it is.
                                    if (!isInside()) return;
                                    try {
                                        if (locations == null || locations.size() == 0) {
                                            Snackbar.make(rootRelativeLayout, R.string.check_city, Snackbar.LENGTH_LONG)
                                                    .show();
                                            progressBar.setVisibility(View.GONE);
                                            return;
                                        } else {
                                            Address mapAddress = locations.get(0);
                                            // Gives the "lat,lng" string that requestPois splits.
                                            // For example, 48.85 and 2.35 give "48.85,2.35".
                                            latLng = mapAddress.getLatitude() + "," + mapAddress.getLongitude(); //編碼後的經緯度資訊
                                            // searching is cleared so the guard in requestPois
                                            // does not block this request.
                                            searching = false;
                                            requestPois();
                                            saveRecentCity(city, latLng);
                                            // lastCity changes only after a successful lookup, so
                                            // a later search for the same city can skip geocoding.
                                            lastCity = city;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Snackbar.make(rootRelativeLayout, R.string.check_city, Snackbar.LENGTH_LONG)
                                                .show();
                                        progressBar.setVisibility(View.GONE);
                                        return;
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Moves a city to the front of the recent list. A match needs both the city and the
     * coordinates to be equal, ignoring case. A match swaps places with the first entry, so [A, B,
     * C] becomes [C, B, A] when saving C. A new city is inserted at index 0. The list is then
     * redrawn and saved.
     */
    public final void saveRecentCity(String city, String latlng) {
        boolean isRecentCity = false;
        int itemIndex = 0;

        List<CityTag> cityTagArrayList = cityTags.getCities();
        for (CityTag tag : cityTagArrayList) {
            if (city.equalsIgnoreCase(tag.getCity()) && latlng.equalsIgnoreCase(tag.getLatlng())) {
                isRecentCity = true;
                break;
            }
            itemIndex++;
        }

        if (isRecentCity) {
            Collections.swap(cityTags.getCities(), itemIndex, 0);
        } else {
            CityTag tag = new CityTag();
            tag.setCity(city);
            tag.setLatlng(latlng);
            cityTags.getCities().add(0, tag);
            // keep at most 10 recent cities
            if (cityTags.getCities().size() > 10) {
                // Only the last, oldest entry is dropped. Each call adds at most one city, so a
                // list that started with 10 or fewer stays at 10.
                cityTags.getCities()
                        .remove(cityTags.getCities().size() - 1);
            }
        }
        refreshTags();
    }

    /**
     * Precondition: latLng holds "lat,lng". The check of searching and its update run under the
     * fragment's lock, so two calls cannot both start a request.
     */
    public final void requestPois() {
        FragmentActivity activity = getActivity();
        String keyword = SearchPOIsFragment.this.keyword;

        synchronized (this) {
            if (searching) return;
            // For example, "48.85,2.35" gives latlng[0] "48.85" and latlng[1] "2.35". Without a
            // comma, latlng[1] does not exist.
            String[] latlng = latLng.split(",");
            SearchFoursquarePoiRequest request = new SearchFoursquarePoiRequest(member(), keyword, latlng[0], latlng[1]);
            // The parsed SearchPOIsListResult is delivered to this fragment through the parse
            // listener set below.
            HttpRequest<SearchPOIsListResult> httpRequest = new HttpRequest(activity, SearchFoursquarePoiRequest.API_POST, request, SearchPOIsListResult.class);
            httpRequest.setMethod(HttpRequest.Method.POST);
            httpRequest.setOnHttpRequestParseListener(this);
            searching = httpRequest.forceLoad();
        }
    }

    @Override
    public void onHttpRequestResult(Context context, Object response) {
        // The parse listener hands over the response as an Object, and it is cast to the class
        // given to the HttpRequest.
        showResults((SearchPOIsListResult) response);
    }

    public void showResults(SearchPOIsListResult response) {
        // When isInside() is false, the result is dropped; searching is reset but the progress
        // bar is not touched.
        if (!isInside()) {
            searching = false;
            return;
        }
        // A null response skips straight to the reset at the end, with no message. Missing results
        // or an empty POI list show a no-result message instead.
        if (response != null) {
            if (response.getResults() == null) {
                Snackbar.make(rootRelativeLayout, R.string.snack_direction_no_result, Snackbar.LENGTH_LONG).show();
                searching = false;
                progressBar.setVisibility(View.GONE);
                return;
            }
            List<Data> pois = response.getResults()
                                                   .getPois();
            if (pois == null || pois.size() == 0) {
                Snackbar.make(rootRelativeLayout, R.string.snack_direction_no_result, Snackbar.LENGTH_LONG).show();
                searching = false;
                progressBar.setVisibility(View.GONE);
                return;
            }
            // State 2 shows only the place field and the result list.
            searchState = 2;

            titleTextView.setVisibility(View.GONE);
            cityLinearLayout.setVisibility(View.GONE);
            placeLinearLayout.setVisibility(View.VISIBLE);
            searchPlaceButton.setVisibility(View.GONE);
            tagGroup.setVisibility(View.GONE);
            poiRecyclerView.setVisibility(View.VISIBLE);

            // In this state, tapping the place field clears both the results and the keyword text.
            placeEdittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.clear();
                    placeEdittext.setText(null);
                }
            });

            // pois is given to the adapter only when Tag.list(pois) is non-empty. Otherwise the
            // list is cleared.
            if(!Tag.list(pois)
                    .isEmpty()){
                adapter.pois = pois;
                adapter.notifyDataSetChanged();
            } else {
                adapter.clear();
            }
        }
        // Reached for a null response and after results have been shown.
        searching = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tag views from cityTags in list order, each with the same style and a delete
     * control, then saves the list. Each method that changes cityTags here calls it afterwards.
     */
    public final void refreshTags() {
        List<com.cunoraz.tagview.Tag> tags = new ArrayList<>();

        for (CityTag tag : cityTags.getCities()) {
            com.cunoraz.tagview.Tag t = new com.cunoraz.tagview.Tag(tag.getCity());
            t.radius = 10f;
            t.layoutColor = Color.parseColor("#1A000000");
            t.tagTextColor = Color.parseColor("#333333");
            t.deleteIndicatorColor = Color.parseColor("#999999");
            t.isDeletable = true;

            tags.add(t);
        }

        // The swap is posted to the view's queue. tagGroup is read again inside the task and
        // checked for null, because the view binding's unbind sets the field to null, possibly
        // before the task runs.
        tagGroup.post(new Runnable() {
            @Override
            public void run() {
                if (tagGroup != null) {
                    // replace the tags shown in the tag group
                    tagGroup.removeAll();
                    tagGroup.removeAllViews();
                    if (tags != null) {
                        tagGroup.addTags(tags);
                    }
                }
            }
        });

        // The JSON is saved under TAG_STRING, the key that onActivityCreated reads to restore the
        // list.
        String json = new Gson().toJson(cityTags);
        getPrefs().edit().putString("TAG_STRING", json).apply();
    }
}
