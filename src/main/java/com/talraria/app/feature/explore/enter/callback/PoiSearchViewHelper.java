/*
 * Drives a search field for places. It styles the SearchView and builds a suggestion list whose
 * first row is the text typed so far, followed by rows from the latest autocomplete reply. The
 * query is forwarded to a caller's listener after a 300 ms pause in typing. Callers attach the
 * list view and hints through the chained setters, then feed replies into setAutocompleteData.
 * Picking a row reports a city selection to the server and writes the row's title into the field;
 * for rows other than the typed one it also closes the keyboard and list. Record is the parcelable
 * row model, also held by the tags in PoiTagRecordHelper.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.SelectionRequest;
import com.talraria.core.bank.result.AutoComplete;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Country;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.util.Util;
import com.talraria.app.feature.explore.enter.search.OnRecordClickListener;
import com.talraria.app.feature.explore.enter.search.PoiSuggestAdapter;
import lib.common.app.feature.explore.search.adapter.OnRecordSelectedListener;
import com.talraria.app.feature.explore.enter.search.SuggestionCallback;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchViewHelper implements OnRecordClickListener, View.OnFocusChangeListener, SearchView.OnQueryTextListener, View.OnClickListener
{
    public Context context;
    /**
     * hint is shown while the field is unfocused and focusedHint while it is focused;
     * previousQuery keeps the text that the close button erased.
     */
    public String focusedHint, hint, previousQuery, query;
    public final SearchView.SearchAutoComplete autoCompleteView;
    public View.OnClickListener onCloseListener, onClearListener;
    public View.OnFocusChangeListener focusListener;
    public SearchView searchView;
    /**
     * Raised just before a picked row is written into the field, so the text change that follows
     * schedules no delayed search; onQueryTextChange lowers it again.
     */
    public boolean skipNextSearch;

    /**
     * One instance is reused, so each new keystroke cancels the pending search before posting it
     * again.
     */
    public final DelayedSearch delayedSearch = new DelayedSearch();

    public ListView listView;
    public RecordSelectedListener selectListener;
    public SearchView.OnQueryTextListener queryListener;
    public PoiSuggestAdapter suggestAdapter;
    /**
     * remoteRecords holds the rows from the latest reply; typedRecord is the row built from the
     * current text.
     */
    public List<Record> remoteRecords;
    public Record lastRecord, typedRecord;

    @BindDrawable(R.drawable.ic_autocomplete) public Drawable _AUTOCOMPLETE;
    @BindDrawable(R.drawable.ic_action_search) public Drawable _SEARCH;

    /**
     * context must be an Activity, because it is cast for ButterKnife here and later for hiding
     * the keyboard. id names the view that anchors the drop-down.
     */
    public PoiSearchViewHelper(Context context, SearchView searchView, int id, SearchView.OnQueryTextListener listener)
    {
        this.context = context; this.searchView = searchView; this.queryListener = listener;
        this.delayedSearch.listener = listener;

        ButterKnife.bind(this, (Activity) context);

        PoiSuggestAdapter adapter = null;

        // Without a query listener no adapter is made, so the helper shows no suggestions and
        // every suggestion branch below stays inert.
        if(queryListener != null)
        {
            adapter = new PoiSuggestAdapter(context, null);
            adapter.listener = this;
            adapter.callback = new SuggestionCallback(this);
        }

        suggestAdapter = adapter;

        // Hides the built-in submit area and keeps the field expanded. The search plate is
        // stretched to its parent's width (-1).
        searchView.findViewById(R.id.submit_area).setVisibility(View.GONE);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setQueryRefinementEnabled(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        // The close button is routed to onClick, which keeps previousQuery and drives the close
        // and clear callbacks.
        searchView.findViewById(R.id.search_close_btn).setOnClickListener(this);

        LinearLayout searchPlate = (LinearLayout) searchView.findViewById(R.id.search_plate);
        searchPlate.getLayoutParams().width = -1;
        searchPlate.requestLayout();

        autoCompleteView = styleAutoComplete(searchView, Color.WHITE, Color.WHITE);
        autoCompleteView.setDropDownAnchor(id);
    }

    @Override
    public void onRecordClick(Record record)
    {
        // The selection is sent before setText. The flag is raised so that the text change caused
        // by setText does not post a search for the row's title.
        requestSelection(record); skipNextSearch = true;
        autoCompleteView.setText(record.title());
        autoCompleteView.setSelection(record.title().length());

        // A typed-text row keeps focus and the list so the user can go on typing. Any other row
        // ends the search: focus, keyboard, suggestions and list all go.
        if(record.type != Record.Input)
        {
            searchView.clearFocus();
            Util.hideKeyboard((Activity) context, searchView);
            clearSuggestions();
            listView.setVisibility(View.GONE);
        }

        // RecordSelectedListener declares no method, so a pick is reported only when the listener
        // also implements OnRecordSelectedListener.
        if(selectListener instanceof OnRecordSelectedListener)
        { ((OnRecordSelectedListener) selectListener).onRecordSelected(record); }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if(focusListener != null)
        { focusListener.onFocusChange(v, hasFocus); }

        // Hints swap only once a non-empty unfocused hint has been set.
        if(!TextUtils.isEmpty(hint))
        { autoCompleteView.setHint(hasFocus ? focusedHint : hint); }

        if(queryListener != null)
        {
            // Losing focus drops the suggestions and the stored reply rows.
            if(!hasFocus)
            {
                clearSuggestions();
                remoteRecords = null;
            }

            if(listView != null)
            {
                ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).topMargin = ((ViewGroup) searchView.getParent()).getBottom();
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.search_close_btn)
        {
            previousQuery = query;
            autoCompleteView.setText(null);

            // The close callback fires only when the field is not focused; the clear callback
            // fires on every press.
            if (!autoCompleteView.isFocused())
            {
                autoCompleteView.clearFocus();
                if (onCloseListener != null)
                { onCloseListener.onClick(v); }
            }

            if (onClearListener != null)
            { onClearListener.onClick(v); }
        }
    }

    /**
     * The remote records of an autocomplete reply (its cities, then its places) follow the typed
     * text row. The list shows while the search field has focus.
     */
    public PoiSearchViewHelper setAutocompleteData(AutoComplete data)
    {
        // A null reply or a null compound list yields an empty row list, which hides the list
        // view.
        List<Data> compound = data == null ? null : data.compound();
        List<Record> records = new ArrayList<>();
        if (compound != null)
        { for (Data d : compound) records.add(new Record(d)); }
        remoteRecords = records;

        List<Record> list = new ArrayList<>();
        // Example: query "par" with two reply rows gives three rows, with the typed row first.
        if (typedRecord != null && !TextUtils.isEmpty(query)) list.add(typedRecord);
        list.addAll(records);

        if (suggestAdapter != null)
        { suggestAdapter.records = list; suggestAdapter.notifyDataSetChanged(); }
        if (listView != null && autoCompleteView.hasFocus())
        { listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE); }
        return this;
    }

    public PoiSearchViewHelper setAutocompleteListView(ListView listView)
    {
        this.listView = listView;
        // The adapter is attached only if it exists, which needs a query listener at construction.
        if (listView != null && suggestAdapter != null) listView.setAdapter(suggestAdapter);
        return this;
    }

    /** Hint shown while the field is not focused. */
    public PoiSearchViewHelper setCurrentCityHint(String hint)
    {
        this.hint = hint;
        // While focused, the new hint is stored and later applied by onFocusChange when focus is
        // lost.
        if (!autoCompleteView.hasFocus()) autoCompleteView.setHint(hint);
        return this;
    }

    /** Hint shown while the field is focused. */
    public PoiSearchViewHelper setQueryHint(String hint)
    {
        this.focusedHint = hint;
        if (autoCompleteView.hasFocus()) autoCompleteView.setHint(hint);
        return this;
    }

    public PoiSearchViewHelper setOnFocusChangeListener(View.OnFocusChangeListener listener)
    {
        this.focusListener = listener;
        return this;
    }

    public void clearSuggestions()
    {
        if (suggestAdapter != null)
        { suggestAdapter.records = null; suggestAdapter.notifyDataSetChanged(); }
    }

    public PoiSearchViewHelper requestSelection(Record record)
    {
        // Only City rows are reported; typed-text rows are ignored. The request sends id() as city
        // and resolveCountryId() as country: placeId 12 with countryId 7 sends 12 and 7, while
        // placeId 12 with countryId 0 sends 0 and 12.
        if(record.type == Record.City)
        {
            SelectionRequest request = new SelectionRequest().setCityId(record.id()).setCountryId(record.resolveCountryId());

            PoiBank.Builder<Result> b = new PoiBank.Builder<Result>()
                    .setContext(context)
                    .setClass(Result.class)
                    .setUrl("poi/autocomplete/selection")
                    .setRequest(request)
            ;

            // The request's reply is not read here.
            PoiBank.instance().request(b);
        }
        return this;
    }

    public static SearchView.SearchAutoComplete styleAutoComplete(SearchView searchView, int textColor, int hintColor)
    {
        // Finds the search text view by its id inside the SearchView, then sets 14 sp text, the
        // given colours and zero padding.
        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        autoComplete.setTextColor(textColor);
        autoComplete.setHintTextColor(hintColor);

        autoComplete.setPadding(0, 0, 0, 0);

        return autoComplete;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // query is stored even without a query listener, because the close button and
        // setAutocompleteData read it.
        query = newText;

        if(queryListener != null)
        {
            if(TextUtils.isEmpty(query))
            {
                clearSuggestions();
                remoteRecords = null;
            }
            else
            {
                List<Record> list = new ArrayList<>();

                // The typed row is rebuilt on each change and placed first, followed by any rows
                // still kept from the last reply.
                typedRecord = new Record();
                typedRecord.typedByUser = true;
                typedRecord.placeName = query;
                typedRecord.type = Record.Input;

                list.add(typedRecord);

                if(remoteRecords != null)
                { list.addAll(remoteRecords); }

                if(suggestAdapter != null)
                { suggestAdapter.records = list; suggestAdapter.notifyDataSetChanged(); }
            }

            // Forward the query to the listener once typing pauses for 300 ms
            if(!skipNextSearch)
            {
                // Example: typing "p", "pa" and "par" within 300 ms cancels the first two posts,
                // so the listener sees only "par".
                delayedSearch.query = query;

                DelayedSearch.handler.removeCallbacks(delayedSearch);
                DelayedSearch.handler.postDelayed(delayedSearch, 300);
            }

            // The flag covers exactly one text change.
            skipNextSearch = false;
        }

        // Reply rows are dropped after each change, so the next rebuild shows only rows from a
        // reply that arrives later through setAutocompleteData.
        remoteRecords = null;

        // Returning false leaves the SearchView's default suggestion handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returning false lets the SearchView perform its default submit action.
        return false;
    }

    public interface RecordSelectedListener
    {

    }

    /**
     * Hands the stored query to the listener once the delay ends.
     */
    public static class DelayedSearch implements Runnable
    {
        /**
         * Static, so every DelayedSearch shares one handler on the looper of the thread that first
         * loads the class.
         */
        public static final Handler handler = new Handler(Looper.myLooper());

        public SearchView.OnQueryTextListener listener;
        public String query;

        @Override
        public void run()
        {
            // Removing itself drops any copy still queued, so a single run forwards only the
            // latest query.
            handler.removeCallbacks(this);
            if(listener != null)
            { listener.onQueryTextChange(query); }
        }
    }

    public static class Record implements Parcelable
    {
        /**
         * Input marks the row built from typed text. City, the field default, holds for every
         * other constructor except the parcel one, which reads the type back.
         */
        protected static final int Input = 0, City = 1;

        @SerializedName("type")                     public int type = City;
        @Expose @SerializedName("id")               public int placeId;
        @Expose @SerializedName("countryId")        public int countryId;

        @Expose @SerializedName("name")             public String placeName;
        @Expose @SerializedName("countryName")      public String countryName;

        @Expose @SerializedName("lat")              public double latitude;
        @Expose @SerializedName("lng")              public double longitude;

        /**
         * These flags are not written to the parcel.
         */
        public boolean selectable = true, typedByUser;

        /**
         * Fields are read in the same order writeToParcel writes them. Changing one side without
         * the other misreads every later field.
         */
        public Record(Parcel in)
        {
            type        = in.readInt();
            placeId     = in.readInt();
            placeName   =    in.readString();

            latitude    =    in.readDouble();
            longitude   =    in.readDouble();

            countryId   = in.readInt();
            countryName =    in.readString();
        }

        public Record() {}

        public Record(Data data)
        {
            // Without a location every field keeps its default, leaving an empty City row.
            Location location = data.location();

            if(location != null)
            {
                String countryName = data.country() != null ? data.country().name() : null,
                        cityName   = data.city() != null ? data.city().name() : null;

                this.placeId     = data.cityId();
                this.countryId   = data.countryId();

                this.countryName = countryName;
                this.placeName   = cityName;

                this.longitude = location.lng();
                this.latitude  = location.lat();
            }
        }

        // Parses "id$name$lat$lng$countryId$countryName"; missing or malformed parts fall back to defaults
        public Record(String value)
        {
            // Example: "5$Paris$48.85$2.35$7$France" gives placeId 5, Paris, latitude 48.85,
            // longitude 2.35, countryId 7 and France. "5$Paris" keeps zero coordinates and no
            // country. type is not parsed and stays City.
            String[] output = value.split("\\$");

            int placeId = 0;
            try { placeId = Integer.parseInt(output[0]); }
            catch (NumberFormatException e) { e.printStackTrace(); }

            int countryId = 0;
            try { if (output.length > 4) countryId = Integer.parseInt(output[4]); }
            catch (NumberFormatException e) { e.printStackTrace(); }

            double longitude = 0f;
            try { if (output.length > 3) longitude = Double.parseDouble(output[3]); }
            catch (NumberFormatException e) { e.printStackTrace(); }

            double latitude = 0f;
            try { if (output.length > 2) latitude = Double.parseDouble(output[2]); }
            catch (NumberFormatException e) { e.printStackTrace(); }

            String placeName   =   output.length > 1 ? output[1] : null,
                   countryName = output.length > 5 ? output[5] : null;

            this.placeId     = placeId;
            this.countryId   = countryId;

            this.countryName =   countryName;
            this.placeName   =   placeName;

            this.longitude = longitude; this.latitude = latitude;
        }

        public int resolveCountryId()
        {
            // Falls back to placeId when no country id is set; for example, placeId 12 with
            // countryId 0 gives 12.
            return countryId == 0 ? placeId : countryId;
        }

        public Data toData()
        {
            // The Data is named by title(), with its country from resolveCountryId() and its city
            // from id() and placeName().
            return new Data()
                    .setName(title())
                    .setLocation(new Location(latitude, longitude))
                    .setCountry(new Country(resolveCountryId(), countryName))
                    .setCity(new City(id(), placeName()));
        }

        public String placeName()
        {
            return TextUtils.isEmpty(placeName) ? "" : placeName;
        }

        public int id()
        {
            // Reports 0 when no country id is set. For example, placeId 12 with countryId 0 gives
            // 0, while resolveCountryId uses that 12 as the country.
            return countryId == 0 ? 0 : placeId;
        }

        public String title()
        {
            // Example: Paris and France give "Paris, France"; no place name with France gives ",
            // France"; no country gives just the place name.
            return  (TextUtils.isEmpty(placeName()) ? "" : placeName())
                    + (countryName != null ? (", " + countryName) : "");
        }

        @Override
        public int describeContents()
        { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(type);
            dest.writeInt(placeId);
            dest.writeString(placeName);

            dest.writeDouble(latitude);
            dest.writeDouble(longitude);

            dest.writeInt(countryId);
            dest.writeString(countryName);
        }

        public static final Creator<Record> CREATOR = new Creator<Record>()
        {
            @Override
            public Record createFromParcel(Parcel in)
            { return new Record(in); }

            @Override
            public Record[] newArray(int size)
            { return new Record[size]; }
        };
    }
}
